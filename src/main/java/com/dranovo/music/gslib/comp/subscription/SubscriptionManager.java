/*
 * Decides whether a stored subscription may be used. It keeps the subscription id and three
 * HTTP-format dates (a stored current date, the last-used date and the expiry) in
 * SubscriptionPreferences, and compares them with a server date or the device clock.
 * recordSubscription and activate seed these values from a server response. validateSubscription
 * then moves the stored date forward, refuses clock rollback, stale offline use and expiry, and
 * records a ForceOnlineReason for those refusals. The purchased id and duration are stored
 * separately and survive reset.
 */
package com.dranovo.music.gslib.comp.subscription;

import com.dranovo.music.gslib.base.Releasable;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.util.CommonUtils;
import java.util.Date;

public class SubscriptionManager implements Releasable {

	private ForceOnlineReason forceOnlineReason;
	private long elapsedDays;
	private String subscriptionId;
	private SubscriptionList subscriptionList;
	private boolean expiringWithinWeek;
	private boolean needsOnlineCheck;
	public final String productId;

	public SubscriptionManager() {
		this.productId = "android.test.purchased";
		// The reason starts as INVALID. validateSubscription overwrites it only when it refuses
		// because of clock rollback, a month without sync, or expiry.
		this.forceOnlineReason = ForceOnlineReason.FORCE_ONLINE_REASON_INVALID;
	}

	private void setElapsedDays(long elapsedDays) {
		this.elapsedDays = elapsedDays;
	}

    /**
     * Returns milliseconds: the time left before the stored expiry (zero if that date has passed
     * or none is stored) plus 30 days per purchased unit. For example, 5 days left with a duration
     * of 2 gives 65 days in ms.
     */
    public long computeRemainingTime(int purchasedDuration, String httpDate) {
        Date currentDate = CommonUtils.parseHttpDate(httpDate);
        long remaining = 0;
        Date expiryDate = getExpiryDate();
        if (expiryDate != null && expiryDate.compareTo(currentDate) > 0) {
            remaining = expiryDate.getTime() - currentDate.getTime();
        }
        remaining += 2592000000L * purchasedDuration;
        return remaining;
    }

    public String getSubscriptionId() {
        return this.subscriptionId;
    }



    public void setSubscriptionList(SubscriptionList list) {
		this.subscriptionList = list;
	}

	public void setForceOnlineReason(ForceOnlineReason reason) {
		this.forceOnlineReason = reason;
	}

	public void setSubscriptionId(String subId) {
		this.subscriptionId = subId;
	}

	public void savePurchase(String purchasedId, int duration) {
		SubscriptionPreferences.setPurchasedSubscriptionId(purchasedId);
		SubscriptionPreferences.setPurchasedDuration(duration);
	}

	public void setExpiringWithinWeek(boolean cond) {
		this.expiringWithinWeek = cond;
	}

	public void recordSubscription(String subId, String serverDate, String expiryDate) {
		storeSubscriptionId(subId);
		storeCurrentDate(serverDate);
		storeLastUsedDate(serverDate);
		storeExpiryDate(expiryDate);
		// Counts whole days from the server date to expiry, truncated, so 10.5 days becomes 10.
		// Both dates are read back from preferences, so the stores above must run first.
		setElapsedDays((getExpiryDate().getTime() - getCurrentDate().getTime())/ 86400000L);
	}

	/**
	 * Sets the in-memory week flag to true whatever the dates are, and marks the device as
	 * registered in user preferences.
	 */
	public void activate(String subscriptionId, String serverDate, String expiryDate) {
		recordSubscription(subscriptionId, serverDate, expiryDate);
		setExpiringWithinWeek(true);
		UserPreferences.setDeviceRegistered(true);
	}

	public void setNeedsOnlineCheck(boolean cond) {
		this.needsOnlineCheck = cond;
	}

	public boolean isExpiringWithinWeek() {
		return this.expiringWithinWeek;
	}

