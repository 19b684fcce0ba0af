/*
 * Opens a song from the playlist into MainActivity's pages and checks what each tab shows: the
 * song info fields and the Like widget's URL, the lyrics, the video list with its thumbnails, and
 * Buy. Links leaving the app are read from host.outside, where the last intent is the latest tap.
 * Screen views are read from the EasyTracker hits. Thumbnails are compared by one pixel, so rows
 * with different images must differ at (1, 1).
 */
package com.dranovo.music.TopDanceNos.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.feed.VideoEntry;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.google.analytics.tracking.android.EasyTracker;


/** A17: the player's pages (song info with its Like widget, lyrics, videos) and Buy. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagesTest {
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
		host.dialogButton("No thanks");
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * The latest intent sent out of the app; it throws if none was sent yet.
	 */
	private Intent lastOutside() {
		return host.outside.get(host.outside.size() - 1);
	}

	@Test
	public void songInfoLyricsAndVideosShowTheSongAndATapOpensAVideo() {
		// Clearing earlier hits ensures the view hit checked below comes from opening song info.
		EasyTracker.getTracker().hits.clear();
		host.clickRow(3);
		host.top(MainActivity.class);
		assertEquals("Song Information", text("id_title"));
		assertEquals("Skyline Rhythm", text("siv_track_title"));
		assertEquals("Artist: Neon Harbor", text("siv_track_artist"));
		assertEquals("#4", text("siv_rank"));
		WebView like = (WebView) host.view("id_song_info_layout").findViewById(host.id("fb_webView"));
		// The song page's link is URL-encoded inside the query, with ':' as %3A and '/' as %2F, so
		// it reaches the widget as the single href parameter.
		assertEquals("http://www.facebook.com/plugins/like.php?href=http%3A%2F%2Fwww.songcatalog.example%2Fsongs%2F4"
				+ "&layout=box_count&show_faces=true&width=55&action=like&colorscheme=light&height=65",
				shadowOf(like).getLastLoadedUrl());
		assertTrue(EasyTracker.getTracker().hits.contains("view /songinfoview"));

		host.click("id_lyrics_tab");
		assertEquals("Skyline Rhythm\nby Neon Harbor\n\nLights go low and the floor comes alive,\n"
				+ "Skyline Rhythm, we feel it inside.\nHands up high, let the rhythm run,\n"
				+ "we keep on moving till the night is done.\n\nSKYLINE RHYTHM, skyline rhythm,\n"
				+ "one more time before the sun.\n", text("lyrics_text"));

		host.click("id_video_tab");
		ListView videos = (ListView) host.view("video_youtube_playlist");
		assertEquals(5, videos.getCount());
		assertEquals("Neon Harbor - Skyline Rhythm (Official Video)",
				((TextView) videos.getChildAt(0).findViewById(host.id("video_songName"))).getText().toString());
		// each row has its own thumbnail, not the one downloaded last
		assertTrue(pixel(videos.getChildAt(0)) != pixel(videos.getChildAt(1)));

		// Row 1 of the open video list is tapped, and its YouTube link must go out as a VIEW
		// intent.
		host.clickRow(1);
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		assertEquals("http://www.youtube.com/watch?v=td4v2clip", lastOutside().getDataString());
	}

	@Test
	public void aVideoRowReusedWhileItsThumbnailLoadsShowsTheNewVideosThumbnail() {
		host.clickRow(3);
		host.click("id_video_tab");
		ListView videos = (ListView) host.view("video_youtube_playlist");
		// Forgetting row 0's thumbnail forces a reload, and the row's view is then reused for
		// position 1 before that load ends; after settling, the view must show row 1's thumbnail,
		// not row 0's late one.
		host.forgetImage(((VideoEntry) videos.getItemAtPosition(0)).thumbnailUrl);
		View row = videos.getAdapter().getView(0, null, videos);
		videos.getAdapter().getView(1, row, videos);
		host.settle();
		assertEquals(pixel(videos.getChildAt(1)), pixel(row));
	}

	@Test
	public void songInfoShowsASongWhoseIdIsZero() {
		((SongQueue) ComponentRegistry.getComponent(0)).loadPlaylist("<SONGS><SONG><SONGID>0</SONGID>"
				+ "<TITLE>Opening Night</TITLE><ARTIST>Neon Harbor</ARTIST><RANK>1</RANK>"
				+ "<ARTWORKURL>http://www.musicservice.example/art/1.png</ARTWORKURL></SONG></SONGS>", false);
		// Settling lets the list show the one-song playlist before the tap; a song id of 0 must
		// still fill in the title and rank.
		host.settle();
		host.clickRow(0);
		assertEquals("Opening Night", text("siv_track_title"));
		assertEquals("#1", text("siv_rank"));
	}

	/**
	 * Reads pixel (1, 1) of a row's thumbnail bitmap; the cast fails if the drawable is not a
	 * BitmapDrawable.
	 */
	private int pixel(View row) {
		ImageView thumbnail = (ImageView) row.findViewById(host.id("video_mediaArt"));
		return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void buyOpensTheStorePageOfTheSongOrSaysThereIsNoMatch() {
		host.clickRow(3);
		host.click("id_buy_tab");
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		assertEquals("http://www.songcatalog.example/store/4", lastOutside().getDataString());

		// Row 4's song has no store match, so no intent is added and outside still holds only the
		// first one; the double space is part of the expected toast text.
		host.back().clickRow(4);
		host.click("id_buy_tab");
		assertEquals(1, host.outside.size());
		assertEquals("No match found for this song  for buying.", ShadowToast.getTextOfLatestToast());
	}
}
