/*
 * Opens PromotionalAppsActivity from the playlist's footer row and from Settings. It checks each
 * row's title and artwork, the link a row opens, the artwork a reused row ends up showing, and the
 * messages for an empty list and for no network. setUp declines the offline promotion first, so
 * the playlist takes the clicks.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.TopDanceNos.R;

import standin.MusicService;

/** A15: the promotional apps screen, from the playlist's footer row and from Settings. */
@RunWith(RobolectricTestRunner.class)
public class PromotionalAppsTest {
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
		host.dialogButton("No thanks");
	}

	@Test
	public void theFooterRowListsTheServersAppsWithTheirArtworkAndARowOpensItsLink() {
		// Row 5 is the footer after the five songs.
		host.clickRow(5);
		host.top(PromotionalAppsActivity.class);
		ListView list = (ListView) host.view("promoList");
		String[] titles = {"Beat Builder", "Radio Tuner", "Karaoke Star"};
		// the stand-in draws app n's artwork in colour 0x406080 + n * 0x302010
		int[] colours = {0xff708090, 0xffa0a0a0, 0xffd0c0b0};
		assertEquals(3, list.getCount());
		// Worked through the formula with n from 1: 0x406080 + 0x302010 = 0x708090, + 2 × 0x302010
		// = 0xa0a0a0, + 3 × 0x302010 = 0xd0c0b0. getPixel returns ARGB, so each value starts with
		// the opaque alpha 0xff.
		for (int i = 0; i < 3; i++) {
			// getChildAt needs the rows laid out; the three apps are children 0 to 2.
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.promotionalapp_title)).getText().toString());
			ImageView art = (ImageView) list.getChildAt(i).findViewById(R.id.promotionalapp_mediaArt);
			assertEquals(titles[i], colours[i], ((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0));
		}

		host.clickRow(1);
		// The last intent in host.outside is the one this click produced, the link of the second
		// app.
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://m.musicapp.example/apps/2", link.getDataString());

		host.click("promo_close");
		host.top(PlaylistActivity.class);
	}

	@Test
	public void aRowReusedForAnotherAppWhileItsArtworkLoadsShowsTheOtherAppsArtwork() {
		host.clickRow(5);
		ListView list = (ListView) host.view("promoList");
		// The first app's artwork is dropped, so it has to be loaded again after its row is built.
		host.forgetImage("http://www.musicservice.example/apps/1.png");
		// Calling the adapter with a null convertView builds a new row for app 0 and starts its
		// artwork load.
		View row = list.getAdapter().getView(0, null, list);
		// the row is reused for the second app, whose artwork is cached, before the first app's arrives
		list.getAdapter().getView(1, row, list);
		// Once the pending load finishes, the reused row must still show app 2's 0xffa0a0a0, not
		// app 1's 0xff708090.
		host.settle();
		ImageView art = (ImageView) row.findViewById(R.id.promotionalapp_mediaArt);
		assertEquals(0xffa0a0a0, ((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void anEmptyListAndANetworkErrorEachGetTheirMessageAndOkCloses() {
		host.click("list_settings");
		// The list is emptied after settings opens, so the promotional apps screen gets an empty
		// answer.
		MusicService.get().clearPromotionalApps();
		host.click("set_promotional_apps");
		host.top(PromotionalAppsActivity.class);
		assertEquals("There are no promotional applications available now.\nPlease try again later.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(SettingsActivity.class);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app reports the missing connection itself, before any
		// request.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		host.click("set_promotional_apps");
		assertEquals("Internet connection not available. Please check your network settings for active internet connection.",
				host.dialogMessage());
		host.dialogButton("OK");
		// In both cases OK closes the screen back to settings.
		host.top(SettingsActivity.class);
	}
}
