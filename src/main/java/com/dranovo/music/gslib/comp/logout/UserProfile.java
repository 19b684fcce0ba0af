package com.dranovo.music.gslib.comp.logout;

import com.dranovo.music.gslib.xml.ElementHandler;

/**
 * Summary of the user profile
 *
 */
public class UserProfile implements ElementHandler {
    public String firstName;
    public String lastName;
    public String email;
    public String country;
    public String zip;
    public String token;
    public boolean belmetixEnabled;

    /**
     * Returns no child handler for any element, so this handler only reads flat text values.
     */
    @Override
    public ElementHandler createChild(String id) {
        return null;
    }

    @Override
    public void addChild(String id, ElementHandler child) {
    }

    /**
     * Tag names match case-insensitively; unknown tags are ignored, and a repeated tag overwrites
     * the earlier value.
     */
    @Override
    public void setText(String content, String text) {
        if ("FIRSTNAME".equalsIgnoreCase(content)) {
            this.firstName = text;
        } else if ("LASTNAME".equalsIgnoreCase(content)) {
            this.lastName = text;
        } else if ("EMAIL".equalsIgnoreCase(content)) {
            this.email = text;
        } else if ("COUNTRY".equalsIgnoreCase(content)) {
            this.country = text;
        } else if ("ZIP".equalsIgnoreCase(content)) {
            this.zip = text;
        } else if ("BELMETIX".equalsIgnoreCase(content)) {
            this.belmetixEnabled = Boolean.parseBoolean(text);
        } else if ("TOKEN".equalsIgnoreCase(content)) {
            this.token = text;
        }
    }

    @Override
    public void setAttribute(String attribute, String key, String value) {
    }
}
