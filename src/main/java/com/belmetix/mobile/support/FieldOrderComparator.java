/*
 * Compares registration field JSON objects for AppInfo.getSortedFields: lower order first, ties
 * broken by display name ignoring case.
 */
package com.belmetix.mobile.support;

import android.util.Log;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

final class FieldOrderComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareFields((JSONObject) object1, (JSONObject) object2);
	}
	
	public int compareFields(JSONObject fieldObject1, JSONObject fieldObject2) {
		int returnValue = 0;
		try {
			int order1 = fieldObject1.getInt("order");
			int order2 = fieldObject2.getInt("order");
			// The difference gives the sign directly: orders 1 and 3 give -2, so the first field
			// sorts ahead.
			returnValue = order1 - order2;
			if (returnValue == 0) {
				if (fieldObject1.getString("displayName") != null && fieldObject2.getString("displayName") != null) {
					returnValue = fieldObject1.getString("displayName").compareToIgnoreCase(fieldObject2.getString("displayName"));
				}
			}
		} catch (JSONException e) {
			// If order or displayName is missing the error is logged and the pair compares as
			// equal, 0, since displayName is only read once the orders already match.
			Log.e("Belmetix SDK", "Error sorting fields", e);
		}
		return returnValue;
	}
}
