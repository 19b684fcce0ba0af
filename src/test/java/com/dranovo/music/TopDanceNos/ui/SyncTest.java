/*
 * Drives the playlist screen through offline sync cases under Robolectric. Each case is checked
 * three ways: by the song queue's count of marked songs, by the files that the media provider's
 * paths point at, and by what the sync manager broadcasts. setUp records a subscription, goes
 * offline and dismisses the empty-device dialog, and only then registers its listener, so
 * infoTexts and stopReasons collect only what each test's own syncs send. Tests that cancel a sync
 * or unmount storage add a second listener on download-completed intents, so their change lands
 * while the sync is running, after its first song.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.media.MediaProvider;
import com.dranovo.music.gslib.comp.media.MediaType;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.util.CommonUtils;
import com.dranovo.music.gslib.util2.UserPreferences;

import standin.MusicService;

/**
 * A10 (sync songs for offline play), A16's play of a synced song and A12's counting of offline
 * plays, through PlaylistActivity and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	/**
	 * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86400000, used to place the subscription's
	 * start one day back and its end ten days ahead.
	 */
	private static final long DAY = 86400000L;
	private AppHost host;
	/** What the sync tells its listeners: the playlist's info text at each intent, the reasons it stops. */
	private final List<String> infoTexts = new ArrayList<String>();
	/**
	 * Holds the int extra of each stopped intent only; tests compare the list with
	 * SyncCancelReason ordinals, and -1 would mean the intent carried no reason.
	 */
	private final List<Integer> stopReasons = new ArrayList<Integer>();

	/** Signed in with a subscription, offline, nothing on the device yet. */
	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
		host.dialogButton("No thanks");
		SubscriptionManager subscriptions = (SubscriptionManager) ComponentRegistry.getComponent(3);
		// One clock reading feeds both dates, so the window is exactly eleven days wide: from now
		// − DAY to now + 10 × DAY.
		long now = System.currentTimeMillis();
		subscriptions.recordSubscription("offline_1m", CommonUtils.formatHttpDate(new Date(now - DAY)),
				CommonUtils.formatHttpDate(new Date(now + 10 * DAY)));
		subscriptions.setExpiringWithinWeek(true);
		host.click("plv_gooffline");
		// This pins the starting state that every marked-song count below is measured from: no
		// song is on the device before a test syncs.
		assertEquals("No songs available on disk for offline playback. Please sync.", host.dialogMessage());
		host.dialogButton("Ok");
		((SyncManager) ComponentRegistry.getComponent(9)).addListener(new IntentListener() {
			@Override
			public void onIntent(Intent intent, Object sender) {
				// The info text is read as each intent arrives, so the list keeps the progress
				// text as it stood at that moment, such as "4 of 100 songs downloaded.".
				infoTexts.add(((TextView) host.view("infotext")).getText().toString());
				if ("com.dranovo.music.gslib.IntentConstants.action.sync.stopped".equals(intent.getAction())) {
					// -1 is returned when the intent has no reason extra.
					stopReasons.add(intent.getIntExtra("com.dranovo.music.gslib.IntentConstants.extra.value.sync.stopped.reason", -1));
				}
			}
		});
	}

	private static SongQueue queue() {
		return (SongQueue) ComponentRegistry.getComponent(0);
	}

	private static String songPath(int songId) {
		return ((MediaProvider) ComponentRegistry.getComponent(10)).getPath(songId, MediaType.MEDIA_SONG);
	}

	/**
	 * Copies in 8192-byte chunks until read returns 0 or -1, then closes the stream; callers pass
	 * a fresh stream each time because it is consumed.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
		in.close();
		return out.toByteArray();
	}

	/** The song as the music service serves it, from a signed URL it hands out. */
	private static byte[] serverSong(int songId) throws Exception {
		// Two requests: the first returns the signed URL as its body text, built with the current
		// auth token; the second fetches the song bytes from that URL, which the tests treat as
		// the plain song.
		String signed = new String(read(new URL("https://www.musicservice.example/apis/v2/ampGetPlaybackMediaUrl?songId="
				+ songId + "&token=" + UserPreferences.getAuthToken()).openStream()));
		return read(new URL(signed).openStream());
	}

	@Test
	public void syncStoresEverySongEncryptedWithItsArtAndLyrics() throws Exception {
		host.click("Sync");

		// A full sync marks five songs; the cancel and failure tests below expect fewer.
		assertEquals(5, queue().countMarkedSongs());
		assertTrue(infoTexts.toString(), infoTexts.contains("4 of 100 songs downloaded."));
		assertEquals(Arrays.asList(SyncCancelReason.SYNC_CANCEL_REASON_COMPLETED.ordinal()), stopReasons);
		assertTrue(host.describe().contains("You are currently offline"));
		MediaProvider media = (MediaProvider) ComponentRegistry.getComponent(10);
		assertTrue(new File(media.getPath(3, MediaType.MEDIA_ALBUMART)).length() > 0);
		assertTrue(new File(media.getPath(3, MediaType.MEDIA_LYRICS)).length() > 0);

		byte[] plain = serverSong(3);
		DataInputStream stored = new DataInputStream(new FileInputStream(songPath(3)));
		// The stored file starts with a 4-byte int, read by readInt, that must equal the plain
		// length; the bytes after it must not start with the plain song, so the song is not stored
		// as it was served.
		assertEquals(plain.length, stored.readInt());
		byte[] rest = read(stored);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(rest, plain.length)));
	}

	@Test
	public void aSyncedSongPlaysDecryptedAndAPlayOver30SecondsIsCounted() throws Exception {
		host.click("Sync");
		// Row 2 is expected to hold song 3, whose server bytes are compared below.
		host.clickInRow(2, "plrow_play");

		// The last played entry is the source this click started; it must be a localhost URL
		// rather than the file path, and its bytes must equal the plain song even though the
		// stored file differs.
		String source = host.played.get(host.played.size() - 1);
		assertTrue(source, source.startsWith("http://localhost:"));
		assertArrayEquals(serverSong(3), read(new URL(source).openStream()));
		assertTrue(((PlaybackController) ComponentRegistry.getComponent(2)).isPlaying());

		OfflineStatsStore stats = (OfflineStatsStore) ComponentRegistry.getComponent(12);
		// Advancing the main looper's clock by 31 s passes the 30-second mark in the test's name;
		// the count may be recorded off the main thread, so the test then polls every 100 ms for
		// up to 10 s until the query string is non-empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		long end = System.currentTimeMillis() + 10000;
		while (stats.buildQueryString().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(100);
		assertEquals("&x-songid=3&x-songcount=1", stats.buildQueryString());
	}

	@Test
	public void theSyncIsCancelledByItsButtonAndByGoingOnline() {
		// A one-element array lets the anonymous listener switch which button it clicks; setting
		// it to null after one click means each sync is cancelled once, at its first completed
		// download.
		final String[] cancelWith = {"Sync"};
		((SyncManager) ComponentRegistry.getComponent(9)).addListener(new IntentListener() {
			@Override
			public void onIntent(Intent intent, Object sender) {
				if ("com.dranovo.music.gslib.IntentConstants.action.download.completed".equals(intent.getAction())
						&& cancelWith[0] != null) {
					host.view(cancelWith[0]).performClick();
					// Going live asks for confirmation, and the positive button completes the
					// switch; that cancel is expected to report USER_INTENDED as well.
					if (cancelWith[0].equals("Golive")) {
						((AlertDialog) host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					}
					cancelWith[0] = null;
				}
			}
		});
		host.click("Sync");
		// Only the first song finishes before the cancel, and the cancel leaves no dialog open.
		assertEquals(1, queue().countMarkedSongs());
		int cancelled = SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED.ordinal();
		assertEquals(Arrays.asList(cancelled), stopReasons);
		assertTrue(host.dialog() == null);

		cancelWith[0] = "Golive";
		host.click("Sync");
		// The second sync adds one song to the one kept from the first, giving 2, and appends a
		// second USER_INTENDED reason.
		assertEquals(2, queue().countMarkedSongs());
		assertEquals(Arrays.asList(cancelled, cancelled), stopReasons);
		assertTrue(host.describe(), host.describe().contains("Save your internet bandwidth cost"));
	}

	@Test
	public void afterACompletedSyncTheNextImagesDownloadWhole() {
		host.click("Sync");
		host.clickRow(5);
		ListView list = (ListView) host.view("promoList");
		// Each of the first three promo rows must show its own whole image, with a corner pixel
		// that steps by 0x302010 per row: 0xff708090, 0xffa0a0a0, 0xffd0c0b0.
		for (int i = 0; i < 3; i++) {
			ImageView art = (ImageView) list.getChildAt(i).findViewById(R.id.promotionalapp_mediaArt);
			assertEquals(0xff708090 + i * 0x302010, ((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0));
		}
	}

	@Test
	public void aFailedDownloadIsSkippedAndMissingStorageStopsTheSync() {
		// With 2.wav unavailable, song 2's download fails; the sync is expected to skip it and
		// carry on, marking 4 songs and writing no file for song 2.
		MusicService.get().setUnavailable("2.wav", true);
		host.click("Sync");
		assertEquals(4, queue().countMarkedSongs());
		assertFalse(new File(songPath(2)).exists());

		// With storage unmounted, the next sync must stop with the SD card message and add
		// nothing, so the count stays at 4.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		host.click("Sync");
		assertTrue(host.dialogMessage(), host.dialogMessage().startsWith("Syncing of songs stopped. Please check you have SD Card"));
		assertEquals(4, queue().countMarkedSongs());
	}

	@Test
	public void storageGoingAwayAfterTheFirstSongStopsTheSyncWithItsReason() {
		((SyncManager) ComponentRegistry.getComponent(9)).addListener(new IntentListener() {
			@Override
			public void onIntent(Intent intent, Object sender) {
				if ("com.dranovo.music.gslib.IntentConstants.action.download.completed".equals(intent.getAction())) {
					// Unmounting on each completed download stops the sync after its first song
					// with SD_CARD_UNMOUNTED, and the app stays offline.
					ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
				}
			}
		});
		host.click("Sync");
		assertEquals(1, queue().countMarkedSongs());
		assertEquals(Arrays.asList(SyncCancelReason.SYNC_CANCEL_REASON_SD_CARD_UNMOUNTED.ordinal()), stopReasons);
		assertTrue(host.dialogMessage(), host.dialogMessage().startsWith("Syncing of songs stopped. Please check you have SD Card"));
		assertTrue(host.describe().contains("You are currently offline"));
	}
}
