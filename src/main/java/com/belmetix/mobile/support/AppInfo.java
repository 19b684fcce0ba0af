/*
 * Holds app configuration parsed from a JSON asset, by default AppInfo.json, and reads typed
 * values from it. Every getter catches JSONException, logs it and falls back: null for strings and
 * objects, 0 for pid, an empty array for validations. Registration lookups go through the
 * registrationFields object: getDisplayName and getValidations find one field by key through
 * getRegistrationField, and getSortedFields orders all field keys with FieldOrderComparator.
 */
package com.belmetix.mobile.support;

import android.content.Context;
import android.util.Log;

import com.belmetix.mobile.model.Offer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo extends JSONObject {

	/**
	 * Shared comparator holding no state, ordering registration field objects by order value and
	 * then display name.
	 */
	private static final Comparator fieldComparator = new FieldOrderComparator();
	
	public AppInfo() {
	}
	
	public AppInfo(String json) throws JSONException {
		super(json);
	}
	
	public static AppInfo load(Context context) {
		return loadFromAsset(context, "AppInfo.json");
	}

	/**
	 * A missing asset or malformed JSON is logged and an empty AppInfo is returned, so callers
	 * never get null; its getters then take their fallback values.
	 */
	public static AppInfo loadFromAsset(Context context, String filename) {
		AppInfo appInfo = new AppInfo();
		try {
			InputStream inputStream = context.getAssets().open(filename);
			String configuration = ResourceLoader.readAll(inputStream);
			appInfo = new AppInfo(configuration);
		} catch (IOException e) {
			Log.e("Belmetix SDK", "Error loading AppInfo file", e);
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error parsing AppInfo", e);
		}
		return appInfo;
	}
	
	private JSONObject getRegistrationFields() {
		JSONObject fieldsObject = null;
		try {
			fieldsObject = getJSONObject("registrationFields");
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return fieldsObject;
	}
	
	private JSONObject getRegistrationOfferData() {
		JSONObject offerObject = null;
		try {
			offerObject = getJSONObject("registrationOffer");
		}
		catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return offerObject;
	}
	
	public String getSubSourceId() {
		String subSourceId = null;
		try {
			subSourceId = getString("subSourceId");
		}
		catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return subSourceId;
	}
	
	public JSONObject getRegistrationField(String name) {
		JSONObject fieldObject = null;
		JSONObject fieldsObject = getRegistrationFields();
		try {
			fieldObject = fieldsObject != null ? fieldsObject.getJSONObject(name) : null;
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return fieldObject;
	}
	
	public Integer getPid() {
		// Starts at 0 so a missing or non-integer pid yields 0 rather than null.
		Integer pid = 0;
		try {
			pid = getInt("pid");
		}
		catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return pid;
	}

	public String getDisplayName(String key) {
		String displayName = null;
		JSONObject fieldObject = getRegistrationField(key);
		try {
			displayName = fieldObject != null ? fieldObject.getString("displayName") : null;
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
		}
		return displayName;
	}

	public Offer getRegistrationOffer() {
		// Returns null when registrationOffer is absent; otherwise the offer object is wrapped in
		// an Offer.
		return getRegistrationOfferData() != null ? new Offer(getRegistrationOfferData()) : null;
	}

	public String[] getValidations(String key) {
		String[] validations = null;
		JSONObject fieldObject = getRegistrationField(key);
		try {
			// A missing field gives an empty array here; a field present without a validations
			// array throws and the catch also gives an empty array.
			JSONArray validationsArray = fieldObject != null ? fieldObject.getJSONArray("validations") : new JSONArray();
			validations = new String[validationsArray.length()];
			for (int i = 0; i < validationsArray.length(); i++) {
				validations[i] = validationsArray.getString(i);
			}
		} catch (JSONException e) {
			Log.e("Belmetix SDK", "Error reading JSON", e);
			validations = new String[0];
		}
		return validations;
	}

	/**
	 * The TreeMap is keyed by each field's JSON object with its key as value, so values() come
	 * back in comparator order: "zip" with order 2 and "email" with order 1 give [email, zip]. Two
	 * fields with equal order and display name compare as the same map key, so only one of their
	 * keys remains.
	 */
	public Collection getSortedFields() {
		TreeMap fields = new TreeMap(fieldComparator);
		JSONObject fieldsObject = getRegistrationFields();
		if (fieldsObject != null) {
			Iterator<String> iterator = fieldsObject.keys();
			while(iterator.hasNext()) {
				String key = iterator.next();
				try {
					JSONObject fieldObject = fieldsObject.getJSONObject(key);
					fields.put(fieldObject , key);
	            } catch (JSONException e) {
	            	Log.e("Belmetix SDK", "Error reading JSON", e);
	            }
			}
		}
		return fields.values();
	}
}
