/*
 * Screen for buying a subscription through the Market billing service and confirming it with the
 * server. onCreate wires the buttons, billing objects and purchase observer, then requests the
 * available plans. showSubscriptionPlans fills up to three buy panels from subscriptionPlans, and
 * each buy button's tag holds a product id that startPurchase sends to billing. onItemPurchased
 * saves a purchase locally and starts the server check, with each network step showing a progress
 * dialog paired with a callback object. The purchase observer is registered while the activity is
 * started and unregistered in onStop.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.subscription.BillingService;
import com.dranovo.music.gslib.comp.subscription.PurchaseObserverRegistry;
import com.dranovo.music.gslib.comp.subscription.Subscription;
import com.dranovo.music.gslib.comp.subscription.SubscriptionHelper;
import com.dranovo.music.gslib.comp.subscription.SubscriptionList;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

public class SubscriptionActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.subscription_activity);
        subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        
        doneButton = (ImageView)findViewById(R.id.set_done);
        doneButton.setOnClickListener(doneClickListener);

        retryButton = (Button)findViewById(R.id.retrybtn);
        retryButton.setOnClickListener(retryClickListener);
        
        // The Handler binds to the creating thread's looper, here the UI thread, and is passed to
        // the purchase observer.
        handler = new Handler();
        purchaseObserver = new SubscriptionBillingObserver(this, this, handler);
        billingService = new BillingService();
        billingService.setContext(this);
        
        subscriptionHelper = new SubscriptionHelper(SubscriptionActivity.this);
        PurchaseObserverRegistry.register(purchaseObserver);
        
        loadSubscriptionPlans();
        
        // Records in AppPreferences that the offline feature was responded to, on every creation
        // of this screen.
        AppPreferences.setOfflineFeatureResponded();
    }
    
    @Override
    public void onDestroy() {
        // Releases the helper and the billing service binding that onCreate created.
        subscriptionHelper.close();
        billingService.unbind();
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        PurchaseObserverRegistry.register(purchaseObserver);
    }
    
    @Override
    public void onStop() {
        // Unregistered while stopped; onStart registers it again.
        PurchaseObserverRegistry.unregister(purchaseObserver);
        super.onStop();
    }
    
    /**
     * Starts the post-purchase check by requesting the server time with the supplied handler,
     * which is also given to the progress callback.
     */
    final void checkPurchasedSubscription(ResponseHandler handler) {
        activityHelper.showProgress(null, "Checking purchased subscription from Tunewell...", new SubscriptionTimeoutCallback(this, handler));
        try {
            MusicApi.getCurrentTime(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    final void checkSubscriptionOnServer(String action) {
        SubscriptionStatusHandler handler = new SubscriptionStatusHandler(this, appController, action);
        activityHelper.showProgress(null, "Checking purchased subscription from Tunewell...", new SubscriptionHideCallback(this));
        try {
            MusicApi.getUserSubscription(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Reports a purchase to the server with the device name from UserPreferences; the sku, months
     * and token are also handed to the error callback.
     */
    final void updatePurchaseOnServer(String sku, int subscriptionMonths, String token) {
        SubscriptionPurchaseHandler handler = new SubscriptionPurchaseHandler(this, appController, sku, token, subscriptionMonths);
        activityHelper.showProgress(null, "Updating purchase on server...", new SubscriptionErrorCallback(this, sku, subscriptionMonths, token));
        try {
            String deviceName = UserPreferences.getDeviceName();
            MusicApi.updateSubscription(sku, subscriptionMonths, deviceName, handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Requests the list of available plans; onCreate calls it.
     */
    final void loadSubscriptionPlans() {
        SubscriptionInfoHandler callbackHandler = new SubscriptionInfoHandler(this, appController);
        activityHelper.showProgress(null, "Loading...", new SubscriptionLoadCallback(this));
        try {
            MusicApi.getAvailableSubscriptions(callbackHandler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    /**
     * The checks run in order: an SDK level below 8 and unsupported billing both give the update
     * message, and a refused purchase request gives the unavailable message; the sku is lowercased
     * before the request.
     */
    final void startPurchase(String sku) {
        if (Build.VERSION.SDK_INT < 8) {
            showAlert("You are not authorized to make payments on this device. Kindly update your device to Android 2.2 (or higher) and Android Market application to 2.3.4 (or higher) for purchasing subscriptions.", "OK", null, null, null);
        } else if (!billingService.checkBillingSupported()) {
            showAlert("You are not authorized to make payments on this device. Kindly update your device to Android 2.2 (or higher) and Android Market application to 2.3.4 (or higher) for purchasing subscriptions.", "OK", null, null, null);
        } else if (!(billingService.requestPurchase(sku.toLowerCase(), null))) {
            showAlert("The Market billing service is not available at this time. Please try again later.", "OK", null, null, null);
        }
    }
    
    final void showSubscriptionPlans() {
    	// Only indexes 0 to 2 have panels, so the switch skips any plan after the third. For
    	// example, 1 month gives "1 month" and 3 months give "3 months", and a price value p shows
    	// as "$p*".
    	for (int i = 0; i < subscriptionPlans.getCount(); ++i) {
    		String text;
    		Subscription plan = subscriptionPlans.getSubscription(i);
    		text = String.format("%s month", plan.months);
    		if (plan.months > 1) {
    			text += "s";
    		}
    		String priceText = "$" + plan.price + "*";
    		switch (i) {
    		case 0:
    		    findViewById(R.id.buy_panel_0).setVisibility(View.VISIBLE);
    			((TextView)findViewById(R.id.subs_text_0)).setText(text);
    			((TextView)findViewById(R.id.subs_price_text_0)).setText(priceText);
    			Button button = ((Button)findViewById(R.id.subs_btn_0));
    			// The tag carries the plan's product id to the shared buy listener.
    			button.setTag(plan.productId);
    			button.setOnClickListener(buyClickListener);
    			break;
    		case 1:
    		    findViewById(R.id.buy_panel_1).setVisibility(View.VISIBLE);
    			((TextView)findViewById(R.id.subs_text_1)).setText(text);
    			((TextView)findViewById(R.id.subs_price_text_1)).setText(priceText);
    			button = ((Button)findViewById(R.id.subs_btn_1));
    			button.setTag(plan.productId);
    			button.setOnClickListener(buyClickListener);
    			break;
    		case 2:
    		    findViewById(R.id.buy_panel_2).setVisibility(View.VISIBLE);
    			((TextView)findViewById(R.id.subs_text_2)).setText(text);
    			((TextView)findViewById(R.id.subs_price_text_2)).setText(priceText);
    			button = ((Button)findViewById(R.id.subs_btn_2));
    			button.setTag(plan.productId);
    			button.setOnClickListener(buyClickListener);
    			break;
    		}
    	}
    	
    	// The promo text view is set from getSubscriptionId and is left unchanged when it returns
    	// null.
    	String promoMessage = subscriptionManager.getSubscriptionId();
    	if (promoMessage != null) {
    	    ((TextView)findViewById(R.id.subs_promo_message)).setText(promoMessage);
    	}
    }
    
    /**
     * Matches the purchased id against the loaded plans, ignoring case, and adopts the plan's own
     * spelling and month count. With no match, the id is kept as given and months stay 0. For
     * example, "GOLD_3" matching a 3-month plan "gold_3" saves "gold_3" with 3.
     */
    final void onItemPurchased(String productId_) {
    	String productId = productId_;
    	int subscriptionMonths = 0;
    	purchaseInProgress = true;
    	for (int i = 0; i < subscriptionPlans.getCount(); ++i) {
    		Subscription plan = subscriptionPlans.getSubscription(i);
    		if (plan.productId.equalsIgnoreCase(productId)) {
    			productId = plan.productId;
    			subscriptionMonths = plan.months;
    			break;
    		}
    	}
    	
    	// The purchase is saved locally before the server round trip starts.
    	subscriptionManager.savePurchase(productId, subscriptionMonths);
    	activityHelper.showProgress(null, "Updating purchase on server...", new SubscriptionRetryCallback(this, productId, subscriptionMonths));
		checkPurchasedSubscription(new SubscriptionHandler(this, appController, productId, subscriptionMonths));
    }
    
	private final View.OnClickListener doneClickListener = new SubscriptionBackClickListener(this);
    
	private final View.OnClickListener retryClickListener = new SubscriptionRestoreClickListener(this);
	
	private final View.OnClickListener buyClickListener = new SubscriptionItemClickListener(this);
    
    private Handler handler;
    
    private SubscriptionBillingObserver purchaseObserver;
    private BillingService billingService;
    private SubscriptionHelper subscriptionHelper;
    
    /**
     * Must be loaded before showSubscriptionPlans or onItemPurchased runs, since both call
     * getCount on it.
     */
    SubscriptionList subscriptionPlans;
    Animation fadeAnimation;
    /**
     * onItemPurchased sets this to true; nothing in this class clears it.
     */
    boolean purchaseInProgress;
    boolean enabled = true;
    ImageView doneButton;
    Button retryButton;
    SubscriptionManager subscriptionManager;
}
