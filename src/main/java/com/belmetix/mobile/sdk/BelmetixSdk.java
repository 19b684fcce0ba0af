/*
 * A process-wide singleton that the ad views and offer activities call to fetch offers, post
 * accepted offers, send tracking hits and read app configuration and registration data. init
 * creates the one instance and adds one to a launch count kept in shared preferences; getInstance
 * throws until init has run. A fetch runs as an async task: onOffersLoaded starts an image task
 * for each offer, and onOfferImageLoaded hands each finished offer to its AdView. Accepted offers
 * are posted while the device is connected and otherwise held as a single pending offer, which
 * later fetches or setPendingOffer send. AppInfo and the registration store load lazily on first
 * use.
 */
package com.belmetix.mobile.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.belmetix.mobile.model.ImageOffer;
import com.belmetix.mobile.model.Offer;
import com.belmetix.mobile.support.AnalyticsPostTask;
import com.belmetix.mobile.support.AppInfo;
import com.belmetix.mobile.support.DeviceInfo;
import com.belmetix.mobile.support.EncryptedPreferences;
import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.support.OfferImageListener;
import com.belmetix.mobile.support.OfferImageTask;
import com.belmetix.mobile.support.OfferPostTask;
import com.belmetix.mobile.support.OffersLoadListener;
import com.belmetix.mobile.support.OffersLoadTask;
import com.belmetix.mobile.support.ResourceLoader;
import com.belmetix.mobile.support.TaskListener;
import com.belmetix.mobile.sdk.activities.MultiOfferActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

public class BelmetixSdk implements OfferImageListener, OffersLoadListener, TaskListener, SdkApi {
  /**
   * Set only by init; while it is null getInstance throws.
   */
  protected static BelmetixSdk instance = null;
  
  /**
   * Static so it can be changed before init; each instance copies it into registrationMode when it
   * is constructed.
   */
  public static RegistrationMode defaultRegistrationMode = RegistrationMode.RegistrationAdHoc;
  /**
   * In milliseconds, so the default is one minute; AdView reads it for its refresh timer.
   */
  private int refreshInterval = 60 * 1000; 
  private int adCounter = 0;
  private RegistrationMode registrationMode = defaultRegistrationMode;
  private boolean registrationComplete = false;
  private boolean trackingEnabled = true;
  private ResourceLoader resourceLoader;
  private EncryptedPreferences registrationData;
  private String serverUrl = "https://app.adnetwork.example/bpost";
  private String statsUrl = "http://stats.adstats.example";
  private boolean adsEnabled = true;
  private Application application = null;
  private AppInfo appInfo = null;
  /**
   * At most one offer waits here; a newer one replaces the older.
   */
  private Offer pendingOffer = null;
  /**
   * Name of the asset that holds the AppInfo JSON; when it is null, getAppInfo falls back to
   * "AppInfo.json".
   */
  private String appInfoFile = null;
  
  protected BelmetixSdk() { super(); }

  protected BelmetixSdk(Application app, String appInfoFile) {
    application = app;
    this.appInfoFile = appInfoFile;
    if (getContext() != null) {
      // Creates the ResourceLoader and DeviceInfo instances at construction, before any fetch,
      // post or tracking call asks DeviceInfo for headers.
      resourceLoader = ResourceLoader.getInstance();
      DeviceInfo.createInstance();
    }
  }

  private void flushPendingOffer() {
    // Nothing happens when no offer is pending or the device is offline, and the offer stays
    // queued for the next flush; it is cleared once handed to the asynchronous postOffer.
    if (pendingOffer != null && isNetworkAvailable()) {
      postOffer(pendingOffer);
      pendingOffer = null;
    }
  }
  
  private void incrementLaunchCount() {
    // A read-modify-write of "launchCount": on a first run the stored default 0 becomes 1.
    int count = getLaunchCount();
    count++;
    saveLaunchCount(count);
  }

  public static BelmetixSdk getInstance() {
    if (instance == null)
      throw new IllegalStateException();
      
    return instance;
  }
  
  public static SdkApi init(Application app) {
    // Later calls keep the first instance and its Application, but every call, including each
    // SdkFactory.createSdk, still counts as a launch.
    if (instance == null) {
      instance = new BelmetixSdk(app, "AppInfo.json");
    }
    if (instance != null)
      instance.incrementLaunchCount();
    return instance;
  }

  private void saveLaunchCount(int count) {
    SharedPreferences.Editor e = getPrefsEditor();
    // With no Application there is no editor, and the count is silently not stored.
    if (e != null) {
      e.putInt("launchCount", count);
      e.commit();
    }
  }

  @Override
  public void onTaskStarted() {
  }

