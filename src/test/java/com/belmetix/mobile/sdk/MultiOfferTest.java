/*
 * Robolectric tests of the SDK's registration form and its multi-offer screen. Before each test,
 * fresh() runs and the SDK is built on the test application. register() stores the answers the
 * forms would store. openMultiOffer() starts the screen the way the SDK does and waits for its
 * three offers. The tests then drive clicks, dialogs, activity results and a recreation. They
 * check AdNetwork's leads, hits and served lists against counts taken before acting, so earlier
 * entries do not matter.
 */
package com.belmetix.mobile.sdk;

import static com.belmetix.mobile.sdk.SdkTestSupport.*;
import static com.dranovo.music.gslib.GslibTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.belmetix.mobile.sdk.activities.MultiOfferActivity;
import com.belmetix.mobile.sdk.activities.OfferActivity;
import com.belmetix.mobile.sdk.activities.RegistrationActivity;
import com.belmetix.mobile.support.EncryptedPreferences;
import com.dranovo.music.TopDanceNos.R;

import standin.AdNetwork;

/** B4 the multi-offer screen, B5 the SDK's registration form that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class MultiOfferTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		SdkFactory.createSdk(RuntimeEnvironment.getApplication());
	}

	@Test
	public void b5_theRegistrationFormPostsItsOfferThenOpensTheMultiOfferScreen() throws Exception {
		// Baselines, so only what this flow adds is checked.
		int hits = AdNetwork.hits().size(), leads = AdNetwork.leads().size();
		OfferActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		List<String> shown = texts(form.findViewById(android.R.id.content));
		// The first two texts are the form's heading and prompt, and the last is its button.
		assertEquals(Arrays.asList("Sign up for offers", "Tell us where to send offers picked for you."), shown.subList(0, 2));
		assertEquals("Sign Up", shown.get(shown.size() - 1));

		OfferFormTest.fill(form, "Ana", "ana@example.com", "10001");
		// Confirming must finish the form and start the multi-offer screen, which startNext
		// launches.
		form.findViewById(R.id.pflx_confirm_button).performClick();
		assertTrue(form.isFinishing());
		MultiOfferActivity multi = (MultiOfferActivity) startNext();
		// The wait covers both the three offers and the new lead, since either may come later.
		waitFor(() -> multi.getOffers().length == 3 && AdNetwork.leads().size() > leads);

		assertEquals("Offers for You", multi.getTitle().toString());
		// The lead's pflexoid must be the form's offer, and first_name the name typed in. The
		// screen then logs a placement impression followed by an offer impression.
		assertEquals("900", AdNetwork.leads().get(leads).get("pflexoid"));
		assertEquals("Ana", AdNetwork.leads().get(leads).get("first_name"));
		assertEquals(Arrays.asList("/imp/placement/4021/dance", "/imp/offer/900/90/dance"), AdNetwork.hits().subList(hits, hits + 2));
	}

	@Test
	public void anUnregisteredUserCanNeitherDeclineNorLeaveTheRegistrationForm() throws Exception {
		OfferActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		// Before registration, the decline link is invisible rather than gone.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.pflx_decline_text).getVisibility());

		// A down and an up Back event make one full key press. It must be refused with a toast,
		// and the form must stay open.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Please sign up to go on.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void b4_nothingCheckedIsRefusedAndTwoCheckedOffersPostTwoLeads() throws Exception {
		// register() runs first, so confirming posts at once. The missing-data test below skips it
		// and is sent to the details form instead.
		register();
		MultiOfferActivity multi = openMultiOffer().get();
		int before = AdNetwork.leads().size();

		// Confirming with nothing checked must bring up the refusal dialog. Its positive button is
		// pressed before the real selection is made.
		multi.findViewById(R.id.pflx_confirm_button).performClick();
		assertEquals("Please check at least one offer first.", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The image of the last item is awaited before clicking. Each click toggles that item's
		// check.
		waitFor(() -> ((ImageView) multi.getOfferItem(2).findViewById(R.id.list_offer_image)).getDrawable() != null);
		multi.getOfferItem(0).performClick();
		multi.getOfferItem(2).performClick();
		multi.findViewById(R.id.pflx_confirm_button).performClick();
		waitFor(() -> AdNetwork.leads().size() == before + 2);

		// The two leads are compared as a set, so their order does not matter. The expected ids
		// are those of items 0 and 2.
		HashSet<String> posted = new HashSet<String>();
		for (Map<String, String> lead : AdNetwork.leads().subList(before, before + 2)) {
			posted.add(lead.get("pflexoid"));
			assertEquals("ana@example.com", lead.get("email"));
		}
		assertEquals(new HashSet<String>(Arrays.asList("101", "103")), posted);
		// Then the success dialog must show its title, message and button text. Pressing its
		// button and idling the looper must finish the screen.
		assertEquals(Arrays.asList("You are signed up", "Offers picked for you are on their way.", "Back to the App"),
				texts(dialog().getWindow().getDecorView()));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(multi.isFinishing());
	}

	@Test
	public void missingDataOpensTheMissingInfoFormWhoseAnswerPostsOrDeclines() throws Exception {
		int before = AdNetwork.leads().size();
		// The flow runs twice on new screens without registering, first declining and then filling
		// the form. Only the second run should post a lead.
		for (boolean answer : new boolean[] { false, true }) {
			MultiOfferActivity multi = openMultiOffer().get();
			multi.getOfferItem(1).performClick();
			multi.findViewById(R.id.pflx_confirm_button).performClick();
			// The request is only peeked, so startNext can still launch it. Its intent is kept so
			// the result can be routed back.
			Intent asked = shadowOf(multi).peekNextStartedActivityForResult().intent;
			OfferActivity missing = (OfferActivity) startNext();
			assertEquals("A Few More Details", missing.getTitle().toString());
			// In this role the form hides its header and shows its own title and prompt.
			assertEquals(View.GONE, missing.findViewById(R.id.header).getVisibility());
			assertEquals("We need a few more details to send you the offers you chose.",
					texts(missing.findViewById(android.R.id.content)).get(0));

			if (answer) {
				OfferFormTest.fill(missing, "Ana", "ana@example.com", "10001");
				missing.findViewById(R.id.pflx_confirm_button).performClick();
			} else {
				missing.findViewById(R.id.pflx_decline_text).performClick();
			}
			assertTrue(missing.isFinishing());
			// The result is handed back with receiveResult, using the form's result code and no
			// data. Filling in the form must post a lead, and declining must finish the
			// multi-offer screen.
			shadowOf(multi).receiveResult(asked, shadowOf(missing).getResultCode(), null);
			if (answer) waitFor(() -> AdNetwork.leads().size() == before + 1);
			else assertTrue(multi.isFinishing());
		}
		// The one lead is for item 1's offer and carries the zip typed into the details form.
		assertEquals("102", AdNetwork.leads().get(before).get("pflexoid"));
		assertEquals("10001", AdNetwork.leads().get(before).get("zip"));
	}

	@Test
	public void theOffersAndTheirChecksOutliveARecreation() throws Exception {
		ActivityController<MultiOfferActivity> controller = openMultiOffer();
		controller.get().getOfferItem(1).performClick();
		int served = AdNetwork.served().size();

		// After recreation, all three offers and item 1's check must remain. The served count must
		// be unchanged, so nothing was fetched again.
		MultiOfferActivity again = controller.recreate().get();
		assertEquals(3, again.getOffers().length);
		assertEquals(Arrays.asList(false, true, false), Arrays.asList(again.getOfferItem(0).isChecked(),
				again.getOfferItem(1).isChecked(), again.getOfferItem(2).isChecked()));
		assertEquals(served, AdNetwork.served().size());
	}

	/** Stores the user's answers as the SDK's forms do. */
	static void register() {
		// The current data is read, three fields are set, and it is written back, so the SDK holds
		// a complete registration.
		BelmetixSdk sdk = BelmetixSdk.getInstance();
		EncryptedPreferences data = sdk.getRegistrationData();
		data.setValue("first_name", "Ana");
		data.setValue("email", "ana@example.com");
		data.setValue("zip", "10001");
		sdk.setRegistrationData(data);
	}

	/** The multi-offer screen as the SDK starts it, with its three offers loaded. */
	static ActivityController<MultiOfferActivity> openMultiOffer() {
		BelmetixSdk.getInstance().showMultiOffer();
		// The started intent is read from the application's shadow and replayed into a controller,
		// because Robolectric records the start instead of running it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<MultiOfferActivity> controller = Robolectric.buildActivity(MultiOfferActivity.class, intent).setup();
		// Returns only once three offers are loaded, so callers can use items 0 to 2.
		waitFor(() -> controller.get().getOffers().length == 3);
		return controller;
	}
}
