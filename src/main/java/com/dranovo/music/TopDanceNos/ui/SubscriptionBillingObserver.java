package com.dranovo.music.TopDanceNos.ui;

import android.app.Activity;
import android.os.Handler;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.subscription.PurchaseRequest;
import com.dranovo.music.gslib.comp.subscription.PurchaseState;
import com.dranovo.music.gslib.comp.subscription.ResponseCode;
import com.dranovo.music.gslib.comp.subscription.PurchaseObserver;

/**
 * Billing callbacks for the subscription screen. Failures become alerts, and a completed purchase
 * goes to onItemPurchased.
 */
class SubscriptionBillingObserver extends PurchaseObserver {

    final SubscriptionActivity activity;

      public SubscriptionBillingObserver(SubscriptionActivity act, Activity aContext, Handler aHandler) 
       {
         super(aContext,aHandler);
         this.activity = act;
        
       } 
    
   

    /**
     * Invoked when a response is received for a purchase request.
     *
     * @param request the request used in requesting the purchase
     * @param responseCode the result from executing the request
     */
    
    @Override
    public void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode) {
    	
    	Logger.logError("onRequestPurchaseResponse");
    	Logger.logInfo("Response Code : "+responseCode);
     	// Progress or an error is shown only when purchaseInProgress is false. Otherwise the
     	// response is only logged.
     	if(! activity.purchaseInProgress){
     		// RESULT_OK shows the authorizing progress, and any other code shows the failure
     		// alert.
     		if(responseCode == ResponseCode.RESULT_OK)
     			activity.activityHelper.showProgress(null, "Authorizing payment, please wait...", null);
     		else 
     			activity.showAlert("Unable to process transaction, please try again.",
        		      "OK",null,null,null);
     	}
    }

    /**
     * Invoked when the state of a purchase changes.
     * @param state the state of the purchase
     * @param itemId a string identifying the purchased product
     * @param quantity the quantity of items purchased
     * @param purchaseTime the time the product was purchased, in milliseconds
     * @param developerPayload the developer-specific string of the purchase
     */
    
    @Override
    public void onPurchaseStateChange(PurchaseState state, String itemId,
            int quantity, long purchaseTime, String developerPayload) {
    	
    	Logger.logError("onPurchaseStateChange");
		Logger.logInfo("PurchaseState:" + state);
		// Every state other than PURCHASED shows the same failure alert. Nothing already recorded
		// is undone here.
		if(state == PurchaseState.PURCHASED){
			
			activity.onItemPurchased(itemId);
		
		}else {
			activity.showAlert("Unable to process transaction, please try again.",
  		      "OK",null,null,null);
		}
    }
    
    /**
     * Invoked with whether in-app billing is supported on this device.
     * @param supported whether or not in-app billing is supported on this device
     */

    @Override
    public void onBillingSupported(boolean supported) {
    	
    	Logger.logError("onBillingSupported");
    	// Supported devices get no message, and only the unsupported case is reported to the user.
    	if (!supported) {
    		activity.showAlert("You are not authorized to make payments on this device. " +
        			"Kindly update your device to Android 2.2 (or higher) and Android Market application to 2.3.4 (or higher) " +
        			"for purchasing subscriptions.",
        			"OK",null,null,null);
    		
        } 
    }
    
}
