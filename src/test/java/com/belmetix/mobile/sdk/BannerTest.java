/*
 * Robolectric tests of the SDK example screen's banner. They cover the SDK singleton and its
 * launch count, the banner's texts, image and tap, the order of the tracking hits, the one-minute
 * refresh tied to window focus and attachment, and a failed image load. Each test starts from
 * fresh(). The network is observed only through AdNetwork's served and hits lists, read against
 * counts taken before acting.
 */
package com.belmetix.mobile.sdk;

import static com.belmetix.mobile.sdk.SdkTestSupport.*;
import static com.dranovo.music.gslib.GslibTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.belmetix.mobile.model.ImageOffer;
import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;
import com.belmetix.mobile.sdk.activities.OfferConfirmationActivity;
import com.belmetix.mobile.support.OfferImageTask;
import com.dranovo.music.TopDanceNos.R;

import standin.AdNetwork;

/** The example's banner: B1 the SDK's creation, B2 the banner, B7 its tracking hits. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void b1_eachStartOfTheExampleCountsALaunch() {
		// Two separate activity builds must share one SDK instance. The launch count must then be
		// exactly 2, one per build.
		Robolectric.buildActivity(BelmetixSDKActivity.class).setup();
		BelmetixSdk sdk = BelmetixSdk.getInstance();
		Robolectric.buildActivity(BelmetixSDKActivity.class).setup();

		assertSame(sdk, BelmetixSdk.getInstance());
		assertEquals(2, sdk.getLaunchCount());
	}

	@Test
	public void b2_theBannerShowsTheServedOfferAndOneTapOpensItOnce() throws Exception {
		Activity example = openExample();
		// The banner is checked against the most recent offer AdNetwork served.
		AdNetwork.CatalogueOffer served = last(AdNetwork.served());
		View banner = example.findViewById(R.id.pflx_example_adview);

		assertEquals(Arrays.asList(served.headerText, served.bodyText), texts(banner));
		assertNotNull(((ImageView) banner.findViewById(R.id.pflx_logo)).getDrawable());

		// One tap must start exactly one activity: the confirmation screen, with the served offer
		// as JSON in the offer extra. The second getNextStartedActivity returning null shows that
		// nothing else was started.
		tap(banner);
		Intent opened = shadowOf(example).getNextStartedActivity();
		assertEquals(OfferConfirmationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(served.offerId, new JSONObject(opened.getStringExtra("offer")).getInt("offerId"));
		assertNull(shadowOf(example).getNextStartedActivity());
	}

	@Test
	public void b7_theBannerCountsItsImpressionsAndTheOpenedOfferItsClick() throws Exception {
		// The hit count is taken first so the expected sublist starts after any earlier entries.
		int before = AdNetwork.hits().size();
		Activity example = openExample();
		// Both impressions are awaited before the tap, so the click hit lands third. The expected
		// order is the placement impression, the offer impression, then the offer click.
		waitFor(() -> AdNetwork.hits().size() >= before + 2);
		tap(example.findViewById(R.id.pflx_example_adview));
		// The click hit is awaited only after the next started activity has been launched.
		startNext();
		waitFor(() -> AdNetwork.hits().size() >= before + 3);

		assertEquals(Arrays.asList("/imp/placement/4021/dance", "/imp/offer/101/11/dance", "/click/offer/101/11/dance"),
				AdNetwork.hits().subList(before, before + 3));
	}

	@Test
	public void theBannerRefreshesEachMinuteOnlyWhileItsWindowHasFocus() {
		ActivityController<BelmetixSDKActivity> controller = Robolectric.buildActivity(BelmetixSDKActivity.class).setup();
		waitForBanner(controller.get());
		int fetched = AdNetwork.served().size();

		// With focus, 60 idle seconds on the main looper must bring exactly one more fetch. After
		// focus is lost, another 60 seconds must add none.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> AdNetwork.served().size() == fetched + 1);

		controller.windowFocusChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(fetched + 1, AdNetwork.served().size());
	}

	@Test
	public void aBannerOutOfItsWindowStopsItsTimerAndBackInItRefreshesAgain() {
		ActivityController<BelmetixSDKActivity> controller = Robolectric.buildActivity(BelmetixSDKActivity.class).setup();
		AdView banner = waitForBanner(controller.get());
		ViewGroup screen = (ViewGroup) banner.getParent();
		screen.removeView(banner);
		shadowOf(Looper.getMainLooper()).idle();
		// Once the banner is detached, the test expects a zero next-task time on the main looper,
		// meaning no refresh is still scheduled.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		int fetched = AdNetwork.served().size();
		// Re-attaching the banner and regaining focus must restart the timer, shown by one more
		// fetch 60 seconds later.
		screen.addView(banner);
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> AdNetwork.served().size() == fetched + 1);
	}

	@Test
	public void aFailedImageLoadLeavesTheBannerAsItWas() throws Exception {
		Activity example = openExample();
		AdView banner = (AdView) example.findViewById(R.id.pflx_example_adview);
		List<String> shown = texts(banner);
		// An offer with an image path is built by hand and tied to the banner on screen. The test
		// expects its image load to fail and the banner's texts to stay as they were.
		Offer broken = new Offer(new JSONObject("{\"offerId\":7,\"headerText\":\"Gone\",\"imagePath\":\"/images/gone.png\"}"));
		broken.setAdView(banner);

		OfferImageTask task = new OfferImageTask(BelmetixSdk.getInstance());
		task.execute(new ImageOffer(broken), BelmetixSdk.getInstance().getAdsUrl());
		// The texts are compared only after the AsyncTask reports FINISHED, so the check sees the
		// task's full effect.
		waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

		assertEquals(shown, texts(banner));
	}

	/**
	 * On an empty list, get(-1) throws and the test fails.
	 */
	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}
}
