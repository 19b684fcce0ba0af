/*
 * A banner view that inflates its layout hidden and asks the SDK singleton to fetch one offer. It
 * shows itself with an animation once the SDK hands an image offer back through displayAd. A
 * Handler that uses this view as its callback fires message 1 every refresh interval, and each
 * tick refetches only while the window has focus, then queues the next tick. Detaching from the
 * window drops the pending tick and attaching queues one again. A touch on the view opens a
 * confirmation activity for the offer it currently shows.
 */
package com.belmetix.mobile.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmetix.mobile.model.ImageOffer;
import com.belmetix.mobile.support.ResourceLoader;
import com.belmetix.mobile.sdk.activities.OfferConfirmationActivity;

/**
 * Single offer ad view.
 */
public class AdView extends RelativeLayout implements Handler.Callback
{
  /**
   * Bound to this view as its callback; message 1 is the only kind it handles, the refresh tick.
   */
  private Handler refreshHandler;
  /**
   * Null until the first displayAd, and openOffer does nothing while it is null.
   */
  private ImageOffer currentAd;
  private ResourceLoader resources;

  /**
   * Needs BelmetixSdk.init to have run, because getInstance throws IllegalStateException otherwise.
   * The first fetch starts at once, then the timer repeats every refresh interval.
   */
  public AdView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    Log.d("SDK", "AdView constructor from attributeSet");
    resources = ResourceLoader.requireInstance();
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(resources.getLayoutId("pflx_sdk_adview", getContext()), this);
    // Stays hidden until displayAd has filled the views and showAdView makes it visible.
    setVisibility(View.GONE);
    // The fetch runs as an async task, so this returns at once; the SDK routes the loaded offer
    // back to displayAd through its onOfferImageLoaded.
    refreshAd();
    BelmetixSdk sdk = BelmetixSdk.getInstance();
    refreshHandler = new Handler(this);
    // The first tick comes one interval later (60000 ms by default); from then on handleMessage
    // queues each next one.
    refreshHandler.sendEmptyMessageDelayed(1, sdk.getRefreshInterval());
    this.setOnTouchListener(new AdTouchListener(this));
  }

  private void showAdView()
  {
    Log.d("SDK", "Refreshing View");
    requestLayout();
    setVisibility(View.VISIBLE);
    startAnimation(AnimationUtils.makeInChildBottomAnimation(getContext()));
  }
  
  protected void refreshAd()
  {
    Log.d("SDK", "Refreshing Ad");
    BelmetixSdk sdk = BelmetixSdk.getInstance();
    sdk.fetchAd(this);
  }

  public void displayAd(ImageOffer offer) {
    Log.d("SDK", "Displaying Ad");
    // Kept before the views are filled, so a tap from now on opens this offer.
    this.currentAd = offer;
    ((ImageView) findViewById(resources.getViewId("pflx_logo",getContext())))
        .setImageDrawable(offer.getLogo());
    ((TextView) findViewById(resources.getViewId("pflx_offer_text1",getContext()))).setText(offer.getTextLine1());
    ((TextView) findViewById(resources.getViewId("pflx_offer_text2",getContext()))).setText(offer.getTextLine2());
    // Runs on every refresh, so the slide-in animation plays again for each new offer.
    showAdView();
  }

  protected void openOffer() {
    if (this.currentAd != null) {
      Intent i = new Intent(this.getContext(), OfferConfirmationActivity.class);
      // The offer travels as its string form under the "offer" extra; the confirmation activity
      // has to rebuild it from that string.
      i.putExtra("offer", this.currentAd.getOffer().toString());
      getContext().startActivity(i);
    }
  }

  /**
   * The timer the constructor started stops while the view is out of its window and starts again
   * when the view is back.
   */
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The constructor already queued a tick, so the first attach finds one pending and adds no
    // second; only after a detach cleared it is a new one queued.
    if (!refreshHandler.hasMessages(1))
      refreshHandler.sendEmptyMessageDelayed(1, BelmetixSdk.getInstance().getRefreshInterval());
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Removing the pending tick breaks the self-rescheduling loop until the view is attached
    // again.
    refreshHandler.removeMessages(1);
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // Only refresh while visible to the user, but keep the timer running.
    if (this.hasWindowFocus())
      this.refreshAd();

    BelmetixSdk sdk = BelmetixSdk.getInstance();
    // Queued whether or not a fetch ran, so an unfocused view keeps ticking and fetches again as
    // soon as it regains focus.
    refreshHandler.sendEmptyMessageDelayed(1, sdk.getRefreshInterval());
    
    return false;
  }
}
