/*
 * Shows offers as checkable rows, each followed by a divider, and lets the user accept the checked
 * ones or decline them all. Offers come from the saved instance state, then from the launching
 * intent's extras, and otherwise are fetched by count through an OffersLoadTask whose result
 * arrives in onOffersLoaded. Confirming with nothing checked shows a close dialog. With offers
 * checked, it posts them through the SDK when all registration data is present and otherwise opens
 * MissingInfoActivity and resumes on its result. Unless the user has already confirmed or
 * declined, the offers and their checked flags are saved as a JSON string and a boolean array.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.support.DeviceInfo;
import com.belmetix.mobile.support.DialogHelper;
import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.support.OffersLoadListener;
import com.belmetix.mobile.support.OffersLoadTask;
import com.belmetix.mobile.support.PrivacyPolicyText;
import com.belmetix.mobile.support.ResourceLoader;
import com.belmetix.mobile.sdk.BelmetixSdk;
import com.belmetix.mobile.sdk.layouts.OfferListItem;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiOfferActivity extends Activity implements OffersLoadListener {

  /**
   * Parallel to offerItems: addOffer appends to both lists, so index i is the same offer in each.
   */
  private ArrayList<Offer> offers = new ArrayList<Offer>();
  private LinearLayout offersLayout;
  private TextView privacyPolicyText;
  private ArrayList<OfferListItem> offerItems = new ArrayList<OfferListItem>();
  private Button declineButton;
  private Button confirmButton;
  private ResourceLoader resources;
  /**
   * 0 means not computed yet; getDividerMargin then caches the margin in pixels.
   */
  private int dividerMargin = 0;
  private LocalizedStrings localizer;
  /**
   * Once confirmed or declined is set, onSaveInstanceState stops saving the offers.
   */
  boolean confirmed = false;
  boolean declined = false;
  /**
   * Checked flags read from a bundle, one per saved row in row order; null when none were stored.
   */
  boolean[] checkedStates = null;

  private void restoreState(Bundle savedInstanceState) {
    // Offers come from the saved state, then from the intent, else they are fetched.
    boolean recovered = restoreOffers(savedInstanceState);
    if (!recovered) {
      // The intent extras are read with the same "offers" and "checkedOffers" keys, so a caller
      // can pass offers in directly.
      recovered = restoreOffers(getIntent().getExtras());
    }
    if (!recovered) {
      Bundle extras = getIntent().getExtras();
      // getInt returns 0 when "offerCount" is absent; showMultiOffer passes 3.
      loadOffers(extras.getInt("offerCount"));
    }
    // When the offers are still being fetched there are no rows yet, so nothing is checked.
    applyCheckedStates();
    // Removes the offers string from the saved bundle once it has been restored.
    clearSavedOffers(savedInstanceState);
  }
  
  private boolean restoreOffers(Bundle savedInstanceState) {
    boolean recovered = false;
    if (savedInstanceState != null) {
      // Read before the offers string, so the flags are taken even from a bundle that holds no
      // offers.
      checkedStates = savedInstanceState.getBooleanArray("checkedOffers");
      if (savedInstanceState != null) {
        try {
          String offersJson = savedInstanceState.getString("offers");
          if (offersJson != null) {
            JSONArray tmpOffersArray = new JSONArray(offersJson);
            for (int i = 0; i < tmpOffersArray.length(); i++) {
              // Each element is read as a string and parsed into its own JSONObject before its
              // Offer and row are built.
              String offerJson = tmpOffersArray.getString(i);
              addOffer(new Offer(new JSONObject(offerJson)));
            }
            // A present "offers" key counts as recovered even when its array is empty, and in that
            // case no fetch starts.
            recovered = true;
          }
        } catch (JSONException e) {
          // On a parse error the rows already added stay, and recovered remains false, so
          // restoreState moves on to the next source.
          Log.e("Offer SDK", "Error recovering checked offers from bundle", e);
        }
      }
    }
    return recovered;
  }

  private void loadOffers(int numOffers) {
    BelmetixSdk sdk = BelmetixSdk.getInstance();
    String adUrl = sdk.buildAdUrl(numOffers);
    DeviceInfo info = DeviceInfo.getInstance();
    Map headers = info.getHeaders(getApplicationContext());
    // Passes no AdView; the loaded offers come back to this activity's onOffersLoaded instead of
    // to a banner.
    new OffersLoadTask(this).execute(numOffers, adUrl, null, headers);
  }

  private void saveState(Bundle outState) {
    JSONArray tmpOffersArray = new JSONArray();
    for (Offer o : getOffers()) 
      tmpOffersArray.put(o);
    outState.putString("offers", tmpOffersArray.toString());
    // One flag per row in row order, matching the order of the offers array saved just above,
    // which applyCheckedStates relies on.
    boolean[] states = new boolean[offerItems.size()];
    for (int i = 0; i < offerItems.size(); i++)
      states[i] = getOfferItem(i).isChecked();
    outState.putBooleanArray("checkedOffers", states);
  }

  private void clearSavedOffers(Bundle outState) {
    if (outState != null)
      outState.putString("offers", null);
  }

  private boolean wasHandled() {
    return confirmed || declined;
  }

  private View createDivider()
  {
    View v = new View(this);
    v.setBackgroundResource(resources
        .getDrawableId("pflx_sdk_divider",getApplicationContext()));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        1 /* height in pixels */);
    int dividerMargin = getDividerMargin();
    params.setMargins(0, dividerMargin, 0, dividerMargin);
    v.setLayoutParams(params);
    return v;
  }

  private int getDividerMargin()
  {
    if (this.dividerMargin == 0)
    {
      float scale = getResources().getDisplayMetrics().density;
      // Converts 4 dp to pixels with rounding: at density 1.5 this is 4 × 1.5 + 0.5 = 6.5, cast to
      // 6.
      float margin = 4.0f * scale + 0.5f;
      this.dividerMargin = (int)margin;
    }
    return this.dividerMargin;
  }
  
  private OfferListItem createOfferItem()
  {
    return (OfferListItem)View.inflate(this, resources
        .getLayoutId("pflx_sdk_offer_list_item",getApplicationContext()), null);
  }

  private void bindViews()
  {
    offersLayout = (LinearLayout)findViewById(resources
        .getViewId("pflx_multi_offers_layout", getApplicationContext()));
    declineButton = (Button)findViewById(resources
        .getViewId("pflx_decline_text", getApplicationContext()));
    declineButton.setText(localizer.getString("decline_multioffer_text"));
    declineButton.setOnClickListener(new MultiOfferActionListener(this));
    declineButton.setOnTouchListener(new MultiOfferTouchListener(this));

    int filterColor = 0x014D4D4D;
    
    declineButton.getBackground().setColorFilter(new LightingColorFilter(filterColor, filterColor));
    
    confirmButton = (Button)findViewById(resources
        .getViewId("pflx_confirm_button", getApplicationContext()));
    confirmButton.setText(localizer.getString("confirm_multioffer_text"));
    confirmButton.setOnClickListener(new MultiOfferConfirmListener(this));
    privacyPolicyText = (TextView)findViewById(resources
        .getViewId("pflx_multi_privacy_policy", getApplicationContext()));
    PrivacyPolicyText.applyLinkStyle(privacyPolicyText);
    privacyPolicyText.setText(PrivacyPolicyText.getPolicyText());
    privacyPolicyText.setOnClickListener(new MultiOfferNavigateListener(this));
  }

  private void showCloseDialog() {
    AlertDialog.Builder alertDialog = DialogHelper.createNoOffersDialog(this);
    alertDialog.setPositiveButton(localizer.getString("close"), new NoOpDialogListener(this));
    alertDialog.create().show();
  }

  private void acceptCheckedOffers() {
    BelmetixSdk sdk = BelmetixSdk.getInstance();
    // Row i belongs to offers.get(i), and each checked offer is posted, or queued while offline.
    for (int i = 0; i < offerItems.size(); i++) 
      if (offerItems.get(i).isChecked()) 
        sdk.postOrQueueOffer(this.offers.get(i));
  }

  private int countChecked() {
    int checked = 0;
    for (int i = 0; i < offerItems.size(); i++)
      if (offerItems.get(i).isChecked())
        checked++;
    return checked;
  }

  private void applyCheckedStates() {
    // Expects at least as many flags as rows, which holds when both were saved together by
    // saveState.
    if (checkedStates != null)
      for (int i = 0; i < offerItems.size(); i++)
        getOfferItem(i).setChecked(checkedStates[i]);
  }

  public Offer getOffer(int index) {
    return this.offers.get(index);
  }

  protected void addOffer(Offer offer) {
    OfferListItem listItem = createOfferItem();
    listItem.setOnClickListener(new OfferItemClickListener(this));
    listItem.setOffer(offer);
    offers.add(offer);
    offerItems.add(listItem);
    // The divider is added after the row, so even the last row is followed by one.
    offersLayout.addView(listItem);
    offersLayout.addView(createDivider());
  }

  public Offer[] getOffers() {
    int size = offers.size();
    Offer[] offerList = new Offer[size];
    for (int i = 0; i < size; i++) {
      offerList[i] = getOffer(i);
    }
    return offerList;
  }

  public OfferListItem getOfferItem(int index) {
    return offerItems.get(index);
  }

  protected void openPrivacyPolicy()
  {
    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    String[] urls = new String[offers.size()];
    for (int i = 0; i < offers.size(); i++)
      urls[i] = offers.get(i).getPrivacyPolicyUrl();
    // The data URI is a fixed policy page, while the per-offer policy URLs go along as
    // "PrivacyUrls" in the same order as the offers.
    intent.setData(Uri.parse("http://www.adstats.example/privacy_policy.html"));
    intent.putExtra("PrivacyUrls", urls);
    startActivity(intent);
  }
  
  @Override
  public void onOffersLoaded(Offer[] ads) {
    // Null entries are skipped, and new rows are added after any rows already shown.
    for (int i = 0; i < ads.length; i++)
      if (ads[i] != null)
        addOffer(ads[i]);

    // Tracks once per non-empty batch, in the same way as BelmetixSdk.onOffersLoaded.
    if (ads.length > 0) {
      BelmetixSdk sdk = BelmetixSdk.getInstance();
      sdk.trackPlacementImpression();
      sdk.trackImpressions(ads);
    }
  }  
  
  protected void onConfirm() {
    // Nothing is posted when no row is checked; the dialog only offers to close.
    if (countChecked() == 0) {
      showCloseDialog();
    } else {
      BelmetixSdk sdk = BelmetixSdk.getInstance();
      // Posting waits until every registration field has a value; otherwise the user fills the
      // gaps first.
      if (sdk.hasAllRegistrationData()) {
        acceptCheckedOffers();
        confirmed = true;
        showReturnDialog();
      } else {
        Intent missingIntent = new Intent(this, MissingInfoActivity.class);
        // Request code 1 is the case that onActivityResult handles.
        startActivityForResult(missingIntent, 1);
      }
    }
  }
  
  protected void onDecline() {
    declined = true;
    finish();
  }

  protected void showReturnDialog() {
    AlertDialog.Builder builder = DialogHelper.createRegistrationDialog(this, BelmetixSdk.getInstance().getAppInfo().getRegistrationOffer());
    builder.setPositiveButton(localizer.getString("return_to_application"), new FinishDialogListener(this));
    builder.create().show();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
        // RESULT_OK reruns onConfirm, which checks the registration data again; any other result,
        // including a back press, declines and finishes.
        if (resultCode == Activity.RESULT_OK)
          onConfirm();
        else
          onDecline();
      break;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before bindViews, which resolves views and texts through these two objects.
    resources = ResourceLoader.requireInstance();
    localizer = LocalizedStrings.initInstance(getApplicationContext());
    localizer.reloadIfLocaleChanged(getApplicationContext());
    setContentView(resources
        .getLayoutId("pflx_sdk_multi_offer", getApplicationContext()));
    // Comes before restoreState because addOffer adds rows to offersLayout, which bindViews looks
    // up.
    bindViews();
    restoreState(savedInstanceState);
    setTitle(localizer.getString("multi_offer_title"));
  }

  /**
   * Left empty so the framework call does not restore a second time; onCreate has already rebuilt
   * the offers from the bundle.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // already restored
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // After a confirm or decline no offers are saved, so a recreated activity falls back to the
    // intent extras or a new fetch.
    if (!wasHandled())
      saveState(outState);
  }
  
  @Override
  public void onOffersLoadCancelled() {
  }
  
  @Override
  public void onOffersLoadStarted() {
    
  }
}
