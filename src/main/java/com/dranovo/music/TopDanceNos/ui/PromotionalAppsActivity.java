/*
 * Sets up the promotional apps screen, shows a progress dialog and asks MusicApi for the app list,
 * which PromotionalAppsCallback receives. The list's click listener calls back into onAppClicked,
 * and the close button and exit animation are wired to helper listeners that hold this activity.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.comp.promotion.PromotionalApp;
import com.dranovo.music.gslib.comp.promotion.PromotionalAppList;
import com.dranovo.music.gslib.util2.Logger;

/**
 * Lists the promotional apps from the server with their artwork; a row opens the app's link.
 */
public class PromotionalAppsActivity extends BaseActivity {

	ListView promoList;
	final PromotionalAppList appList = new PromotionalAppList();
	PromotionalAppsAdapter adapter;
	View selectedView;
	View animatedView;
	Animation exitAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotionalapps_activity);
		promoList = (ListView) findViewById(R.id.promoList);
		promoList.setOnItemSelectedListener(new ItemSelectionListener(this));
		promoList.setOnItemClickListener(new PromotionalAppsItemClickListener(this));
		animatedView = findViewById(R.id.promo_panel);
		exitAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out);
		exitAnimation.setAnimationListener(new AnimationFinishListener(this));
		findViewById(R.id.promo_close).setOnClickListener(new AnimateOnClickListener(this));

		// The progress dialog is up before the request, so its timeout callback covers the whole
		// call. An exception from starting the request is only logged.
		activityHelper.showProgress(null, "Loading...", new PromotionalAppsTimeoutCallback(this));
		try {
			MusicApi.getPromotionalApps(new PromotionalAppsCallback(this, appController));
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Shows the artwork, or the no-artwork image when there is none.
	 */
	void showArtwork(Bitmap artwork, ImageView view) {
		if (artwork == null) {
			view.setImageResource(R.drawable.no_artwork);
		} else {
			view.setImageBitmap(artwork);
		}
	}

	void onAppClicked(View view) {
		// getPositionForView maps the tapped row back to its adapter position. The item there is
		// the PromotionalApp whose url is parsed and opened with ACTION_VIEW.
		PromotionalApp app = (PromotionalApp) promoList.getItemAtPosition(promoList.getPositionForView(view));
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
	}
}
