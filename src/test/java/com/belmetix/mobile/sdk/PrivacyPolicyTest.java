/*
 * Checks the privacy policy screen opened from two places. From the multi-offer screen it shows a
 * general policy and a button to a list of policies; the choice made there comes back as a result
 * and reloads the page. From a single offer's form it shows only that offer's page, with the list
 * button gone. Screens start one at a time through startNext, and the result is handed back by
 * hand.
 */
package com.belmetix.mobile.sdk;

import static com.belmetix.mobile.sdk.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belmetix.mobile.sdk.activities.MultiOfferActivity;
import com.dranovo.music.TopDanceNos.R;

/** B6: the privacy policy viewer and its list of policies. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@Test
	public void b6_theMultiOfferPolicyLeadsToTheListWhoseChoiceIsShown() throws Exception {
		SdkFactory.createSdk(RuntimeEnvironment.getApplication());
		MultiOfferActivity multi = MultiOfferTest.openMultiOffer().get();
		multi.findViewById(R.id.pflx_multi_privacy_policy).performClick();
		Activity policy = startNext();
		WebView page = policy.findViewById(R.id.pflx_privacy_policy_webview);
		assertEquals("Privacy Policy", policy.getTitle().toString());
		assertEquals("http://www.adstats.example/privacy_policy.html", shadowOf(page).getLastLoadedUrl());

		policy.findViewById(R.id.pflx_other_policies_button).performClick();
		// Peeks without taking, so startNext can still start the list; the peeked intent is what
		// the result is matched against.
		Intent asked = shadowOf(policy).peekNextStartedActivityForResult().intent;
		ListActivity list = (ListActivity) startNext();
		assertEquals(Arrays.asList("Offer Network Privacy Policy", "Privacy Policy 1", "Privacy Policy 2", "Privacy Policy 3", "Select"),
				texts(list.findViewById(android.R.id.content)));
		// The list opens on row 0, "Offer Network Privacy Policy"; checking row 2 picks "Privacy
		// Policy 2".
		assertEquals(0, list.getListView().getCheckedItemPosition());
		list.getListView().setItemChecked(2, true);
		list.findViewById(R.id.pflx_policy_list_select_button).performClick();
		assertTrue(list.isFinishing());

		// The list's result code goes back with no data intent, and the page then loads the chosen
		// offer's policy.
		shadowOf(policy).receiveResult(asked, shadowOf(list).getResultCode(), null);
		assertEquals("http://www.ads-provider.example/privacy/offer-102.html", shadowOf(page).getLastLoadedUrl());
		policy.findViewById(R.id.pflx_close_policies_button).performClick();
		assertTrue(policy.isFinishing());
	}

	@Test
	public void anOffersFormShowsThatOffersPolicyAlone() throws Exception {
		Activity form = OfferFormTest.openFromBanner(openExample());
		form.findViewById(R.id.pflx_offer_privacy_policy).performClick();
		Activity policy = startNext();

		assertEquals("http://www.ads-provider.example/privacy/offer-101.html",
				shadowOf((WebView) policy.findViewById(R.id.pflx_privacy_policy_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, policy.findViewById(R.id.pflx_other_policies_button).getVisibility());
	}
}
