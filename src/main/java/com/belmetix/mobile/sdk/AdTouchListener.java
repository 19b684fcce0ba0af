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
    // Opens the offer once per tap, on the press.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      adView.openOffer();
    // The event is left unconsumed.
    return false;
  }
}
