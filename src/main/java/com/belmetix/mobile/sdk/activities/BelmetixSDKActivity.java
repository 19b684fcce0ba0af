/*
 * Example screen that creates the SDK instance, inflates the example layout and looks up the
 * AdView declared in it. bindAdView must run after setContentView, because findViewById only
 * searches the layout already inflated into the window.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dranovo.music.TopDanceNos.R;
import com.belmetix.mobile.sdk.AdView;
import com.belmetix.mobile.sdk.SdkApi;
import com.belmetix.mobile.sdk.SdkFactory;

public class BelmetixSDKActivity extends Activity{
	private SdkApi belmetixSdk;
	private AdView adView;
	
	private void bindAdView(){
		adView = (AdView) findViewById(R.id.pflx_example_adview);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // SdkFactory.createSdk is given the Application, not this Activity.
        belmetixSdk = SdkFactory.createSdk(getApplication());
        setContentView(R.layout.pflx_sdk_example);
        
        bindAdView();
	}
}
