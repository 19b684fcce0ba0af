/*
 * WebView client for the Facebook like plugin. When the page navigates to the mobile Facebook
 * login, it stops that load and starts FacebookConnectActivity for a result instead. Other URLs
 * load in the WebView as usual, and a load error hides the view.
 */
package com.dranovo.music.TopDanceNos.ui.facebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranovo.music.gslib.util2.Logger;

public class FacebookLoginWebViewClient extends WebViewClient {

	private final Activity activity;

	private final String likeUrl = "http://www.facebook.com/connect/uiserver.php?social_plugin=like&method=opt.inlike&display=popup&secure=false";

	private final String loginUrl = "http://m.facebook.com/login.php?skip_api_login=1&social_plugin=like";

	private void requestFacebookLogin() {
		Logger.logInfo("requestFacebookLogin() ");
		Intent loginIntent = new Intent(activity, FacebookConnectActivity.class);
		// The hosting activity's onActivityResult must match request code 4 to receive the login
		// result.
		activity.startActivityForResult(loginIntent, 4);
	}

	public FacebookLoginWebViewClient(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		view.setVisibility(View.INVISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every navigation makes the view visible again, which undoes a hide left by an earlier
		// load error.
		view.setVisibility(View.VISIBLE);
		boolean rc = false;
		// The like plugin's login page is replaced by the native Facebook login
		if (url.contains(loginUrl)) {
			requestFacebookLogin();
			rc = true;
		}
		// Returning false lets the WebView load the URL itself; true means the login URL was
		// handled here.
		return rc;
	}
}
