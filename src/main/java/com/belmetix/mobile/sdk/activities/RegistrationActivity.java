/*
 * Registration screen built on OfferActivity. Whether registration is mandatory, meaning the SDK
 * reports the user as not registered, and whether tracking is enabled are read before the base
 * onCreate, because the bindViews it runs hides the decline button when registration is mandatory.
 * While registration is mandatory, every key press is consumed and Back shows a one-time warning.
 * Submitting stores the fields and the pending offer, then either opens the multi-offer screen or
 * shows the registration dialog.
 */
package com.belmetix.mobile.sdk.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belmetix.mobile.support.DialogHelper;
import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.sdk.BelmetixSdk;

public class RegistrationActivity extends OfferActivity {
    /**
     * True when the SDK reports no registration; set in onCreate before super.onCreate runs.
     */
    private boolean registrationRequired = false;
    /**
     * Limits the Back warning to one toast per activity instance.
     */
    private boolean requiredWarningShown = false;
    private boolean confirmOnExit;

    @Override
    protected void submit() {
        saveFieldsToSession();
        BelmetixSdk.getInstance().setPendingOffer(getOffer());
        if (confirmOnExit) {
            openMultiOffer();
        } else {
            showRegistrationDialog();
        }
    }

    @Override
    protected void readOfferFromIntent() {
        super.readOfferFromIntent();
        if (offer != null) {
            BelmetixSdk sdk = BelmetixSdk.getInstance();
            // Both the placement impression and the offer impression are tracked once an offer is
            // known, including a default offer.
            sdk.trackPlacementImpression();
            sdk.trackImpression(offer);
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        if (registrationRequired) {
        	// INVISIBLE keeps the button's space in the layout but makes it impossible to tap.
        	declineButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    protected String getDeclineText() {
        return localizer.getString("decline_registration_text");
    }

    @Override
    protected String getConfirmText() {
        return localizer.getString("confirm_registration_text");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags must be set before super.onCreate, which runs bindViews and reads
        // registrationRequired there.
        BelmetixSdk sdk = BelmetixSdk.getInstance();
        registrationRequired = !sdk.isRegistered();
        confirmOnExit = sdk.isTrackingEnabled();
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Returning true for every key while registration is mandatory keeps Back from reaching
        // the base class, so the screen cannot be closed with it.
        if (registrationRequired) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!requiredWarningShown) {
                    LocalizedStrings strings = LocalizedStrings.getInstance();
                    Toast.makeText(this, strings.getString("registration_is_required"), Toast.LENGTH_SHORT).show();
                    requiredWarningShown = true;
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected void showRegistrationDialog() {
        LocalizedStrings strings = LocalizedStrings.getInstance();
        DialogHelper.createRegistrationDialog(this, getOffer())
        .setPositiveButton(strings.getString("return_to_application"), new RegistrationDialogListener(this))
                .create().show();
    }
    
    protected void openMultiOffer() {
    	BelmetixSdk sdk = BelmetixSdk.getInstance();
    	
        // Without a network, the multi-offer screen is skipped and the registration dialog is
        // shown instead; when the multi-offer screen is shown, this screen finishes.
        if (sdk.isNetworkAvailable()) {
            sdk.showMultiOffer();
            finish();
        } else {
            showRegistrationDialog();
        }
    }
}
