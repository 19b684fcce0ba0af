/*
 * Keeps one process-wide table of localized strings from the resource loader. initInstance must
 * run before getInstance, and reloadIfLocaleChanged reloads the table when the default locale
 * differs from the one seen at the last load.
 */
package com.belmetix.mobile.support;

import android.content.Context;

import java.util.Locale;
import java.util.Properties;

public class LocalizedStrings {
	
    private static LocalizedStrings instance = null;
    
    public static LocalizedStrings getInstance() {
        if (null == instance) {
            throw new IllegalStateException();
        }
    	return instance;
    }
    
    /**
     * Later calls return the existing instance and ignore the context.
     */
    public static LocalizedStrings initInstance(Context context) {
        if (null == instance) {
            if (null == context) {
                throw new IllegalArgumentException();
            }
            instance = new LocalizedStrings(context);
        }
        return instance;
    }
    
	private Locale locale = Locale.getDefault();
	private Properties strings;

	private LocalizedStrings(Context context) {
		loadStrings(context);	
	}

	private Properties getStrings() {
		return strings;
	}

	private void loadStrings(Context context) {
		strings = new Properties();
		strings = ResourceLoader.requireInstance().loadLocalizedStrings(context);
	}

	public String getString(String key) {
		// A missing key yields an empty string.
		return getStrings().getProperty(key, "");
	}
	
	public void reloadIfLocaleChanged(Context context) {
		Locale current = Locale.getDefault();
		// The context is checked only when a reload is needed.
		if (!current.equals(locale)) {
            if (null == context) {
                throw new IllegalArgumentException();
            }
			loadStrings(context);
			locale = Locale.getDefault();
		}		
	}
}
