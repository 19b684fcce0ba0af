/*
 * Web client for the privacy policy screen: it loads followed links in the same WebView and hides
 * the activity's loading indicator once a page finishes.
 */
package com.belmetix.mobile.sdk.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyPolicyWebViewClient extends WebViewClient {

	final PrivacyPolicyActivity activity;

	PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		this.activity.hideLoading();
	}

}