  /**
   * Construct a fetch URL for the given number of offers.
   *
   * @param count the desired count.
   * @return The URL used to fetch offers.
   */
  public String buildAdUrl(int count) {
    String url = null;
    Uri.Builder builder = null;
    try {
      // For pid 12, subSourceId "a" and count 3 this gives the ads base URL followed by
      // /ads/json/12?subSourceId=a&numOffers=3.
      builder = Uri.parse(getAdsUrl()).buildUpon()
          .appendPath("ads")
          .appendPath("json")
          .appendPath(Integer.toString(getAppInfo().getInt("pid")))
          .appendQueryParameter("subSourceId",getAppInfo().getString("subSourceId"))
          .appendQueryParameter("numOffers", Integer.toString(count));
      url = builder.build().toString();
    } catch (JSONException e) {
      // A missing pid or subSourceId in AppInfo ends here, and the method returns null.
      Log.e("Offer SDK", "Error parsing json", e);
    }

    return url;
  }

  public String getRegistrationValue(String name) {
    return getRegistrationData().getValue(name);
  }

  @Override
  public void onOfferImageLoaded(ImageOffer offer) {
    // A failed image load delivers no offer, and the banner keeps what it shows.
    if (offer != null) {
      // Each image offer carries the AdView its fetch was started for, so several banners can
      // fetch at the same time without mixing up their results.
      AdView adView = offer.getAdView();
      adView.displayAd(offer);
    }
  }
  
  public void postOrQueueOffer(Offer offer) {
    // When offline, this replaces any offer already waiting, so only the latest one is kept.
    if (isNetworkAvailable())
      postOffer(offer);
    else
      pendingOffer = offer;
  }

  public void saveRegistration(EncryptedPreferences registrationData) {
    registrationData.save(getContext());
  }

  /**
   * Keeps the values as the SDK's registration data and saves them.
   */
  public void setRegistrationData(EncryptedPreferences registrationData) {
    // Replaces the lazily loaded store, so later getRegistrationValue and hasAllRegistrationData
    // calls read these values.
    this.registrationData = registrationData;
    saveRegistration(registrationData);
  }

  /**
   * Holds the offer as the pending one, replacing any earlier one, and posts it at once when the
   * network is there.
   */
  public void setPendingOffer(Offer offer) {
    pendingOffer = offer;
    flushPendingOffer();
  }
  
  public void fetchAd(AdView adView) {
    DeviceInfo info = DeviceInfo.getInstance();
    Map headers = info.getHeaders(getContext());
    (new OffersLoadTask(this)).execute(1, buildDefaultAdUrl(), adView, headers);
    // Every fetch also tries to send the pending offer, so AdView's periodic refresh acts as the
    // retry for offers queued while offline.
    flushPendingOffer();
  }
  
  /**
   * Convenience method for tracking an entire array of impressions
   * @param ads
   */
  public void trackImpressions(Offer[] ads) {
    for (int i = 0; i < ads.length; i++) {
      trackImpression(ads[i]);
    }
  }

  protected void initLocalizedStrings() {
    Context context = getContext();
    if (context != null) {
      LocalizedStrings.initInstance(context);
    }
  }

  @Override
  public void onTaskFinished(int resultCode) {
  }
  
  /**
   * execute on an AsyncTask throws RejectedExecutionException when its executor refuses the task;
   * the hit is then dropped without a retry.
   */
  protected void sendTracking(String url) {
    try {
      DeviceInfo info = DeviceInfo.getInstance();
      Map headers = info.getHeaders(getContext());
      AnalyticsPostTask analytics = new AnalyticsPostTask();
      analytics.execute(url, headers);
    } catch (RejectedExecutionException e) {
    }
  }

  public void postOffer(Offer offer) {
    DeviceInfo info = DeviceInfo.getInstance();
    Map headers = info.getHeaders(getContext());
    OfferPostTask post = new OfferPostTask(this);
    // The task gets the target URL, the offer, this SDK as its listener and the device headers, in
    // that order.
    post.execute(serverUrl, offer, this, headers);
  }
  
  @Override
  public void onOffersLoaded(Offer[] ads) {
    // Null slots are skipped, and an image task that the executor rejects is skipped silently, so
    // that offer never reaches its banner.
    for (int i = 0; i < ads.length; i++) {
      if (ads[i] != null) {
        try {
          OfferImageTask task = new OfferImageTask(this);
          task.execute(new ImageOffer(ads[i]), getAdsUrl());
        } catch (RejectedExecutionException ex) {
        }
      }
    }

    // One placement hit per non-empty batch plus one hit per non-null offer: a batch of 3 slots
    // with one null sends 1 placement hit and 2 offer hits.
    if (ads.length > 0) {
      trackPlacementImpression();
      trackImpressions(ads);
    }
  }

  public void trackClick(Offer offer) {
    // "/click/offer/YOFFERID/CAMPAIGNID/"
    if (offer != null) {
      // Builds the stats base URL followed by /click/offer/<offerId>/<campaignId>, then an
      // optional /<subSourceId>, then ?<current millis>, which makes each hit's URL different.
      StringBuilder url = new StringBuilder(getStatsUrl()).append("/click/offer/")
        .append(offer.getOfferId())
        .append("/")
        .append(offer.getCampaignId());
      // The sub-source segment is added only when it is non-null and not blank.
      if (getAppInfo().getSubSourceId() != null && getAppInfo().getSubSourceId().trim().length() > 0)
        url.append("/").append(getAppInfo().getSubSourceId());
      url.append("?").append(System.currentTimeMillis());
      sendTracking(url.toString());
    }
  }

