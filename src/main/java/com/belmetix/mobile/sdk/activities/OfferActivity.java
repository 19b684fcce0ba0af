/*
 * Base screen for the offer and registration flows: it reads an offer from the launching intent,
 * falling back to the app's default registration offer, fills the header, body and privacy texts,
 * and builds one label and text box for each registration field AppInfo lists. onCreate runs a
 * fixed sequence of reading the offer, binding views, prefilling from stored registration data,
 * restoring saved instance state and filling an empty email from the device account, and
 * onPostCreate starts the header image load that reports back through onDrawableLoaded. The
 * confirm button validates every field before the subclass's submit runs, and field values are
 * stored under their field names.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.sdk.BelmetixSdk;
import com.belmetix.mobile.support.AccountEmailFinder;
import com.belmetix.mobile.support.AppInfo;
import com.belmetix.mobile.support.DrawableLoadListener;
import com.belmetix.mobile.support.DrawableLoadTask;
import com.belmetix.mobile.support.EncryptedPreferences;
import com.belmetix.mobile.support.FieldValidator;
import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.support.PrivacyPolicyText;
import com.belmetix.mobile.support.ResourceLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The super class for Offer related activities (i.e. Registration, Offer Confirmation, etc)
 */
public abstract class OfferActivity 
extends Activity 
implements DrawableLoadListener
{
	/**
	 * Set by readOfferFromIntent; it can stay null only when no intent offer parses and AppInfo
	 * supplies no default, which is why view setup checks it.
	 */
	protected Offer offer;
	private ImageView headerImage;
	private TextView bodyText;
	private TextView offerHeaderText;
    protected TextView privacyPolicyText;
    protected Button declineButton;
    protected Button confirmButton;
    private LinearLayout headerLayout;
    private String privacyPolicyUrl;
    /**
     * Maps each registration field name to its EditText; it is built by createFieldViews during
     * bindViews and is null until then.
     */
    private HashMap fieldViews;
    protected TextView infoText;
    /**
     * Baseline configuration, taken at onResume and after each change, used to detect the hardware
     * keyboard going from shown to hidden.
     */
    private Configuration lastConfiguration = null;

    protected LocalizedStrings localizer;
	protected ResourceLoader resourceLoader;
    
	/**
	 * Called by OfferConfirmClickListener only after validateFields returns true.
	 */
	protected abstract void submit();
    
    /**
     * Callback for the DrawableLoadTask started in loadHeaderImage; a null drawable leaves the
     * header image unchanged.
     */
    @Override
    public void onDrawableLoaded(Drawable incoming) {
        // Set the image source
        if(incoming != null) {
            headerImage.setImageDrawable(incoming);
        }
    }
    
    @Override
    public void onDrawableLoadCancelled() { 
    	/* Do Nothing */ 
    }

    @Override
    public void onDrawableLoadStarted() { 
    	/* Do Nothing */ 
    }
	
    protected void hideKeyboard(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    /**
     * Returns null for a name that is not one of the registration fields.
     */
    public EditText getFieldView(String key) {
        return (EditText) fieldViews.get(key);
    }
    
    /**
     * This method makes the page redirect to the privacy policy
     * when the privacy policy is clicked
     */
    protected void openPrivacyPolicy() {
        // PrivacyPolicyActivity loads the intent's data string as its first page; no PrivacyUrls
        // extra is added here, so its other-policies button is hidden.
        Intent act = new Intent(this, PrivacyPolicyActivity.class);
        act.setData(Uri.parse(privacyPolicyUrl));
        startActivity(act);
    }
    
    /**
     * Validates the registration fields and shows a dialog listing
     * the errors if any field is invalid
     * @return true if the inputs are valid, false otherwise
     */
    protected boolean validateFields() {
        boolean valid;
        FieldValidator validator = new FieldValidator();
        AppInfo appInfo = AppInfo.load(this);
        
        // Fields are checked in AppInfo's sorted order, the same order createFieldViews uses, so
        // the error messages follow the on-screen order of the fields.
        for (String key : (Collection<String>) appInfo.getSortedFields()) {
            EditText field = (EditText) fieldViews.get(key);
            String label =  appInfo.getDisplayName(key);
            String[] rules = appInfo.getValidations(key);
            validator.checkRules(label, field.getText().toString(), rules);
        }
        
        if (validator.hasErrors()) {
            StringBuilder sb = new StringBuilder(""); 
            // Errors are joined with a newline between them and none after the last; for example,
            // errors A and B give the message A, newline, B.
            for(Iterator i = validator.getErrors().iterator(); i.hasNext();) {
                String error = (String) i.next();
                sb.append(error);
                if(i.hasNext()) {
                    sb.append("\n");
                }
            }
             
            String message = sb.toString();

            // The dialog is shown and false is returned at once; the user corrects the fields and
            // presses confirm again.
            new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Close", new OfferDismissListener(this))
                .create().show();
                valid = false;
        } else {
            valid = true;
        }
        
        return valid;
    }
        
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("Belmetix SDK", "onConfigurationChanged");

        // Only a shown-to-hidden transition of the hardware keyboard forces the soft keyboard up,
        // so text entry remains possible after a physical keyboard is closed.
        if (wasHardKeyboardHidden(lastConfiguration, newConfig)) {
            showSoftKeyboard(newConfig);
        }

        // Stored so that the next change is compared with this one rather than with the state
        // captured at resume.
        lastConfiguration = newConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The soft keyboard starts hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Layouts and view IDs are all resolved by name through this loader, so it must be
        // available before setContentView.
        resourceLoader = ResourceLoader.requireInstance();

        localizer = LocalizedStrings.initInstance(getApplicationContext());
        localizer.reloadIfLocaleChanged(getApplicationContext());

        setContentView(resourceLoader.getLayoutId("pflx_sdk_offer_confirmation", getApplicationContext()));

        // The order matters: bindViews needs the offer for its texts and builds fieldViews, which
        // the next three steps read. Restoring after prefilling lets in-progress edits override
        // stored data. The email lookup runs last, so it only fills a box that is still empty.
        readOfferFromIntent();
        bindViews();
        prefillFields();
        restoreFields(savedInstanceState);
        prefillEmail();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so headerImage is already bound before the load task can call back.
        loadHeaderImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Copied so the baseline is a separate object from the live resources configuration.
        lastConfiguration = new Configuration(this.getResources().getConfiguration());
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each field's current text is saved under its field name so that restoreFields can put it
        // back after the activity is recreated.
        saveFields(outState);
    }

    private void createFieldViews() {
        fieldViews = new HashMap();

        LinearLayout fieldsLayout = findFieldsLayout();

        AppInfo appInfo = AppInfo.load(this);

        // lastInSet is computed after next(), so it is true only for the final field; for the
        // fields first_name, email and zip, only zip gets the Done action and the others get Next.
        Iterator i = appInfo.getSortedFields().iterator();
        while (i.hasNext()) {
            String fieldName = (String) i.next();
            JSONObject field = appInfo.getRegistrationField(fieldName);
            TextView label = createLabel(field);
            EditText editText = createEditText(fieldName, field, !i.hasNext());
            // Each label is added directly above its text box inside the layout named
            // registration_fields_layout.
            fieldsLayout.addView(label);
            fieldsLayout.addView(editText);
            fieldViews.put(fieldName, editText);
        }
    }

    private ViewGroup.LayoutParams editTextLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout findFieldsLayout() {
        int id = resourceLoader.getViewId("registration_fields_layout", getApplicationContext());
        return (LinearLayout) findViewById(id);
    }

    protected void setBodyText(String text) {
        bodyText.setText(text);
    }

    public Offer getOffer() {
        return offer;
    }

    private TextView createLabel(JSONObject field) {
        TextView label = new TextView(this);
        label.setLayoutParams(labelLayoutParams());

        try {
            // A missing displayName is logged and leaves the label blank, and the screen is still
            // built.
            label.setText(field.getString("displayName"));
        } catch (JSONException e) {
            Log.e("Belmetix SDK", "Error loading label text", e);
        }

        return label;
    }

    private ViewGroup.LayoutParams labelLayoutParams() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = 2;
        return p;
    }
    /**
     * Hides the header layout; with GONE it also gives up its space in the layout.
     */
    protected void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Decline closes the screen through closeActivity, which subclasses may override.
     */
    protected void onDecline() {
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }

    protected abstract String getDeclineText();
    protected abstract String getConfirmText();

    /**
     * The offer arrives as a JSON string in the offer extra. The finally block applies the default
     * offer whether the extra is absent or its JSON fails to parse. Subclasses override this
     * method to add tracking once the offer is known.
     */
    protected void readOfferFromIntent() { 
        Intent data = getIntent();
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String offerAsJson = extras.getString("offer");
                if (offerAsJson != null) {
                    JSONObject offerJson = new JSONObject(offerAsJson);
                    offer = new Offer(offerJson);
                }
            }
        } catch (JSONException e) {
            Log.e("Belmetix SDK", "Error recovering offer", e);
        } finally {
            if (offer == null) {
                offer = loadDefaultOffer();
            }
        }

        // privacyPolicyUrl stays null when no offer was found at all.
        if (offer != null) {
            privacyPolicyUrl = offer.getPrivacyPolicyUrl();
        }
    }

    private EditText createEditText(String fieldName, JSONObject field, boolean lastInSet) {
        EditText editText = new EditText(this);
        editText.setLayoutParams(editTextLayoutParams());
        try {
            editText.setHint(field.getString("displayName"));
        } catch (JSONException e) {
            Log.e("Belmetix SDK", "Error loading editable text", e);
        }

        // Done on the last field ends input, while Next moves the keyboard on to the following
        // box.
        if (lastInSet) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        editText.setOnKeyListener(new OfferKeyListener(this));

        // The raw input type is set by known field name: name fields capitalise each word, email
        // gets the email-address variation and zip is numeric, and any other field keeps the
        // EditText default.
        if (fieldName.equals("first_name") || fieldName.equals("last_name")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }

        if (fieldName.equals("email")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (fieldName.equals("zip")) {
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }

        return editText;
    }

    protected void bindViews() {
        // Every view ID is resolved by name through the resource loader using the application
        // context.
        headerLayout = (LinearLayout) findViewById(resourceLoader.getViewId("header", getApplicationContext()));
        headerImage = (ImageView) findViewById(resourceLoader.getViewId("header_image", getApplicationContext()));

        offerHeaderText = (TextView) findViewById(resourceLoader.getViewId("offer_header_text", getApplicationContext()));
        if (offer != null) {
            offerHeaderText.setText(offer.getHeaderText());
        }

        bodyText = (TextView) findViewById(resourceLoader.getViewId("body_text", getApplicationContext()));
        if (offer != null) {
            setBodyText(offer.getBodyText());
        }

        // getDeclineText and getConfirmText come from the subclass and run inside super.onCreate,
        // after localizer has been assigned, so subclass state they need must be ready before
        // super.onCreate.
        declineButton = (Button) findViewById(resourceLoader.getViewId("pflx_decline_text", getApplicationContext()));
        declineButton.setText(getDeclineText());
        declineButton.setOnClickListener(new OfferDeclineClickListener(this));
        // The touch listener declines as soon as a finger goes down on the button.
        declineButton.setOnTouchListener(new OfferDeclineTouchListener(this));
        declineButton.getBackground().setColorFilter(new LightingColorFilter(0x014D4D4D, 0x014D4D4D));

        confirmButton = (Button) findViewById(resourceLoader.getViewId("pflx_confirm_button", getApplicationContext()));
        confirmButton.setText(getConfirmText());
        confirmButton.setOnClickListener(new OfferConfirmClickListener(this));
        
        privacyPolicyText = (TextView) findViewById(resourceLoader.getViewId("pflx_offer_privacy_policy", getApplicationContext()));
        // Offer-specific policy text is used when an offer exists, and the generic text otherwise.
        if (offer != null) {
            privacyPolicyText.setText(PrivacyPolicyText.getOfferPolicyText(offer));
        } else {
            privacyPolicyText.setText(PrivacyPolicyText.getPolicyText());
        }
        PrivacyPolicyText.applyLinkStyle(privacyPolicyText);
        // Not focusable, so it does not take focus from the fields; clicks are handled by
        // OfferClickListener.
        privacyPolicyText.setFocusable(false);
        privacyPolicyText.setOnClickListener(new OfferClickListener(this));

        infoText = (TextView) findViewById(resourceLoader.getViewId("pflx_offer_info_text", getApplicationContext()));
        infoText.setText(getInfoText());
        // Hidden until prefillEmail fills the email box from the device account.
        infoText.setVisibility(View.GONE);

        // Fields are created after the fixed views, and this call fills fieldViews.
        createFieldViews();
    }

	/**
	 * Sets the url of the privacy policy. 
	 * @param privacyPolicyUrl the value of the url to be set
	 */
	protected void setPrivacyUrl(String privacyPolicyUrl) {
		this.privacyPolicyUrl = privacyPolicyUrl;
	}

    /**
     * Loads the default registration offer from the AppInfo
     * @return the default registration offer
     */
    private Offer loadDefaultOffer() {
        // Used when the intent carries no offer that parses.
        AppInfo appInfo = AppInfo.load(this);
        return appInfo.getRegistrationOffer();
    }
    
    public String getFieldValue(String key) {
        return ((EditText)fieldViews.get(key)).getText().toString();
    }

    public Set getFieldNames() {
        return fieldViews.keySet();
    }

    private void setFieldText(String key, String value) {
        getFieldView(key).setText(value);
    }
    
    protected void loadHeaderImage() {
        if (offer != null) {
            // The image URL is the SDK's ads URL with the offer's image path appended as is; if
            // the result is malformed, the error is logged and no image is loaded.
            String imageLocation = BelmetixSdk.getInstance().getAdsUrl() + offer.getImagePath();
            try {
                // The task reports its progress and result through this activity's
                // DrawableLoadListener methods.
                new DrawableLoadTask(this).execute(new URL(imageLocation));
            } catch (MalformedURLException e) {
                Log.e("Belmetix SDK", "Error loading offer image", e);
            }
        }
    }

    /**
     * Reads the current registration data, overwrites the value for each on-screen field and
     * writes the whole set back through setRegistrationData; stored keys without a field on screen
     * keep their values.
     */
    protected void saveFieldsToSession() {
        BelmetixSdk sdk = BelmetixSdk.getInstance();
        
        EncryptedPreferences prefs = sdk.getRegistrationData();
        
        Iterator i = getFieldNames().iterator();
        while (i.hasNext()) {
            String field = (String) i.next();
            prefs.setValue(field, getFieldValue(field));
        }
        
        sdk.setRegistrationData(prefs);
    }

    protected void prefillEmail() {
        Iterator i = getFieldNames().iterator();
        while (i.hasNext()) {
        	String field = (String) i.next();
        
	        // The email field is matched by name, ignoring case.
	        if ("email".equalsIgnoreCase(field)) {
	            String email = getFieldValue(field);
	
	            // Only an empty box is filled here, so values from stored data or restored state
	            // are not replaced.
	            if (email == null || "".equals(email)) {
	                email = AccountEmailFinder.findAccountEmail(getApplicationContext());
	                if (email != null && !"".equals(email)) {
	                    setFieldText(field, email);
	                    // infoText tells the user that fields were prefilled, and it is shown only
	                    // when an account email was actually found.
	                    if (infoText != null) {
	                        infoText.setVisibility(View.VISIBLE);
	                    }
	                }
	            }
	        }
        }
    }
    
    protected void prefillFields() {
        // Each stored key is written into the field with the same name.
        EncryptedPreferences prefs = BelmetixSdk.getInstance().getRegistrationData();
        Iterator i = prefs.getKeys().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            setFieldText(key, prefs.getValue(key));
        }
    }

    private void restoreFields(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Iterator i = this.getFieldNames().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                String value = savedInstanceState.getString(key);
                if (value != null) {
                    setFieldText(key, value);
                }
            }

            // After restoring, the key for each field in the saved Bundle is overwritten with
            // null.
            clearFields(savedInstanceState);
        }
    }

    private void clearFields(Bundle bundle) {
        Iterator i = getFieldNames().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            bundle.putString(key, null);
        }
    }

    private void saveFields(Bundle outState) {
        Iterator i = getFieldNames().iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            outState.putString(key, getFieldValue(key));
        }
    }

    protected String getInfoText() {
        return localizer.getString("fields_prepopulated");
    }

    /**
     * Returns true only when the last configuration had the hardware keyboard shown and the
     * current one has it hidden; any other pair of states, such as undefined to hidden, returns
     * false.
     */
    private boolean wasHardKeyboardHidden(Configuration last, Configuration current) {
        Log.d("Ponitflex SDK", "Did the hard keyboard just hide?");
        boolean wasVisible = last.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
        boolean nowHidden = current.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
        Log.d("Ponitflex SDK", "There was keyboard activity");
        Log.d("Ponitflex SDK", "Was visible? " + new Boolean(wasVisible).toString());
        Log.d("Ponitflex SDK", "Now hidden? " + new Boolean(nowHidden).toString());
        if (wasVisible && nowHidden) {
            Log.d("Belmetix SDK", "Hard keyboard was hidden");
            return true;
        } else {
            return false;
        }
    }

    private void showSoftKeyboard(Configuration current) {
        Log.d("Belmetix SDK", "Showing soft keyboard");
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the soft keyboard for whichever view currently has focus.
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }
}
