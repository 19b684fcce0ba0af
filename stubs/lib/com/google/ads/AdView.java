/*
 * Stand-in for the ad banner library (com.google.ads): a plain banner view that shows the word
 * "Ad" and reports each load as received. No ad network is reached.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
        if (listener != null) listener.onReceiveAd(this);
    }

    /** Stops loading the banner. */
    public void stopLoading() {
        setText("");
    }
}
