/*
 * Builds AlertDialog builders for the registration flow, taking text from LocalizedStrings or from
 * an Offer. createRegistrationDialog falls back to the localized thank-you message when there is
 * no offer or the offer has neither title nor message, and otherwise sets only the non-blank
 * parts.
 */
package com.belmetix.mobile.support;

import android.app.AlertDialog;
import android.content.Context;

import com.belmetix.mobile.model.Offer;

public class DialogHelper {

	public static AlertDialog.Builder createThankYouDialog(Context context)
	{
		LocalizedStrings strings = LocalizedStrings.getInstance();
		return new AlertDialog.Builder(context)
	    .setMessage(strings.getString("thank_you_for_registering"));
	}
	
	/**
	 * Callers get a builder and must show it themselves; an offer with a title and an empty
	 * message gives a dialog with a title only.
	 */
	public static AlertDialog.Builder createRegistrationDialog(Context context, Offer offer)
	{
		AlertDialog.Builder builder = null;
		if(offer == null) {
			builder = createThankYouDialog(context);
		}
		else {
			String title = offer.getRegistrationTitle();
			String message = offer.getRegistrationMessage();
			// If both are blank, go to thank you
			if(isBlank(title) && isBlank(message)) {
				builder = createThankYouDialog(context);
			}
			else {
				builder = new AlertDialog.Builder(context);
				if(!isBlank(title)) {
					builder.setTitle(title);
				}
				if(!isBlank(message)) {
					builder.setMessage(message);
				}
			}
		}
		
		return builder;
	}

	/**
	 * Blank means null or zero length; whitespace-only text counts as not blank and is shown.
	 */
	private static boolean isBlank(String message) {
		return message == null || message.length() == 0;
	}

	public static AlertDialog.Builder createNoOffersDialog(Context context)
	{
		LocalizedStrings strings = LocalizedStrings.getInstance();
		return new AlertDialog.Builder(context)
	    .setMessage(strings.getString("no_offers_selected"));
	}
}
