/*
 * Tests SongQueue, component 0, by loading playlist XML through loadPlaylist. The tests check the
 * parsed songs and their order, the shuffle rounds, what a new list does to the current song, the
 * announcement of an empty list and the saved playlist file. They expect tag names to be read in
 * either case and percent-encoded like URLs to be decoded. A list that fails to parse must leave
 * the previous one in place. Queue events reach the test through IntentListener, with flags and
 * ids carried as intent extras.
 */
package com.dranovo.music.gslib.comp.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SongQueueTest {
	/**
	 * Song 7 uses upper-case tags and an encoded like URL; song 9 uses lower-case tags and a rank,
	 * so both spellings must parse.
	 */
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
		// Song 9 is second in the XML, so its index is 1.
		assertEquals(1, queue.indexOfSong(9));
	}

	@Test
	public void aBadPlaylistKeepsTheOldOne() {
		queue.loadPlaylist(XML, false);
		// A non-numeric SONGID and a root other than SONGS must both be rejected, leaving the
		// first list's two songs.
		queue.loadPlaylist("<SONGS><SONG><SONGID>x</SONGID></SONG></SONGS>", false);
		queue.loadPlaylist("<PLAYLIST><SONG><SONGID>3</SONGID></SONG></PLAYLIST>", false);

		assertEquals(2, queue.getPlaylist().size());
	}

	@Test
	public void eachShuffleRoundPlaysEverySongOnceAndPreviousIsDisabledOnlyAtItsStart() {
		AppPreferences.setShuffle(true);
		StringBuilder xml = new StringBuilder("<SONGS>");
		for (int id = 1; id <= 10; id++) xml.append("<SONG><SONGID>").append(id).append("</SONGID></SONG>");
		// Ten songs with ids 1 to 10, so one shuffle round is ten plays.
		queue.loadPlaylist(xml.append("</SONGS>").toString(), false);
		final List<Boolean> disablePrevious = new ArrayList<Boolean>();
		queue.addListener(new IntentListener() {
			@Override
			public void onIntent(Intent intent, Object sender) {
				disablePrevious.add(intent.getBooleanExtra("com.dranovo.music.gslib.IntentConstants.extra.bool.disable.previous.button", false));
			}
		});

		// The first nextSong leaves previous enabled; stepping back to the start of the round must
		// disable it.
		queue.nextSong();
		assertEquals(Boolean.FALSE, disablePrevious.get(disablePrevious.size() - 1));
		queue.previousSong();
		assertEquals(Boolean.TRUE, disablePrevious.get(disablePrevious.size() - 1));

		for (int round = 0; round < 3; round++) {
			Set<Integer> heard = new HashSet<Integer>();
			// The current song plus nine nextSong calls make one round; all ten ids must be
			// distinct, so no song repeats within a round.
			heard.add(queue.getCurrentSongId());
			for (int slot = 1; slot < 10; slot++) heard.add(queue.nextSong());
			assertEquals(10, heard.size());
			// One more nextSong moves past the round's last song, and that song becomes the next
			// round's current one.
			queue.nextSong();
		}
	}

	@Test
	public void aSongNoLongerInThePlaylistIsLeftBehind() throws IOException {
		// Shuffle is a stored preference that another test turns on, so it is switched off here
		// rather than assumed.
		AppPreferences.setShuffle(false);
		queue.loadPlaylist(XML, false);
		// offline, a new list without the current song 7 moves on to the song on the device
		SubscriptionManager subscriptions = (SubscriptionManager) ComponentRegistry.getComponent(3);
		subscriptions.setExpiringWithinWeek(true);
		subscriptions.setNeedsOnlineCheck(true);
		// An empty file at song 4's media path makes it count as on the device; song 3 has none,
		// so the queue must move to 4.
		new File(((MediaProvider) ComponentRegistry.getComponent(10)).getPath(4, MediaType.MEDIA_SONG)).createNewFile();
		queue.loadPlaylist("<SONGS><SONG><SONGID>3</SONGID></SONG><SONG><SONGID>4</SONGID></SONG></SONGS>", true);
		assertEquals(4, queue.getCurrentSongId());

		// a download of song 9, which the list no longer holds, is passed over
		queue.onIntent(new Intent("com.dranovo.music.gslib.IntentConstants.action.download.completed")
				.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", 9), null);
		assertEquals(4, queue.getCurrentSongId());
	}

	@Test
	public void anEmptyPlaylistIsTakenAndAnnounced() {
		final List<String> heard = new ArrayList<String>();
		queue.addListener(new IntentListener() {
			@Override
			public void onIntent(Intent intent, Object sender) {
				heard.add(intent.getAction());
			}
		});
		queue.loadPlaylist("<SONGS></SONGS>", false);

		assertEquals(0, queue.getPlaylist().size());
		// -1 marks that no song is current.
		assertEquals(-1, queue.getCurrentSongId());
		assertTrue(heard.contains("com.dranovo.music.gslib.IntentConstants.action.new.playlist.fetched"));
	}

	@Test
	public void theSavedPlaylistFileIsClosed() throws IOException {
		queue.loadPlaylist(XML, false);

		// The list must have been saved to the app's file "playlist" and the file must not be
		// empty.
		File saved = ComponentRegistry.requireContext().getFileStreamPath("playlist");
		assertTrue(saved.length() > 0);
		// /proc/self/fd lists this process's open descriptors on Linux; none may resolve to the
		// saved file, so the writer was closed.
		for (File open : new File("/proc/self/fd").listFiles()) {
			assertFalse(saved.getCanonicalPath().equals(open.getCanonicalPath()));
		}
	}
}
