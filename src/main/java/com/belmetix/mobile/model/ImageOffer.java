package com.belmetix.mobile.model;

import android.graphics.drawable.Drawable;

import com.belmetix.mobile.sdk.AdView;

/**
 * An offer for a banner together with its loaded image. The banner shows the image as the logo,
 * the offer's header text as line 1 and its body text as line 2.
 */
public class ImageOffer {
  private final Offer offer;
  private Drawable image;

  public ImageOffer(Offer offer) {
    this.offer = offer;
  }

  public Offer getOffer() { return offer; }

  public AdView getAdView() { return offer.getAdView(); }

  public String getImagePath() { return offer.getImagePath(); }

  /**
   * Set from the image load's background thread, before the offer is delivered.
   */
  public void setImage(Drawable image) { this.image = image; }

  /**
   * The loaded image; null when its bytes did not decode.
   */
  public Drawable getLogo() { return image; }

  public CharSequence getTextLine1() { return offer.getHeaderText(); }

  public CharSequence getTextLine2() { return offer.getBodyText(); }
}
