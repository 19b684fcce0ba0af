/*
 * Drives the offer form under Robolectric. Each test resets the SDK, opens the example screen,
 * taps its banner through openFromBanner, fills the three fields with fill and presses confirm. It
 * then checks what AdNetwork recorded, which dialogs appeared and whether the form finishes. The
 * lead count is taken before a submission, so the new lead is read at that index. Two tests leave
 * the form to check AppInfo without field configuration and the strings parser on inline markup.
 */
package com.belmetix.mobile.sdk;

import static com.belmetix.mobile.sdk.SdkTestSupport.*;
import static com.dranovo.music.gslib.GslibTestSupport.network;
import static com.dranovo.music.gslib.GslibTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageView;

import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;
import com.belmetix.mobile.sdk.activities.OfferActivity;
import com.belmetix.mobile.support.AppInfo;
import com.belmetix.mobile.support.StringsXmlHandler;
import com.dranovo.music.TopDanceNos.R;

import standin.AdNetwork;

/** B3: the offer confirmation form opened from the banner, the configuration of its fields and the reading of its texts. */
@RunWith(RobolectricTestRunner.class)
public class OfferFormTest {

	@Before
	public void setUp() throws Exception {
		// Clears the SDK singleton left by an earlier test, so each test builds its own SDK from
		// the example screen.
		fresh();
	}

	@Test
	public void b3_aValidFormPostsTheLeadWithItsFieldsAndOfferIdsThenThanks() throws Exception {
		OfferActivity form = openFromBanner(openExample());
		// Lists every visible, non-empty text view in layout order, buttons included, so a hidden
		// or reordered field changes this list.
		assertEquals(Arrays.asList("Free Dance Class", "A week of classes at a studio near you.", "First Name", "Email", "Zip Code",
				"By going on you agree to our privacy policy.", "No Thanks", "Yes, Send It"), texts(form.findViewById(android.R.id.content)));
		// The header image arrives later; waiting for its drawable keeps it from racing the steps
		// below.
		waitFor(() -> ((ImageView) form.findViewById(R.id.header_image)).getDrawable() != null);
		// The new lead is then read at index before rather than found by searching the list.
		int before = AdNetwork.leads().size();

		fill(form, "Ana", "ana@example.com", "10001");
		form.findViewById(R.id.pflx_confirm_button).performClick();
		// The lead reaches AdNetwork only after the click returns, so the test polls until the
		// count grows.
		waitFor(() -> AdNetwork.leads().size() > before);

		Map<String, String> lead = AdNetwork.leads().get(before);
		assertEquals("Ana", lead.get("first_name"));
		assertEquals("ana@example.com", lead.get("email"));
		assertEquals("10001", lead.get("zip"));
		// Apart from the typed fields, the lead carries the ids of the offer the banner opened,
		// which the user never enters.
		assertEquals(Arrays.asList("101", "1001", "2001", "dance"),
				Arrays.asList(lead.get("pflexoid"), lead.get("pontiflexdealid"), lead.get("pflexcrid"), lead.get("pflexsubsrcid")));
		assertEquals(Arrays.asList("Thank you for signing up.", "Back to the App"), texts(dialog().getWindow().getDecorView()));
		// Pressing the thank-you dialog's button finishes the form only once the main looper has
		// run the queued work.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void eachBadFieldStopsTheFormWithItsMessage() throws Exception {
		OfferActivity form = openFromBanner(openExample());
		// Each row holds a first name, email, zip and the expected message. The last row shows
		// that a name of only spaces counts as missing, and that all failures are joined by
		// newlines in field order.
		String[][] cases = {
				{ "", "ana@example.com", "10001", "First Name is required." },
				{ "Ana", "ana@example", "10001", "Email must be a valid email address." },
				{ "Ana", "ana@example.com", "1000", "Zip Code must be a valid US postal code." },
				{ " ", "", "", "First Name is required.\nEmail is required.\nZip Code is required." } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			form.findViewById(R.id.pflx_confirm_button).performClick();
			assertEquals(c[3], shadowOf(dialog()).getMessage().toString());
			// Closing the dialog ensures dialog() returns the next case's dialog, not a stale one.
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		// No failing case may store registration data.
		assertTrue(BelmetixSdk.getInstance().getRegistrationData().getKeys().isEmpty());
	}

	@Test
	public void aLeadConfirmedOfflineIsKeptAndPostedWithTheNextBannerFetch() throws Exception {
		// Built with its controller kept, not through openExample, because the test later sends
		// the window a focus change.
		ActivityController<BelmetixSDKActivity> example = Robolectric.buildActivity(BelmetixSDKActivity.class).setup();
		waitForBanner(example.get());
		OfferActivity form = openFromBanner(example.get());
		int before = AdNetwork.leads().size();

		// With the network off, confirming keeps the lead instead of posting it, so the count must
		// stay the same.
		network(false);
		fill(form, "Ana", "ana@example.com", "10001");
		form.findViewById(R.id.pflx_confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, AdNetwork.leads().size());

		network(true);
		// Focus and a minute of main-looper time bring on the next banner fetch, which carries the
		// kept lead.
		example.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		waitFor(() -> AdNetwork.leads().size() > before);
		assertEquals("101", AdNetwork.leads().get(before).get("pflexoid"));
	}

	@Test
	public void theSavedValuesFillTheFormAfterARestart() throws Exception {
		OfferActivity form = openFromBanner(openExample());
		fill(form, "Ana", "ana@example.com", "10001");
		form.findViewById(R.id.pflx_confirm_button).performClick();

		// Without the singleton, the next form must take its values from what the first SDK saved.
		BelmetixSdk.instance = null;
		OfferActivity again = openFromBanner(openExample());
		assertEquals(Arrays.asList("Ana", "ana@example.com", "10001"),
				Arrays.asList(again.getFieldValue("first_name"), again.getFieldValue("email"), again.getFieldValue("zip")));
	}

	@Test
	public void aConfigurationWithoutFieldsGivesNoFieldNameNorChecks() throws Exception {
		// A configuration holding only a pid has no registration fields, so each lookup gives null
		// or an empty array of checks.
		AppInfo info = new AppInfo("{\"pid\":4021}");
		assertNull(info.getRegistrationField("email"));
		assertNull(info.getDisplayName("email"));
		assertEquals(0, info.getValidations("email").length);
	}

	@Test
	public void aTextWithInlineMarkupIsReadWhole() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		Properties strings = new Properties();
		reader.setContentHandler(new StringsXmlHandler(strings));
		// The bold tag splits the text into several character callbacks, which the handler has to
		// join into one value.
		reader.parse(new InputSource(new StringReader("<resources><string name=\"close\">Close <b>this</b> form</string></resources>")));
		assertEquals("Close this form", strings.getProperty("close"));
	}

	/**
	 * Taps the banner with a full press, move and release, then starts the activity the tap asked
	 * for; the result is null if nothing was started.
	 */
	static OfferActivity openFromBanner(Activity example) throws Exception {
		tap(example.findViewById(R.id.pflx_example_adview));
		return (OfferActivity) startNext();
	}

	static void fill(OfferActivity form, String firstName, String email, String zip) {
		form.getFieldView("first_name").setText(firstName);
		form.getFieldView("email").setText(email);
		form.getFieldView("zip").setText(zip);
	}
}
