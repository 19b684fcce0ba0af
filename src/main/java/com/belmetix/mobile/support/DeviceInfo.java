/*
 * Gathers device, app, version and registration details and turns them into a map of HTTP request
 * headers. One shared instance is made by createInstance and read through getInstance. Version
 * strings come from properties that the resource loader supplies on first use and that are cached
 * afterwards. The OS version, model, brand, app name and version name are URL-encoded as UTF-8
 * before being returned.
 */
package com.belmetix.mobile.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

import com.belmetix.mobile.sdk.BelmetixSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DeviceInfo {

    /**
     * Shared instance; stays null until createInstance runs.
     */
    private static DeviceInfo instance = null;

    /**
     * Cached version properties; while the loader yields null this stays null and the load is
     * tried again on the next read.
     */
    private Properties properties;

    /**
     * Throws IllegalStateException until createInstance has run; it never creates the instance
     * itself.
     */
    public static DeviceInfo getInstance() {
        if (null == instance) {
            throw new IllegalStateException();
        }
        return instance;
    }

    private String readProperty(Context context, String property) {
        if (null == properties) {

            properties = ResourceLoader.requireInstance().loadVersion(context);
        }

        return properties != null ? properties.getProperty(property) : null;
    }

    /**
     * Returns null for null input, and the input unchanged if UTF-8 is unavailable. URLEncoder
     * turns spaces into plus signs, so "Pixel 7" becomes "Pixel+7".
     */
    private String urlEncode(String value) {
        String result = value;
        if (null != value) {
            try {
                result = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.d("Belmetix SDK", "UTF-8 encoding not supported on device");
            }
        }
        return result;
    }

    public static DeviceInfo createInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * A missing property yields an empty string rather than null, so this header value is never
     * null.
     */
    public String getAdVersion(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }
        String result = null;
        result = readProperty(context, "PFLEX_AD_VERSION");
        result = null != result ? result : "";

        return result;
    }

    public String getSdkVersionCode(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }
        String result = null;
        result = readProperty(context, "PFLEX_SDK_VERSION_CODE");
        result = null != result ? result : "";

        return result;
    }

    public String getOsVersion() {
        return urlEncode(Build.VERSION.RELEASE);
    }

    /**
     * Reads the label the package manager shows for this app and URL-encodes it; returns null when
     * the package cannot be found.
     */
    public String getAppName(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }
        CharSequence label = null;

        try {
            int flags = 0;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), flags);
            label = context.getPackageManager().getApplicationLabel(applicationInfo);
        } catch (NameNotFoundException e) {
            Log.e("Belmetix SDK", "Not able to found application name", e);

            label = null;
        }

        return label != null ? urlEncode(label.toString()) : null;
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public int getAppVersionCode(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }

        int result = -1;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (NameNotFoundException e) {
            Log.e("Belmetix SDK", "Application Version Name not found", e);
        }

        return result;
    }

    public String getDeviceModel() {
        return Build.MODEL != null ? urlEncode(Build.MODEL) : "";
    }

    public String getDeviceBrand() {
        return Build.BRAND != null ? urlEncode(Build.BRAND) : "";
    }

    /**
     * A failed lookup leaves result null, which urlEncode passes through, so null is returned.
     */
    public String getAppVersionName(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }

        String result = null;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            Log.e("Belmetix SDK", "Application Version Name not found", e);
        }

        return urlEncode(result);
    }

    /**
     * Scans every registration field in sorted order for one whose validation ids include
     * uspostalcode and takes its registered value; with several matches the last wins. A value
     * 10001 gives zip=10001;country=US. Null when registration is incomplete or nothing matches.
     */
    public String getPostalCode() {
        String result = null;

        BelmetixSdk belmetix = BelmetixSdk.getInstance();
        if (belmetix.hasAllRegistrationData()) {
            AppInfo info = belmetix.getAppInfo();

            for (String fieldId : (Collection<String>) info.getSortedFields()) {
                String[] validation_ids = info.getValidations(fieldId);
                if (null != validation_ids && validation_ids.length > 0) {
                    for (String validation_id : validation_ids) {
                        if (null != validation_id && validation_id.equals("uspostalcode")) {
                            result = belmetix.getRegistrationValue(fieldId);
                        }
                    }
                }
            }
        }

        return null != result ? String.format("zip=%s;country=US", result) : null;
    }

    public String getRefererUri(Context context) {
        if (null == context) {
            throw new IllegalArgumentException();
        }

        return String.format("app://%s/%s/%s", getAppName(context),
                getAppVersionCode(context), getAppVersionName(context));
    }

    public String getUserAgent(Context context) {
        return String.format("os=Android %s; device=%s; carrier=%s; language=%s",
                getOsVersion(), getDeviceModel(), getDeviceBrand(), getLocale(context));
    }

    public String getLocale(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }
        return context.getResources() != null
                && context.getResources().getConfiguration() != null
                && context.getResources().getConfiguration().locale != null ? context.getResources().getConfiguration().locale.toString() : "";

    }

    /**
     * Every getter here needs a non-null context and throws IllegalArgumentException otherwise.
     * Version and locale headers are always present, possibly empty, while the postal code header
     * is added only when registration supplies one.
     */
    public Map getHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        
        headers.put("X-Pflex-Ad-Version", getAdVersion(context));
        headers.put("X-Pflex-Ad-Sdk-Version", getSdkVersionCode(context));
        headers.put("X-Pflex-Referer", getRefererUri(context));
        headers.put("X-Pflex-Agent", getUserAgent(context));
        headers.put("Accept-Language", getLocale(context));

        String postalCode = getPostalCode();
        if (postalCode != null) {
            headers.put("X-Pflex-Postalcode", postalCode);
        }

        return headers;
    }

};
