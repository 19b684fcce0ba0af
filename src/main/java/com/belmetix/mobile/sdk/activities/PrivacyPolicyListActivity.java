/*
 * Lets the user pick one policy from a single-choice list. Row 0 is the main policy and rows 1 to
 * n are numbered policies, where n comes from the UrlCount extra. The row given by CurrentUrl
 * starts checked, and returnSelection reports the checked row to the caller as a result code
 * offset by RESULT_FIRST_USER.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belmetix.mobile.support.LocalizedStrings;
import com.belmetix.mobile.support.ResourceLoader;

public class PrivacyPolicyListActivity extends ListActivity {
	private ArrayAdapter adapter;
	private int currentIndex = 0;
	private Button selectButton;
	
	private ResourceLoader resourceLoader;
    private LocalizedStrings localizer;

    /**
     * Reads the UrlCount and CurrentUrl extras from the launching intent; for example, UrlCount 2
     * gives three rows: the localized main title, Privacy Policy 1 and Privacy Policy 2.
     */
    private void populateList() {
		Bundle extras = getIntent().getExtras();
		int urlCount = extras.getInt("UrlCount");
		currentIndex = extras.getInt("CurrentUrl");
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice);
		adapter.add(localizer.getString("belmetix_privacy_policy"));
		for(int i = 0; i < urlCount; i++){
			adapter.add("Privacy Policy " + Integer.toString(i+1));
		}
		setListAdapter(adapter);		
	}
	
	private void setupViews(){
        selectButton = (Button) findViewById(resourceLoader.getViewId("pflx_policy_list_select_button", getApplicationContext()));
        selectButton.setText(localizer.getString("select"));
        selectButton.setOnClickListener(new PrivacyPolicyListClickListener(this));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// currentIndex has already been read by populateList, which onCreate calls before
		// setupViews.
		getListView().setItemChecked(currentIndex, true);
	}
	
	/**
	 * Returns false and sets no result when no row is checked; for example, checking row 0 returns
	 * RESULT_FIRST_USER, which PrivacyPolicyActivity maps back to position 0.
	 */
	protected boolean returnSelection() {
        boolean returned;
		int checkedIndex = getListView().getCheckedItemPosition();
        if(checkedIndex != ListView.INVALID_POSITION) {
        	/* The Return code is selection index + 1
        	 * So that RESULT_CANCELED is not returned
        	 */ 
            checkedIndex += RESULT_FIRST_USER;
            setResult(checkedIndex);
            returned = true;
        } else {
            returned = false;
        }
        return returned;
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		resourceLoader = ResourceLoader.requireInstance();
		localizer = LocalizedStrings.getInstance();
        localizer.reloadIfLocaleChanged(getApplicationContext());
    	populateList();
    	setContentView(resourceLoader.getLayoutId("pflx_sdk_privacy_list", getApplicationContext()));
    	setupViews();
    }
	
}
