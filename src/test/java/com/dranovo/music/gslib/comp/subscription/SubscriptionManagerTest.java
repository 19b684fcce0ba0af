/*
 * Tests how SubscriptionManager validates a stored subscription, with every date passed as an HTTP
 * date string built from the device clock. store records an offline_1m subscription with its last
 * sync and expiry, then the current date the manager keeps. validateSubscription gets the server's
 * date when online or null when offline. After a failure, getForceOnlineReason says why.
 */
package com.dranovo.music.gslib.comp.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {
	private static final long MINUTE = 60000L;
	private static final long DAY = 86400000L;

	private SubscriptionManager manager;
	private long now;

	@Before
	public void setUp() {
		GslibTestSupport.initRegistry(new ComponentFactory());
		manager = new SubscriptionManager();
		now = System.currentTimeMillis();
	}

	private static String date(long millis) {
		return CommonUtils.formatHttpDate(new Date(millis));
	}

	/** A subscription last synced at lastSync, trusted up to current, ending at expiry. */
	private void store(long lastSync, long current, long expiry) {
		manager.recordSubscription("offline_1m", date(lastSync), date(expiry));
		manager.storeCurrentDate(date(current));
	}

	@Test
	public void serverDateDecidesOnline() {
		store(now - DAY, now - DAY, now + 20 * DAY);
		assertTrue(manager.validateSubscription(date(now)));
		assertFalse(manager.isOneWeekExpiryStored());

		// Three days to expiry is within a week, so the one-week flag is stored; at 20 days it was
		// not.
		store(now - DAY, now - DAY, now + 3 * DAY);
		assertTrue(manager.validateSubscription(date(now)));
		assertTrue(manager.isOneWeekExpiryStored());

		store(now - 40 * DAY, now - 40 * DAY, now - DAY);
		assertFalse(manager.validateSubscription(date(now)));
		assertEquals(ForceOnlineReason.FORCE_ONLINE_REASON_SUBSCRIPTION_EXPIRED, manager.getForceOnlineReason());
	}

	@Test
	public void deviceClockDecidesOffline() {
		store(now - DAY, now - DAY, now + 20 * DAY);
		assertTrue(manager.validateSubscription(null));
		assertFalse(manager.isOneWeekExpiryStored());

		// A stored current date one minute ahead of the device clock is still accepted, but ten
		// minutes ahead counts as the clock having been set back.
		store(now - DAY, now + MINUTE, now + 20 * DAY);
		assertTrue(manager.validateSubscription(null));

		store(now - DAY, now + 10 * MINUTE, now + 20 * DAY);
		assertFalse(manager.validateSubscription(null));
		assertEquals(ForceOnlineReason.FORCE_ONLINE_REASON_CLOCK_ROLLBACK, manager.getForceOnlineReason());

		// A last sync 31 days ago is more than the month allowed offline, even though expiry is 20
		// days away.
		store(now - 31 * DAY, now - DAY, now + 20 * DAY);
		assertFalse(manager.validateSubscription(null));
		assertEquals(ForceOnlineReason.FORCE_ONLINE_REASON_NOT_SYNCED_FOR_ONE_MONTH, manager.getForceOnlineReason());

		// Offline, the device clock judges the expiry of a day ago.
		store(now - 10 * DAY, now - 5 * DAY, now - DAY);
		assertFalse(manager.validateSubscription(null));
		assertEquals(ForceOnlineReason.FORCE_ONLINE_REASON_SUBSCRIPTION_EXPIRED, manager.getForceOnlineReason());
	}

	@Test
	public void nothingStoredIsInvalid() {
		// With no subscription recorded, both the online and the offline checks fail.
		assertFalse(manager.validateSubscription(date(now)));
		assertFalse(manager.validateSubscription(null));
	}
}
