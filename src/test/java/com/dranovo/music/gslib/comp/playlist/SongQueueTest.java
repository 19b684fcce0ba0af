package com.dranovo.music.gslib.comp.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;

@RunWith(RobolectricTestRunner.class)
public class SongQueueTest {
	private static final String XML = "<SONGS>"
			+ "<SONG><SONGID>7</SONGID><TITLE>First</TITLE><ARTIST>A</ARTIST><DURATION>200</DURATION>"
			+ "<FBLIKEURL>http%3A%2F%2Fexample.com%2F7</FBLIKEURL></SONG>"
			+ "<SONG><songid>9</songid><title>Second</title><rank>2</rank></SONG>"
			+ "</SONGS>";

	private SongQueue queue;

	@Before
	public void setUp() {
		GslibTestSupport.initRegistry(new ComponentFactory());
		queue = (SongQueue) ComponentRegistry.getComponent(0);
	}

	@Test
	public void playlistXmlBecomesSongs() {
		queue.loadPlaylist(XML, false);

		assertEquals(2, queue.getPlaylist().size());
		SongMetadata first = queue.getSong(7);
		assertEquals("First", first.title);
		assertEquals(200, first.duration);
		assertEquals("http://example.com/7", first.fbLikeUrl);
		assertEquals("2", queue.getSong(9).rank);
		assertEquals(1, queue.indexOfSong(9));
	}

	@Test
	public void aBadPlaylistKeepsTheOldOne() {
		queue.loadPlaylist(XML, false);
		queue.loadPlaylist("<SONGS><SONG><SONGID>x</SONGID></SONG></SONGS>", false);
		queue.loadPlaylist("<PLAYLIST><SONG><SONGID>3</SONGID></SONG></PLAYLIST>", false);

		assertEquals(2, queue.getPlaylist().size());
	}

	@Test
	public void theSavedPlaylistFileIsClosed() throws IOException {
		queue.loadPlaylist(XML, false);

		File saved = ComponentRegistry.requireContext().getFileStreamPath("playlist");
		assertTrue(saved.length() > 0);
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertFalse(saved.getCanonicalPath().equals(open.getCanonicalPath()));
		}
	}
}
