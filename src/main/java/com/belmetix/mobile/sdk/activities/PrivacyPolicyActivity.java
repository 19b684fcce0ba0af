/*
 * Shows a privacy policy in a WebView. The first page is the launching intent's data URL, and an
 * optional PrivacyUrls string array adds more policies, reachable through the other-policies
 * button. That button's path opens PrivacyPolicyListActivity for a result, and the chosen list
 * position comes back encoded in the result code: position 0 reloads the intent URL and position n
 * loads the nth extra URL. A progress dialog is shown for each page load.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.support.ResourceLoader;

public class PrivacyPolicyActivity extends Activity {	
	// the pre-loading progress dialog
	private ProgressDialog loadingDialog;
	private WebView webView;
	private String[] otherPolicyUrls;
	/**
	 * Position last chosen from the list, 0 for the intent URL or n for otherPolicyUrls[n-1]; it
	 * is passed back to the list so that row starts checked.
	 */
	private int currentPolicyIndex = 0;
	private ResourceLoader resourceLoader;
	private LocalizedStrings localizer;
	private Button otherPoliciesButton;
	private Button closeButton;
	
	/**
	 * Shows the loading dialog;
	 */
	private void showLoading(){
		// One dialog is created on first use and reused for every later load.
		if(loadingDialog == null){
			loadingDialog = new ProgressDialog(this);
		}
		
		loadingDialog.show();
	}
	
	/**
	 * Hides the loading dialog
	 */
	final void hideLoading(){
		// Errors from dismiss are ignored, so hiding the dialog when it is already gone or its
		// window is closing does nothing.
		if(loadingDialog != null){
			try{
				loadingDialog.dismiss();
			}catch(Exception e){ /* Ignore */ }
		}
	}
	
	private void setupViews(){
		webView = (WebView) findViewById(resourceLoader.getViewId("pflx_privacy_policy_webview", getApplicationContext()));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
		
		loadPage(getIntent().getDataString());
		
		// Extra URLs
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			otherPolicyUrls = extras.getStringArray("PrivacyUrls");
		}
		
		closeButton = (Button) findViewById(resourceLoader.getViewId("pflx_close_policies_button", getApplicationContext()));
		closeButton.setText(localizer.getString("close"));
		closeButton.setOnClickListener(new PrivacyPolicyCloseListener(this));

    	otherPoliciesButton = (Button) findViewById(resourceLoader.getViewId("pflx_other_policies_button", getApplicationContext()));
    	otherPoliciesButton.setText(localizer.getString("other_policies"));
    	otherPoliciesButton.setOnClickListener(new PrivacyPolicyActionListener(this));
		// The button is hidden when no extra URLs were supplied.
		if(otherPolicyUrls == null || otherPolicyUrls.length == 0){
			otherPoliciesButton.setVisibility(View.GONE);
		}
		
	}
	
    protected void openPolicyList() {
        Intent policyListActivity = new Intent(this, PrivacyPolicyListActivity.class);
        // The list receives only the count of extra URLs and the current position, not the URLs
        // themselves; request code 1 is matched in onActivityResult.
        policyListActivity.putExtra("UrlCount", otherPolicyUrls.length);
        policyListActivity.putExtra("CurrentUrl", currentPolicyIndex);
        startActivityForResult(policyListActivity, 1);
    }
	
	protected void loadPage(String url) {
	    showLoading();
	    webView.loadUrl(url);
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with a code that is neither OK nor cancelled counts as a selection. For
        // example, a returned RESULT_FIRST_USER + 2 gives position 2 and loads otherPolicyUrls[1].
        // A position past the end of the array loads nothing but is still stored.
        if((1 == requestCode) && (resultCode != RESULT_CANCELED) && (resultCode != RESULT_OK)) {
            int position = resultCode-RESULT_FIRST_USER;
            if(position == 0){
                loadPage(getIntent().getDataString());
            } else if(position < otherPolicyUrls.length+1){
                loadPage(otherPolicyUrls[position-1]);
            }
            currentPolicyIndex = position;
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader and localizer must be ready before setContentView and setupViews, which both
		// look up resources by name.
		resourceLoader = ResourceLoader.requireInstance();
        localizer = LocalizedStrings.getInstance();
        localizer.reloadIfLocaleChanged(getApplicationContext());
		setTitle(localizer.getString("privacy_policy_title"));
        setContentView(resourceLoader.getLayoutId("pflx_sdk_privacy_policy", getApplicationContext()));
		setupViews();
	}
}
