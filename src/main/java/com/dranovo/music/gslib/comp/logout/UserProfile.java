/*
 * Collects a user's profile from XML as a flat element handler: each text node whose name matches
 * a known field, in any letter case, fills that public field, while nested elements and attributes
 * are ignored.
 */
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
     * Returns null for every nested element, so no child handlers are built.
     */
    @Override
    public ElementHandler createChild(String nodeName) {
        return null;
    }

    @Override
    public void addChild(String nodeName, ElementHandler child) {
    }

    @Override
    public void setText(String nodeName, String text) {
        if ("FIRSTNAME".equalsIgnoreCase(nodeName)) {
            this.firstName = text;
        } else if ("LASTNAME".equalsIgnoreCase(nodeName)) {
            this.lastName = text;
        } else if ("EMAIL".equalsIgnoreCase(nodeName)) {
            this.email = text;
        } else if ("COUNTRY".equalsIgnoreCase(nodeName)) {
            this.country = text;
        } else if ("ZIP".equalsIgnoreCase(nodeName)) {
            this.zip = text;
        } else if ("BELMETIX".equalsIgnoreCase(nodeName)) {
            // parseBoolean gives true only for "true" in any letter case; any other text, or null,
            // gives false.
            this.belmetixEnabled = Boolean.parseBoolean(text);
        } else if ("TOKEN".equalsIgnoreCase(nodeName)) {
            this.token = text;
        }
    }

    @Override
    public void setAttribute(String nodeName, String name, String value) {
    }
}
