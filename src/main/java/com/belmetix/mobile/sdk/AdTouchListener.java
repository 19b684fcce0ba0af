package com.belmetix.mobile.sdk;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener
{
  final AdView adView;
  
  /* package */ AdTouchListener(AdView adView)
  {
    this.adView = adView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Runs on every touch event, not only when the finger is lifted.
    adView.openOffer();
    // The event is left unconsumed.
    return false;
  }
}
