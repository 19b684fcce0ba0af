/*
 * Controls the main screen. It builds three frame views from the root layout, makes contentFrame
 * the root, and links parents from content to top to bottom. It also registers itself as listener
 * on the frames and on the playback and song-queue components. onIntent is the single entry point:
 * it matches the intent action and then navigates, shows an alert or progress dialog through the
 * DialogPresenter, or forwards the intent to one or more frames. Dialog buttons are served by this
 * package's listener classes, which call back through the activity and contentFrame fields.
 * destroy removes the registrations that bind makes.
 */
package com.dranovo.music.TopDanceNos.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.ui.BaseActivity;
import com.dranovo.music.TopDanceNos.ui.SettingsActivity;
import com.dranovo.music.TopDanceNos.ui.main.playback.PlayerPagesView;
import com.dranovo.music.TopDanceNos.ui.main.playback.PlayerPanel;
import com.dranovo.music.TopDanceNos.ui.main.playback.PlayerTabsView;
import com.dranovo.music.gslib.dialog.DialogPresenter;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ui.UiContainer;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

/**
 * Wires the top, content and bottom frames of the main screen and
 * routes incoming intents to them.
 */
public class MainPresenter extends UiContainer {
	/**
	 * Package-visible so the dialog listeners can reach the application object and the offline
	 * action can start and finish activities.
	 */
	final BaseActivity activity;
	/**
	 * Looked up once in the constructor from registry entry 3. It may be null, which
	 * hasActiveSubscription treats as no subscription.
	 */
	private final SubscriptionManager subscription;
	private final DialogPresenter dialogs;
	
	private final PlayerPanel topFrame;
	/**
	 * Package-visible because the positive, negative and neutral listeners send their button
	 * action intents to this frame.
	 */
	final PlayerPagesView contentFrame;
	private final PlayerTabsView bottomFrame;
	
	public MainPresenter(View rootView, BaseActivity activity, DialogPresenter dialogs) {
		this.activity = activity;
		this.dialogs = dialogs;
		topFrame = new PlayerPanel(rootView.findViewById(R.id.id_top_frame_layout), this.activity);
		contentFrame = new PlayerPagesView(
				rootView.findViewById(R.id.id_content_frame_layout),
				this,
				this.activity);
		bottomFrame = new PlayerTabsView(
				rootView.findViewById(R.id.id_bottom_frame_layout),
				contentFrame,
				this.activity,
				this.dialogs);
		
		// The root is contentFrame. Its parent is topFrame, and topFrame's parent is bottomFrame.
		setRoot(contentFrame);
		
		contentFrame.setParent(topFrame);
		topFrame.setParent(bottomFrame);
		bind();
		
		subscription = (SubscriptionManager)ComponentRegistry.getComponent(3);
	}
	
	/**
	 * The offline action starts as a new task that clears the top, and this screen finishes,
	 * however the screen was opened.
	 */
	final void openOfflinePlaylist() {
		final String offlineAction = "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page.in.offline.mode";
        Intent intent = new Intent(offlineAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
	}
	
	/**
	 * True only when a subscription component is registered, reports isExpiringWithinWeek, and
	 * does not need an online check. The result decides whether the offline dialog offers Go
	 * Offline!.
	 */
	private boolean hasActiveSubscription() {
		return (subscription != null) && subscription.isExpiringWithinWeek() && !subscription.isNeedsOnlineCheck();
	}
	
	
	/**
	 * Builds a non-cancelable alert whose Exit button stops the sync service. The Go Offline!
	 * button is added only when goOfflineWillHelp is true, so with false the only way out is Exit.
	 */
	private void showOfflineDialog(boolean goOfflineWillHelp) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final String message = "Internet connection not available. Please check your network settings for active internet connection.";
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("Exit", new ExitAppListener(this));
		if (goOfflineWillHelp) {
			builder.setNegativeButton("Go Offline!", new GoOfflineListener(this));
		}
		final AlertDialog alert = builder.create();
		dialogs.show(alert, null);
	}
	
	/**
	 * Registers this presenter with all three frames and, when they exist in the registry, with
	 * entries 2 and 0 as playback controller and song queue. destroy removes the same
	 * registrations.
	 */
	public void bind() {
		topFrame.setListener(this);
		contentFrame.setListener(this);
		bottomFrame.setListener(this);
		
		PlaybackController playbackComponent = (PlaybackController)ComponentRegistry.getComponent(2);
		if (playbackComponent != null) {
			playbackComponent.addListener(this);
		}
		
		SongQueue playlistService = (SongQueue)ComponentRegistry.getComponent(0);
		if (playlistService != null) {
			playlistService.addListener(this);
		}
	}
	
	@Override
	public void pause() {
	}
	
	/**
	 * Builds an alert from extras. The title, the message and each of the three buttons are set
	 * only when their string is non-null and non-empty, so a bundle with just a message and
	 * positive text yields a one-button alert. Every button listener receives the same extras and
	 * reads its own action key on click.
	 */
	private void showDialog(Bundle extras) {
		final String title = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.title");
		final String message = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.message");
		final String posTitle = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.positive.button.text");
		final String negTitle = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.negative.button.text");
		final String neutTitle = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.dialog.neutral.button.text");
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (message != null && message.length() > 0) {
			builder.setMessage(message);
		}
		if (posTitle != null && posTitle.length() > 0) {
			builder.setPositiveButton(posTitle, new PositiveActionListener(this, extras));
		}
		if (negTitle != null && negTitle.length() > 0) {
			builder.setNegativeButton(
				negTitle,
				new NegativeActionListener(this, extras));
		}
		if (neutTitle != null && neutTitle.length() > 0) {
			builder.setNeutralButton(
				neutTitle,
				new NeutralActionListener(this, extras));
		}
		
		// Defaults to false, so the dialog cannot be cancelled unless the extras ask for it.
		final boolean cancelable = extras.getBoolean(
				"com.dranovo.music.gslib.IntentConstants.extra.dialog.boolean.is.cancelable",
				false);
		builder.setCancelable(cancelable);
		
		//finally create it and show it
		final AlertDialog alert = builder.create();
		dialogs.show(alert, null);
	}
	
