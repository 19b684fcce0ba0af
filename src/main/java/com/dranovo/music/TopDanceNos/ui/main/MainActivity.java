/*
 * Hosts the main screen and forwards its lifecycle calls and incoming intents to a MainPresenter.
 * onCreate either quits early when the song queue is empty, or inflates the layout, builds and
 * binds the presenter, and passes it the launch intent. onNewIntent and onActivityResult later
 * feed intents into the same presenter.onIntent path.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dranovo.music.TopDanceNos.MainService;
import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.ui.BaseActivity;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.comp.playlist.SongQueue;

public class MainActivity extends BaseActivity {
	private MainPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SongQueue playlistService = (SongQueue)ComponentRegistry.getComponent(0);
		// A null queue does not block startup. Only a registered queue with no songs makes the
		// activity stop MainService and finish, which leaves presenter unset.
		if (playlistService != null && !playlistService.hasSongs()) {
			Logger.logError("No Playlist : Finishing MainActivity");
			stopService(new Intent(this, MainService.class));
			finish();
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(R.layout.main_activity, null);
			setContentView(contentView);
			presenter = new MainPresenter(contentView, this, activityHelper);
			presenter.bind();
			handleIntent(getIntent());
		}
		
	}
	
	@Override
	public void onNewIntent(Intent newIntent) {
		// Set first, so later getIntent() calls, such as the playlist button's, see the
		// newest intent.
		setIntent(newIntent);
		handleIntent(newIntent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		presenter.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.resume();
	}
	
	@Override
	public void releaseResources() {
		// presenter is still null when onCreate finished early because the queue was empty.
		if (presenter != null) {
			presenter.destroy();
		}
		super.releaseResources();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only request code 4 with RESULT_OK is turned into the login-success action for the
		// presenter. Any other result for code 4 is dropped, and other codes go to the base class.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.fb.login.success");
                presenter.onIntent(intent, null);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void handleIntent(Intent intent) {
		presenter.onIntent(intent, null);
	}
}
