/*
 * Builds the privacy notice as two localized strings joined together, with the second part
 * underlined, and styles a TextView so links in it can be clicked and show in white. Both entry
 * points give the same text. LocalizedStrings must be initialized first, or getInstance throws
 * IllegalStateException.
 */
package com.belmetix.mobile.support;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.belmetix.mobile.model.Offer;

public class PrivacyPolicyText {
    
    private static final String DEFAULT_URL = "http://www.ads-provider.example/privacy_policy.html";
    
    // The url argument is not used; the text only underlines the second part.
    public static SpannableString buildPolicyText(String url) {
        LocalizedStrings strings = LocalizedStrings.getInstance();
        
        String one = strings.getString("privacy1_text");
        int oneLen = one.length();
        
        String two = strings.getString("privacy2_text");
        
        final String text = one + two;
        // The span ends one character short of the text: for parts of lengths 4 and 6 it covers
        // indexes 4 to 8, leaving the final character plain.
        int end = text.length() - 1;

        SpannableString result = new SpannableString(text);
        result.setSpan(new UnderlineSpan(), oneLen, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }    
    
    public static SpannableString getPolicyText() {
        return buildPolicyText(DEFAULT_URL);
    }
    
    public static SpannableString getOfferPolicyText(Offer offer) {
        return buildPolicyText(offer.getPrivacyPolicyUrl());
    }
    
    public static void applyLinkStyle(TextView textView) {
        textView.setLinksClickable(true);
        textView.setLinkTextColor(Color.WHITE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
