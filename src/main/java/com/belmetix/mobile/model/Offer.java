package com.belmetix.mobile.model;

import com.belmetix.mobile.sdk.AdView;

import org.json.JSONObject;

/**
 * One offer as the ad network sends it (and as AppInfo's "registrationOffer" holds it). The
 * values are read from the JSON keys offerId, campaignId, dealId, creativeId, headerText,
 * bodyText, imagePath, privacyPolicyUrl, registrationTitle and registrationMessage; a missing key
 * reads as 0 or "". toString gives the JSON text back, so the offer can travel in an intent.
 */
public class Offer {
  private final JSONObject json;
  /**
   * The banner that asked for this offer, if any. It is not part of the JSON.
   */
  private AdView adView;

  /**
   * A null object gives an offer with no values.
   */
  public Offer(JSONObject json) {
    this.json = json != null ? json : new JSONObject();
  }

  public int getOfferId() { return json.optInt("offerId"); }

  public int getCampaignId() { return json.optInt("campaignId"); }

  public int getDealId() { return json.optInt("dealId"); }

  public int getCreativeId() { return json.optInt("creativeId"); }

  public String getHeaderText() { return json.optString("headerText"); }

  public String getBodyText() { return json.optString("bodyText"); }

  /**
   * Path of the offer's image under the ads URL, starting with "/".
   */
  public String getImagePath() { return json.optString("imagePath"); }

  public String getPrivacyPolicyUrl() { return json.optString("privacyPolicyUrl"); }

  public String getRegistrationTitle() { return json.optString("registrationTitle"); }

  public String getRegistrationMessage() { return json.optString("registrationMessage"); }

  public AdView getAdView() { return adView; }

  public void setAdView(AdView adView) { this.adView = adView; }

  @Override
  public String toString() {
    return json.toString();
  }
}
