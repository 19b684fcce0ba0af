/*
 * Builds and enqueues every HTTP call the app makes. Each public static method fills a fresh
 * parameter map, sometimes appends a signature, and wraps the map, verb, URL and caller's
 * ResponseHandler in an HttpRequest that goes to executeRequest. Nothing is sent or parsed here;
 * results come back asynchronously through the handler. The auth token read from UserPreferences
 * and the queue held in ComponentRegistry are the shared state these calls depend on. Where a
 * signature is used it must be the last entry put, because signParams sees only what is already in
 * the map.
 */
package com.dranovo.music.TopDanceNos.api;

import android.content.Context;

import com.dranovo.music.TopDanceNos.AppConfig;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.amazon.SignedUrlBuilder;
import com.dranovo.music.gslib.comp.network.HttpRequest;
import com.dranovo.music.gslib.comp.network.RequestQueue;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MusicApi {

    /**
     * Signed GET for a song's playback address. Unlike the other builders, it returns the enqueued
     * HttpRequest so the caller can keep a reference to the in-flight call.
     */
    public static HttpRequest getPlaybackMediaUrl(int songId,
                                               ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.playbackMediaUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songId", String.valueOf(songId));
        params.put("token", UserPreferences.getAuthToken());
        // The signature covers exactly songId and token. A parameter added after this line would
        // travel unsigned, and moving this line earlier would leave those values out of the
        // signature.
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
        return request;
    }

    /**
     * Sign-in calls send app and device identity instead of a token, because no session exists
     * yet. subsId always comes from CommonUtils.getNoSubscription().
     */
    public static void signInWithFacebook(Context context,
                                          String facebookUserId, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.fbSignInUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getAppId());
        params.put("appVersion", AppConfig.getAppVersion(context));
        params.put("deviceId", CommonUtils.getDeviceIdHash(context));
        params.put("fbId", facebookUserId);
        params.put("subsId", CommonUtils.getNoSubscription());
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Email and password go into the signed map alongside the same app, version, device and
     * subscription fields that the Facebook sign-in sends, and travel in a POST.
     */
    public static void signIn(Context context, String email,
                              String password, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.signInUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getAppId());
        params.put("appVersion", AppConfig.getAppVersion(context));
        params.put("deviceId", CommonUtils.getDeviceIdHash(context));
        params.put("email", email);
        params.put("password", password);
        params.put("subsId", CommonUtils.getNoSubscription());
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Sign-up sends the full profile plus device identity, and every field, the password included,
     * is covered by the signature that is computed last.
     */
    public static void signUp(Context context, String countryCode,
                              String email, String firstName, String lastName, String password,
                              String zipCode, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.signUpUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getAppId());
        params.put("appVersion", AppConfig.getAppVersion(context));
        params.put("country", countryCode);
        params.put("deviceId", CommonUtils.getDeviceIdHash(context));
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("password", password);
        params.put("subsId", CommonUtils.getNoSubscription());
        params.put("zipCode", zipCode);
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Unsigned GET that carries only the token; the playlist id is fixed at "2", so every caller
     * gets the same playlist.
     */
    public static void getPlaylist(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.playlistUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("playlistId", "2");
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

    /**
     * Looks up the shared queue in ComponentRegistry on each call rather than caching it. If
     * nothing is registered under that id, the request is dropped without notice and the handler
     * is never called, so the caller receives no result at all.
     */
    private static void executeRequest(HttpRequest request) throws InterruptedException {
        // component 1 is the request queue
        RequestQueue queue = (RequestQueue) ComponentRegistry.getComponent(1);
        if (queue != null) queue.enqueue(request);
    }

    /**
     * Goes to the public video search feed with no token or signature. v and format are fixed, and
     * maxResults is sent as a decimal string, so 25 becomes "25".
     */
    public static void searchVideos(String query, int maxResults,
                                    ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.youtubeSearchUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("q", query);
        params.put("max-results", Integer.toString(maxResults));
        params.put("v", "2");
        params.put("format", "1");
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

    /**
     * defaultValue is sent under the key "duration"; the call is signed over deviceName, duration,
     * subsId and token.
     */
    public static void updateSubscription(String subsId, int defaultValue,
                                          String deviceName, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.updateSubscriptionUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceName", deviceName);
        params.put("duration", String.valueOf(defaultValue));
        params.put("subsId", subsId);
        params.put("token", UserPreferences.getAuthToken());
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Item search against a product-catalog web service. The values are URL-encoded here before
     * SignedUrlBuilder assembles the full query URL, and the request carries null params because
     * everything is already in that URL. For example, the query "rock & roll" is encoded as
     * "rock+%26+roll", so the ampersand cannot split the query string.
     */
    public static void searchItems(String query, ResponseHandler handler) throws UnsupportedEncodingException,
            InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AssociateTag", URLEncoder.encode("YOUR_ASSOCIATE_TAG", "UTF-8"));
        params.put("Keywords", URLEncoder.encode(query, "UTF-8"));
        params.put("Operation", "ItemSearch");
        params.put("ResponseGroup", "ItemAttributes");
        params.put("SearchIndex", "MP3Downloads");
        params.put("Service", "AWSECommerceService");
        SignedUrlBuilder helper = new SignedUrlBuilder();
        String url = helper.buildUrl(params);
        HttpRequest request = new HttpRequest("GET", url, null, handler);
        executeRequest(request);
    }

    /**
     * Signed profile update; the token is put before the signature so that the signature covers
     * it.
     */
    public static void updateUserInfo(String country, String email, String firstName,
                                      String lastName, String zipCode, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.updateUserInfoUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("country", country);
        params.put("email", email);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("zipCode", zipCode);
        params.put("token", UserPreferences.getAuthToken());
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Combines the profile fields of signUp with the fbId of signInWithFacebook and, like the
     * Facebook sign-in, carries no password.
     */
    public static void signUpWithFacebook(Context context, String country,
                                          String email, String facebookUserId, String firstName, String lastName,
                                          String zipCode, ResponseHandler handler) throws InterruptedException, NoSuchAlgorithmException {
        String url = ApiUrls.fbSignUpUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", AppConfig.getAppId());
        params.put("appVersion", AppConfig.getAppVersion(context));
        params.put("country", country);
        params.put("deviceId", CommonUtils.getDeviceIdHash(context));
        params.put("email", email);
        params.put("fbId", facebookUserId);
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("subsId", CommonUtils.getNoSubscription());
        params.put("zipCode", zipCode);
        params.put("signature", CommonUtils.signParams(params, AppConfig.getSigningSecret()));
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Unsigned POST with only the token; this method does not clear the locally stored token
     * itself.
     */
    public static void signOut(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.signOutUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Unsigned and token-based, unlike updateSubscription, which also carries a device name but is
     * signed.
     */
    public static void setDeviceName(String deviceName, ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.setDeviceNameUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceName", deviceName);
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    public static void getPromotionalApps(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.promotionalAppsUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

    /**
     * Plain GET of a caller-supplied absolute URL, with no parameters and no token added.
     */
    public static void getUrl(String url, ResponseHandler handler) throws InterruptedException {
        HttpRequest request = new HttpRequest("GET", url, null, handler);
        executeRequest(request);
    }

    /**
     * This method and the builders after it through getTracksMeteringUrl each send only the token,
     * unsigned, and differ only in URL and HTTP verb. GET is used here and for the current-time
     * and metering calls, and POST for the other four.
     */
    public static void getAvailableSubscriptions(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.availableSubscriptionsUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

    public static void getUserSubscription(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.userSubscriptionUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    public static void getCurrentTime(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.currentTimeUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

    /**
     * Deregisters the device behind the current token; nothing here changes local preferences.
     */
    public static void deregisterDevice(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.deregisterDeviceUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    public static void isDeviceRegistered(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.isDeviceRegisteredUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    public static void getDeviceName(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.getDeviceNameUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("POST", url, params, handler);
        executeRequest(request);
    }

    /**
     * Returns nothing; the metering address reaches the caller only through the handler's result
     * message.
     */
    public static void getTracksMeteringUrl(ResponseHandler handler) throws InterruptedException {
        String url = ApiUrls.tracksMeteringUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", UserPreferences.getAuthToken());
        HttpRequest request = new HttpRequest("GET", url, params, handler);
        executeRequest(request);
    }

}