  public boolean isRegistered() {
    return registrationComplete;
  }

  public void trackImpression(Offer offer) {
    // "/imp/offer/YOFFERID/CAMPAIGNID/"
    if (offer != null) {
      StringBuilder url = new StringBuilder(getStatsUrl()).append("/imp/offer/")
        .append(offer.getOfferId())
        .append("/")
        .append(offer.getCampaignId());
      if (getAppInfo().getSubSourceId() != null && getAppInfo().getSubSourceId().trim().length() > 0)
        url.append("/").append(getAppInfo().getSubSourceId());
      url.append("?").append(System.currentTimeMillis());
      sendTracking(url.toString());
    }
  }

  public boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  public boolean hasAllRegistrationData() {
    Collection<String> fields = (Collection<String>) getAppInfo().getSortedFields();
    
    boolean hasAll = true;
    Iterator<String> i = fields.iterator();
    // Stops at the first field with no stored value; an empty field list counts as complete.
    while (i.hasNext()) {
      String key = i.next();
      if (getRegistrationData().getValue(key) == null) {
        hasAll = false;
        break;
      }
    }
    return hasAll;
  }

  public void showMultiOffer()
  {
    // Does nothing before an Application has been set.
    if (application != null)
    {
      initLocalizedStrings();
      Context context = application.getApplicationContext();
      Intent intent = new Intent(context, MultiOfferActivity.class);
      // Needed because the activity is started from the application context rather than from an
      // activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // MultiOfferActivity fetches this many offers when it has no saved or passed-in offers.
      intent.putExtra("offerCount", 3);
      context.startActivity(intent);
    }
  }

  public boolean isAdsEnabled()
  {
    return adsEnabled;
  }

  protected String getStatsUrl()
  {
    return statsUrl;
  }

  protected Application getApplication() { return application; }
  
  protected Context getContext() { return getApplication().getApplicationContext(); }

  public boolean isNetworkAvailable()
  {
    ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
    // No active network counts as offline.
    return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
  }

  public int getRefreshInterval() { return refreshInterval; }

  protected int getLaunchCount() {
    SharedPreferences prefs = getPrefs();
    return prefs.getInt("launchCount", 0);
  }
 
  /**
   * Get the base URL for fetching offers.
   * @return a URL for fetching offers.
   */
  public String getAdsUrl() {
    String url = null;
    try {
      // A missing key leaves the result null, and buildAdUrl is then given a null base URL.
      url = getAppInfo().getString("pflexadsUrl");
    } catch (JSONException e) {
      // Intentionally left empty.
    }

    return url;
  }

  /**
   * Construct a fetch URL.
   *
   * This will create a full offer fetch URL with a query 
   * for a single offer.
   * 
   * @return The URL used to fetch one offer.
   */
  public String buildDefaultAdUrl() {
    return buildAdUrl(1);
  }
  
  public EncryptedPreferences getRegistrationData() {
    // Created lazily from the application context on first use, unless setRegistrationData has
    // already supplied a store.
    if (registrationData == null)
      registrationData = new EncryptedPreferences(application.getApplicationContext(),
          "BelmetixRegistrationData");
    
    return registrationData;
  }

  public Iterator getRegistrationKeys() {
    EncryptedPreferences pairs = getRegistrationData();
    return pairs.getKeys().iterator();
  }

  public void trackPlacementImpression() {
    // Builds the stats base URL followed by /imp/placement/<pid>, then an optional /<subSourceId>,
    // then ?<current millis>.
    StringBuilder url = new StringBuilder(getStatsUrl()).append("/imp/placement/")
    .append(getAppInfo().getPid());
    if (getAppInfo().getSubSourceId() != null && getAppInfo().getSubSourceId().trim().length() > 0)
      url.append("/").append(getAppInfo().getSubSourceId());
    url.append("?").append(System.currentTimeMillis());
    sendTracking(url.toString());
  }

  @Override
  public void onOffersLoadCancelled() {
  }

  @Override
  public void onOffersLoadStarted() {
  }
  
  @Override
  public void onTaskCancelled() {
  }
  
  @Override
  public void onOfferImageLoadCancelled() {
  }

  @Override
  public void onOfferImageLoadStarted() {
  }
  
  protected SharedPreferences getPrefs() {
    // Private preferences file shared by the launch-count methods; null when there is no
    // Application.
    return application != null ? application.getSharedPreferences("Belmetix", Context.MODE_PRIVATE)
        : null;
  }
  
  protected SharedPreferences.Editor getPrefsEditor() {
    SharedPreferences prefs = getPrefs();
    return prefs != null ? prefs.edit() : null;
  }

  public AppInfo getAppInfo() {
    if (appInfo == null) {
      // The no-argument constructor leaves appInfoFile null, so the default asset name is used.
      if (appInfoFile == null) {
        appInfo = AppInfo.loadFromAsset(application.getApplicationContext(), "AppInfo.json");
      } else {
        appInfo = AppInfo.loadFromAsset(application.getApplicationContext(), appInfoFile);
      }
    }
    return appInfo;
  }
}