	@Override
	public void onIntent(Intent intent, Object payload) {
		final String action = intent.getAction();
		final Bundle extras = intent.getExtras();
		// Opening the playlist page means leaving this screen, so the activity only finishes.
		if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page".equals(action)) {
			activity.finish();
		}
		else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.settings.page".equals(action)) {
			Intent i = new Intent(activity, SettingsActivity.class);
			activity.startActivity(i);
		}
		else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.show.dialog".equals(action)) {
			// Show-dialog intents without extras are ignored.
			if (extras != null) {
				showDialog(extras);
			}
		}
		else if ("com.dranovo.music.gslib.IntentConstants.action.throw.an.error".equals(action)) {
			if (extras != null) {
				final String message;
				// The error value picks the message. The same value goes to ErrorDialogListener,
				// which acts after OK only on session-expired and force-upgrade. An unrecognised
				// value gives an empty message with just an OK button.
				final String errorMessage = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.error.message");
				if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
					message = "Your current session is expired. Please login again.";
				} else if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
					message = "A new version of application is available in market. Please install the update for continue using the application.";
				} else if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.song.url.failed")) {
					message = "Your device is currently offline. Please check your network connections and try to play the song again.";
					// For a failed song URL, the offline dialog replaces the OK alert only when
					// the network is down. When the network is up, the offline text is shown in
					// the OK alert below.
					boolean online = NetworkUtil.isNetworkAvailable();
					if (!online) {
						boolean goOfflineWillHelp = hasActiveSubscription();
						showOfflineDialog(goOfflineWillHelp);
						return;
					}
				} else {
					message="";
				}
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("OK", new ErrorDialogListener(this, errorMessage));
				final AlertDialog alert = builder.create();
				dialogs.show(alert, null);
			}
		} 
		else if ("com.dranovo.music.gslib.IntentConstants.action.player.prepare.state".equals(action)) {
			if (extras != null) {
				// A prepare-done flag of true closes the current dialog. A false or absent flag
				// (getBoolean defaults to false) shows the Buffering... progress dialog.
				if (extras.getBoolean("com.dranovo.music.gslib.IntentConstants.extra.bool.player.prepare.done")) {
					dialogs.dismissDialog();
				} else {
					dialogs.showProgress(null, "Buffering...", null);
				}
			}
		} else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.fetching.signed.url".equals(action)) {
			// If the progress dialog times out, the callback cancels the payload when it is a
			// HttpRequest.
			dialogs.showProgress(null, "Loading...", new SignedUrlCallback(this, payload));
		} else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.completed".equals(action)) {
			// The top and content frames handle completion first. After that, the offline dialog
			// appears only when the error extra equals the playback-hindered value.
			topFrame.handleIntent(intent);
			contentFrame.handleIntent(intent);
			
			if (intent.hasExtra("com.dranovo.music.gslib.IntentConstants.extra.error.message")) {
				String errorMessage = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.error.message");
				if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.playback.hindered")) {
					boolean goOfflineWillHelp = hasActiveSubscription();
					showOfflineDialog(goOfflineWillHelp);
					return;
				}
			}
		} else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)) {
			
			// Reuses showDialog with a hand-built bundle that has a message and a Dismiss button
			// but no positive action key. PositiveActionListener therefore finds no action, and a
			// click only dismisses.
			Bundle bundle = new Bundle();
			bundle.putCharSequence("com.dranovo.music.gslib.IntentConstants.extra.dialog.message", 
					"Sorry, we could not play the song requested. Please try again.");
			bundle.putCharSequence("com.dranovo.music.gslib.IntentConstants.extra.dialog.positive.button.text", "Dismiss");
			showDialog(bundle);
			
			topFrame.handleIntent(intent);
			contentFrame.handleIntent(intent);
			
		} else if ("com.dranovo.music.gslib.IntentConstants.action.buffer.update".equals(action) || 
				"com.dranovo.music.TopDanceNos.common.appintentconstants.action.update.playback.time".equals(action)) {
			// Buffer and playback-time updates go only to the top frame.
			topFrame.handleIntent(intent);
		} else {
			// Any other action goes to content, then bottom, then top.
			contentFrame.handleIntent(intent);
			bottomFrame.handleIntent(intent);
			topFrame.handleIntent(intent);
		}
	}
	
	@Override
	public void resume() {
		
	}
	@Override
	public void destroy() {
		// Looks up the same registry entries as bind to unregister. Each frame then drops this
		// listener and is drawn before the base class is destroyed.
		PlaybackController playbackComponent = (PlaybackController)ComponentRegistry.getComponent(2);
		if (playbackComponent != null) {
			playbackComponent.removeListener(this);
		}
		SongQueue playlistService = (SongQueue)ComponentRegistry.getComponent(0);
		if (playlistService != null) {
			playlistService.removeListener(this);
		}
		
		topFrame.removeListener(this);
		topFrame.draw();
		
		contentFrame.removeListener(this);
		contentFrame.draw();
		
		bottomFrame.removeListener(this);
		bottomFrame.draw();
		super.destroy();
	}
	
}
