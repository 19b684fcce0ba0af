/*
 * Exercises SubscriptionActivity against MusicService and the billing service. It covers the plans
 * shown, purchases that are not paid, the five-device limit and restoring the server's
 * subscription, renewing with under a week left, the no-network retry, an ended session, and a
 * paid purchase the server missed. Most tests open the screen from the playlist's offline
 * promotion. tearDown closes a screen left open. Checks read SubscriptionManager,
 * SubscriptionPreferences and the server's purchase list.
 */
package com.dranovo.music.TopDanceNos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dranovo.music.TopDanceNos.AppHost;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.subscription.BillingService;
import com.dranovo.music.gslib.comp.subscription.PurchaseObserver;
import com.dranovo.music.gslib.comp.subscription.PurchaseObserverRegistry;
import com.dranovo.music.gslib.comp.subscription.PurchaseRequest;
import com.dranovo.music.gslib.comp.subscription.PurchaseState;
import com.dranovo.music.gslib.comp.subscription.ResponseCode;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;
import com.dranovo.music.gslib.comp.subscription.SubscriptionPreferences;
import com.dranovo.music.gslib.util.CommonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.MusicService;

/** A13: the subscription screen, reached from the playlist, through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
	private static final String DEMO = "demo@musicservice.example";
	private static final long DAY = 86400000L;
	private AppHost host;

	@Before
	public void setUp() {
		host = AppHost.onPlaylist();
	}

	/** The billing observers are static: a screen left open would hear the next test's billing. */
	@After
	public void tearDown() {
		// settle lets the finish take effect before the next test starts.
		if (host.top() instanceof SubscriptionActivity) {
			host.top().finish();
			host.settle();
		}
	}

	/**
	 * The SubscriptionManager is registered as component 3.
	 */
	private SubscriptionManager manager() {
		return (SubscriptionManager) ComponentRegistry.getComponent(3);
	}

	/** The playlist's offline promotion, "Tell me more". */
	private void openFromPromotion() {
		// The promotion has to be the open dialog when the screen is opened from it.
		assertTrue(host.dialogMessage().startsWith("Now listen to Top 100 Songs Offline!"));
		host.dialogButton("Tell me more");
		host.top(SubscriptionActivity.class);
	}

	private String text(String id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	/**
	 * A purchase would leave four traces: the purchased id in SubscriptionPreferences, the
	 * manager's subscription id, its expiring flag and the server's purchase list. Here none of
	 * them may be set.
	 */
	private void assertNothingRecorded() {
		assertNull(SubscriptionPreferences.getPurchasedSubscriptionId());
		assertNull(manager().readSubscriptionId());
		assertFalse(manager().isExpiringWithinWeek());
		assertTrue(MusicService.get().purchases(DEMO).isEmpty());
	}

	@Test
	public void plansShowAndAnUnpaidPurchaseRecordsNothing() {
		openFromPromotion();
		assertEquals("Take your music offline. Save more with a longer plan.", text("subs_promo_message"));
		assertEquals("1 month", text("subs_text_0"));
		assertEquals("$2.99*", text("subs_price_text_0"));
		assertEquals("3 months", text("subs_text_1"));
		assertEquals("12 months", text("subs_text_2"));
		assertEquals("$24.99*", text("subs_price_text_2"));

		// no subscription on the server (303): billing is asked, and the buyer does not pay
		host.click("subs_btn_1");
		assertEquals("Unable to process transaction, please try again.", host.dialogMessage());
		host.dialogButton("OK");
		assertNothingRecorded();
		// only PURCHASED goes on to record a purchase
		PurchaseObserverRegistry.purchaseResponse(PurchaseState.REFUNDED, "offline_3m", 1, 0L, null);
		// settle runs the work the observer posted to its handler.
		host.settle();
		assertEquals("Unable to process transaction, please try again.", host.dialogMessage());
		host.dialogButton("OK");
		assertNothingRecorded();

		host.click("set_done");
		host.top(PlaylistActivity.class);
	}

	@Test
	public void goOfflineOpensTheScreenWhereTheDeviceLimitOrARestoreFollowsTheServersStatus() {
		Date expiry = new Date(System.currentTimeMillis() + 20 * DAY);
		MusicService.get().setSubscription(DEMO, "offline_3m", expiry);
		// Five other devices fill the limit, so this device, which would be the sixth, is refused.
		for (int n = 1; n <= 5; n++) MusicService.get().addSubscribedDevice(DEMO, "other-device-" + n);
		host.dialogButton("No thanks");
		host.click("plv_gooffline");
		host.top(SubscriptionActivity.class);

		host.click("subs_btn_0");
		assertTrue(host.dialogMessage().startsWith("You have reached the limit of 5 devices per account."));
		host.dialogButton("OK");
		assertNothingRecorded();

		// a place freed: the server's subscription (200) is restored on this device
		MusicService.get().forgetDevice(DEMO, "other-device-1");
		host.click("subs_btn_0");
		assertEquals("offline_3m", manager().readSubscriptionId());
		// Comparing the HTTP date strings leaves out the milliseconds.
		assertEquals(CommonUtils.formatHttpDate(expiry), CommonUtils.formatHttpDate(manager().getExpiryDate()));
		assertTrue(manager().isExpiringWithinWeek());
		assertTrue(host.dialogMessage().startsWith("Your subscription will expire on \n"));
		// A restore adds no purchase on the server.
		assertTrue(MusicService.get().purchases(DEMO).isEmpty());
		host.dialogButton("OK");
		host.top(PlaylistActivity.class);
	}

	@Test
	public void underAWeekLeftRenewsAndThePaidRenewalAddsThirtyDaysAMonthToTheTimeLeft() {
		long left = 3 * DAY;
		MusicService.get().setSubscription(DEMO, "offline_1m", new Date(System.currentTimeMillis() + left));
		openFromPromotion();
		// The next billing request is paid.
		BillingService.payNextPurchase();
		// The time is taken before the click, so expected counts from the moment before the
		// purchase.
		long before = System.currentTimeMillis();
		// the restore finds 3 days left and goes to billing for the plan tapped, which is paid
		host.click("subs_btn_1");

		List<MusicService.Purchase> purchases = MusicService.get().purchases(DEMO);
		assertEquals(1, purchases.size());
		assertEquals("offline_3m", purchases.get(0).productId);
		assertEquals(3, purchases.get(0).months);
		assertEquals("offline_3m", manager().readSubscriptionId());
		assertTrue(manager().isExpiringWithinWeek());
		assertFalse(manager().hasPurchase());
		// Worked: 3 days left + 3 months × 30 days = 93 days after before. The one-minute
		// tolerance covers the time the click takes.
		long expected = before + left + 3 * 30 * DAY;
		long expiry = manager().getExpiryDate().getTime();
		assertTrue("expiry " + new Date(expiry), Math.abs(expiry - expected) < 60000L);
		assertTrue(Math.abs(purchases.get(0).expiry.getTime() - expected) < 60000L);
		assertTrue(host.dialogMessage().startsWith("Your subscription will expire on \n"));
		host.dialogButton("OK");
		host.top(PlaylistActivity.class);
	}

	@Test
	public void withoutANetworkThePlansWaitForRetryAndAnEndedSessionGoesBackToSignIn() {
		// The current network is kept so it can be put back later.
		NetworkInfo network = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		openFromPromotion();
		assertTrue(host.dialogMessage().startsWith("Internet connection not available."));
		host.dialogButton("OK");
		// Without plans, only the retry button shows.
		assertEquals(View.VISIBLE, host.view("retrybtn").getVisibility());
		assertEquals(View.GONE, host.view("buy_panel_0").getVisibility());

		shadowOf(connectivity()).setActiveNetworkInfo(network);
		// With the network back, Retry loads the plans.
		host.click("retrybtn");
		assertEquals("1 month", text("subs_text_0"));

		// The session ends on the server, so buying leads back to sign-in with nothing recorded.
		MusicService.get().endSessions(DEMO);
		host.click("subs_btn_0");
		assertEquals("Your current session is expired. Please login again.", host.dialogMessage());
		host.dialogButton("OK");
		host.top(LoginActivity.class);
		assertNothingRecorded();
	}

	@Test
	public void aPaidPurchaseTheServerMissedStaysPendingUntilRetried() {
		openFromPromotion();
		final ConnectivityManager cm = connectivity();
		final NetworkInfo network = cm.getActiveNetworkInfo();
		// the network drops once the Market has taken the payment
		PurchaseObserverRegistry.register(new PurchaseObserver(host.top(), new Handler(Looper.getMainLooper())) {
			public void onBillingSupported(boolean supported) {
			}

			public void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode code) {
				shadowOf(cm).setActiveNetworkInfo(null);
				PurchaseObserverRegistry.unregister(this);
			}

			public void onPurchaseStateChange(PurchaseState state, String itemId, int quantity, long time, String payload) {
			}
		});
		BillingService.payNextPurchase();
		host.click("subs_btn_0");
		assertTrue(host.dialogMessage().startsWith("Unable to update purchase information on Tunevault server."));
		// The paid plan 0, offline_1m, stays pending on the device, and the server has no
		// purchase.
		assertTrue(manager().hasPurchase());
		assertEquals("offline_1m", manager().getPurchasedSubscriptionId());
		assertFalse(manager().isExpiringWithinWeek());
		assertTrue(MusicService.get().purchases(DEMO).isEmpty());

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back, Retry sends the purchase: the server records one, and the pending
		// purchase is cleared.
		host.dialogButton("Retry");
		assertEquals(1, MusicService.get().purchases(DEMO).size());
		assertFalse(manager().hasPurchase());
		assertTrue(manager().isExpiringWithinWeek());
		assertTrue(host.dialogMessage().startsWith("Your subscription will expire on \n"));
	}

	private static ConnectivityManager connectivity() {
		// The manager is fetched from the application on each call.
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
