package com.belmetix.mobile.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;

/**
 * Starts the offer SDK's example under Robolectric against the stand-in server, as a device would,
 * and prints each screen until the example waits for the user. Run it with
 * mvn -B test -Dtest=SdkExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExampleLauncher {

	@Test
	public void run() throws Exception {
		SdkTestSupport.fresh();
		Activity screen = Robolectric.buildActivity(BelmetixSDKActivity.class).setup().get();
		SdkTestSupport.waitForBanner(screen);
		while (screen != null) {
			System.out.println(SdkTestSupport.describe(screen));
			screen = SdkTestSupport.startNext();
		}
		System.out.println("The example waits for the user (a tap on the banner opens its offer).");
	}
}
