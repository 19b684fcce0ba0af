/*
 * A variant of the shared offer form that collects the registration fields the SDK still lacks. It
 * hides the header, uses its own texts and a fixed privacy URL, and on submit saves the fields and
 * returns RESULT_OK.
 */
package com.belmetix.mobile.sdk.activities;

import android.os.Bundle;

public class MissingInfoActivity extends OfferActivity
{
  @Override
  protected void submit()
  {
    // MultiOfferActivity takes RESULT_OK as a signal to rerun its confirm step; any other result
    // declines.
    setResult(RESULT_OK);
    saveFieldsToSession();
    finish();
  }
  
  @Override
  protected void readOfferFromIntent()
  {
    // Reads nothing from the intent, because this screen is not tied to a particular offer.
    setPrivacyUrl("http://www.adstats.example/privacy_policy.html");
  }
  
  @Override
  protected void bindViews()
  {
    super.bindViews();
    this.hideHeader();
    setBodyText(localizer.getString("missing_info_header"));
  }
  
  @Override
  protected String getDeclineText()
  {
    return localizer.getString("missing_info_decline");
  }
  
  @Override
  protected String getConfirmText()
  {
    return localizer.getString("missing_info_confirm");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setTitle(localizer.getString("missing_info_title"));
  }
}
