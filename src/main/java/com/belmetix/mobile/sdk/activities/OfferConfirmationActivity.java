/*
 * Offer confirmation screen built on OfferActivity. Reading the offer also records a click on it.
 * A valid submit stores the field values and sets the offer as the SDK's pending offer, then shows
 * the registration dialog, whose return button is handled by OfferConfirmationDialogListener. The
 * button texts come from localized strings read through the localizer that the base onCreate sets
 * up.
 */
package com.belmetix.mobile.sdk.activities;

import android.os.Bundle;

import com.belmetix.mobile.support.DialogHelper;
import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.sdk.BelmetixSdk;

public class OfferConfirmationActivity extends OfferActivity {
    @Override
    protected void submit() {
        saveFieldsToSession();
        // The pending offer is stored before the dialog appears, so it is set whatever the user
        // then does with the dialog.
        storePendingOffer();
        LocalizedStrings strings = LocalizedStrings.getInstance();
        DialogHelper.createRegistrationDialog(this, getOffer())
                .setPositiveButton(strings.getString("return_to_application"), new OfferConfirmationDialogListener(this))
                .create().show();
    }
    
    /**
     * This class implements what should happen when the activity is first created. 
     * It should only be invoked by Android.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Runs after the base onCreate, which has already initialised the localizer with the
        // application context.
        LocalizedStrings.initInstance(getApplicationContext());
    }

    @Override
    protected void readOfferFromIntent() {
        super.readOfferFromIntent();
        if (offer != null) {
            // The click is tracked for whichever offer was resolved, including the default offer
            // used when the intent carried none.
            BelmetixSdk.getInstance().trackClick(offer);
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }
    

    protected void storePendingOffer() {
        BelmetixSdk belmetixSdk = BelmetixSdk.getInstance();
        
        belmetixSdk.setPendingOffer(getOffer());
    }
    
    @Override
    protected String getDeclineText() {
    	return localizer.getString("decline_offer_text");
    }
    
    @Override
    protected String getConfirmText() {
    	return localizer.getString("confirm_offer_text");
    }
}