	/**
	 * Checks the stored data against serverDate, or against the device clock when serverDate is
	 * null. It returns false at once if the id, current date or expiry is missing.
	 */
	public boolean validateSubscription(String serverDate) {
		boolean result = false;

		String subscriptionId = readSubscriptionId();
		Date currentDate = getCurrentDate();
		Date expiryDate = getExpiryDate();
		if ((subscriptionId == null) || (currentDate == null) || (expiryDate == null)) {
			return false;
		}
		Date serverDateCal;
		// A server date also refreshes the last-used date, which the one-month offline check below
		// measures from.
		if (serverDate != null) {
			serverDateCal = CommonUtils.parseHttpDate(serverDate);
			storeLastUsedDate(serverDate);
		} else {
			serverDateCal = new Date();
		}

		// Stored date ahead of the reference date: a server date is trusted and overwrites it,
		// while the device clock is accepted only within the tolerance and otherwise counts as a
		// rollback.
		if (currentDate.compareTo(serverDateCal) > 0) {
			if (serverDate != null) {
				storeCurrentDate(serverDate);
				if (expiryDate.compareTo(serverDateCal) > 0) {
					result = true;
				} else {
					result = false;
				}
			// the device clock may lag the stored date by at most two minutes
			} else if (currentDate.getTime() - serverDateCal.getTime() <= 120000L) {
				result = true;
			} else {
				this.forceOnlineReason = ForceOnlineReason.FORCE_ONLINE_REASON_CLOCK_ROLLBACK;
				result = false;
			}
		} else if ((serverDateCal.compareTo(currentDate) > 0 || currentDate.compareTo(serverDateCal) == 0) && expiryDate.compareTo(serverDateCal) > 0) {
			storeCurrentDate(CommonUtils.formatHttpDate(serverDateCal));
			if ((serverDate == null) && (serverDateCal.getTime() - (getLastUsedDate()).getTime() > 2592000000L)) {
				this.forceOnlineReason = ForceOnlineReason.FORCE_ONLINE_REASON_NOT_SYNCED_FOR_ONE_MONTH;
				result = false;
			} else {
				result = true;
			}
		} else if (serverDateCal.compareTo(expiryDate) > 0) {
			storeCurrentDate(CommonUtils.formatHttpDate(serverDateCal));
			this.forceOnlineReason = ForceOnlineReason.FORCE_ONLINE_REASON_SUBSCRIPTION_EXPIRED;
			result = false;
		} else {
			result = false;
		}

		// The week flag is stored as true only after a successful check against a server date with
		// under 7 days (604800000 ms) left. Every other outcome, including offline success, stores
		// false.
		if (serverDate != null && result && expiryDate.getTime() - serverDateCal.getTime() < 604800000L) {
			storeExpiringWithinWeek(true);
		} else {
			storeExpiringWithinWeek(false);
		}

		if (result) {
			// Days left change only on success and are truncated, so 3.9 days gives 3.
			setElapsedDays((expiryDate.getTime() - serverDateCal.getTime()) / 86400000L);
		}

		return result;
	}

	public void storeSubscriptionId(String subscriptionId) {
		SubscriptionPreferences.setSubscriptionId(subscriptionId);
	}

	public void storeExpiringWithinWeek(boolean expiringWithinWeek) {
		SubscriptionPreferences.setExpiringWithinWeek(expiringWithinWeek);
	}

	public boolean isNeedsOnlineCheck() {
		return this.needsOnlineCheck;
	}

	public void storeExpiryDate(String expiryDate) {
		SubscriptionPreferences.setExpiryDate(expiryDate);
	}

	public boolean hasSubscriptionData() {
		return ((readSubscriptionId() != null) && (getExpiryDate() != null));
	}

	/**
	 * Clears every subscription preference except the purchase id and duration, and turns off
	 * starting in offline mode.
	 */
	public void reset() {
		SubscriptionPreferences.resetKeepingPurchase();
		AppPreferences.setStartInOfflineMode(false);
	}

	public void storeCurrentDate(String currentDate) {
		SubscriptionPreferences.setCurrentDate(currentDate);
	}

	public String readSubscriptionId() {
		return SubscriptionPreferences.getSubscriptionId();
	}

	public void storeLastUsedDate(String date) {
		SubscriptionPreferences.setLastUsedDate(date);
	}

	public Date getExpiryDate() {

		return CommonUtils.parseHttpDate(SubscriptionPreferences.getExpiryDate());
	}

	public Date getCurrentDate() {
		return CommonUtils.parseHttpDate(SubscriptionPreferences.getCurrentDate());
	}

	@Override
	public void release() {
	}

	public Date getLastUsedDate() {
		return CommonUtils.parseHttpDate(SubscriptionPreferences.getLastUsedDate());
	}

	public long getElapsedDays() {
		return this.elapsedDays;
	}

	/**
	 * A purchase counts when an id is stored and either it equals productId's value ignoring case
	 * or a non-zero duration was saved.
	 */
	public boolean hasPurchase() {
		String purchasedSubscriptionId = SubscriptionPreferences.getPurchasedSubscriptionId();
		return (purchasedSubscriptionId != null && (purchasedSubscriptionId.equalsIgnoreCase("android.test.purchased") || SubscriptionPreferences.getPurchasedDuration() != 0));
	}

	public String getPurchasedSubscriptionId() {
		return SubscriptionPreferences.getPurchasedSubscriptionId();
	}

	public int getPurchasedDuration() {
		return SubscriptionPreferences.getPurchasedDuration();
	}

	public void clearPurchase() {
		SubscriptionPreferences.clearPurchase();
	}

	public ForceOnlineReason getForceOnlineReason() {
		return forceOnlineReason;
	}

	public boolean isOneWeekExpiryStored() {
		return SubscriptionPreferences.isExpiringWithinWeek();
	}
}
