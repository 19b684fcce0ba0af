/*
 * Startup screen that decides how to reach the playlist: it signs the user in, checks the
 * subscription and reloads the song queue, then opens the playlist once the queue reports that it
 * has fetched. Each network step shows a progress dialog paired with a callback object and starts
 * a MusicApi request with a handler that calls back into the package-private methods here. Results
 * of the login, registration and playlist screens return through onActivityResult by request code.
 * Queue events arrive through onIntent while this activity is registered as a listener.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dranovo.music.TopDanceNos.AppConfig;
import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.logout.SessionLogout;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.ForceOnlineReason;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

public class SplashActivity extends BaseActivity implements IntentListener {
	
	/**
	 * Signs in with the given Facebook id using a handler built for this call; an exception while
	 * starting the request is only logged.
	 */
	private void loginUser(final String facebookId) {
		FacebookLoginHandler loginHandler = new FacebookLoginHandler(this, appController);
		try {
			activityHelper.showProgress(null, "Logging in...", new SplashTimeoutCallback(this, loginHandler));
			MusicApi.signInWithFacebook(this, facebookId, loginHandler);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	/**
	 * Registers the user from the profile fields stored in UserPreferences; it runs when the
	 * request-code 5 screen returns RESULT_OK.
	 */
	private void loginWithCredentials() {
		SplashVerifyHandler registerHandler = new SplashVerifyHandler(this, appController);
		activityHelper.showProgress(null, "Logging in...", new SplashVerifyTimeoutCallback(this, registerHandler));
		try {
			MusicApi.signUpWithFacebook(SplashActivity.this, UserPreferences.getCountry(), UserPreferences.getEmail(), UserPreferences.getFbid(), UserPreferences.getFirstName(), UserPreferences.getLastName(), UserPreferences.getZipCode(), registerHandler);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
    /**
     * Stores whether the subscription, validated against the token, expires within a week, then
     * reloads the playlist with the online flag passed straight through; nothing happens when
     * registry slot 3 is empty.
     */
    final void loginWithToken(String token, boolean online) {
        SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        if (subscriptionManager != null) {
            subscriptionManager.setExpiringWithinWeek(subscriptionManager.validateSubscription(token));
            // The playlist is reloaded, online or from the device, only after the validity flag is
            // set.
            setOfflineMode(online);
        }
    }
    
    /**
     * Requests the device name as the session step; this follows a login result without an intent
     * when country or zip is known, or a successful country and zip screen.
     */
    final void refreshSession() {
        SplashSessionHandler handler = new SplashSessionHandler(this, appController);
        activityHelper.showProgress(null, "Logging in...", new SplashContinueCallback(this));
        try {
            MusicApi.getDeviceName(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
	
    /**
     * Starts the device-registration request; continueToApp is its caller here.
     */
    private void checkSubscription() {
        SplashOfflineHandler handler = new SplashOfflineHandler(this, appController);
        activityHelper.showProgress(null, "Checking purchased subscription from Tunewell...", new SplashFinishCallback(this));
        try {
            MusicApi.isDeviceRegistered(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Starts a subscription check by requesting the server time; the flag that forces the
     * subscription page is carried by the handler, which is also given to the progress callback.
     */
    final void checkSubscriptionStatus(boolean forceSubscriptionPage) {
        SplashMessageHandler handler = new SplashMessageHandler(this, appController, forceSubscriptionPage);
        activityHelper.showProgress(null, "Checking purchased subscription from Tunewell...", new SplashHandlerTrigger(this, handler));
        try {
            MusicApi.getCurrentTime(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Fetches the user's subscription; the action string is given to both the handler and the
     * progress callback.
     */
    final void checkSubscriptionOnServer(String action) {
        SplashSubscriptionHandler handler = new SplashSubscriptionHandler(this, appController, action);
        activityHelper.showProgress(null, "Checking purchased subscription from Tunewell...", new SplashErrorCallback(this, action));
        try {
            MusicApi.getUserSubscription(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    
    /**
     * Dismisses any progress dialog and opens the playlist with request code 8, whose result makes
     * this activity finish.
     */
    private void openPlaylist() {
    	activityHelper.dismissDialog();
    	Intent intent = new Intent(SplashActivity.this, PlaylistActivity.class);
    	startActivityForResult(intent, 8);
    }
    
    /**
     * Clears the pending online check, then starts device registration; registry slot 3 is used
     * without a null test, so it must hold the subscription manager here.
     */
    final void continueToApp() {
        SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        subscriptionManager.setNeedsOnlineCheck(false);
        checkSubscription();
    }
    
    /**
     * The flag is passed unchanged to SongQueue.reloadPlaylist; with no queue in slot 0 the call
     * is skipped.
     */
    final void setOfflineMode(boolean offlineMode) {
        SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
        if (songQueue != null) {
            songQueue.reloadPlaylist(offlineMode);
        }
    }
    
	@Override
	public void onIntent(Intent intent, Object object) {
	    String action = intent.getAction();
	    Bundle extras = intent.getExtras();
	    // The fetching message depends on the online extra: true gives "Updating playlist..." and
	    // false gives "Loading playlist...".
	    if ("com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist".equals(action)) {
	        boolean isOnline = extras.getBoolean("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online");
	        String message = isOnline? "Updating playlist..." : "Loading playlist...";
            activityHelper.showProgress(null, message, new SplashCallback(this, isOnline));
	    } else if ("com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched".equals(action)) {
            // Once the playlist has been fetched, the dialog is closed and the playlist screen is
            // opened.
            activityHelper.dismissDialog();
            openPlaylist();
	    } else if ("com.dranovo.music.gslib.IntentConstants.action.throw.an.error".equals(action) && extras != null) {
	        // Session-expired and force-upgrade errors get fixed texts, and a playlist failure
	        // goes to showSubscriptionError and returns; any other error type keeps the empty
	        // message.
	        String errorType = extras.getString("com.dranovo.music.gslib.IntentConstants.extra.error.message");
	        String errorMessage = "";
            if (errorType.equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
            	errorMessage = "Your current session is expired. Please login again.";
            } else if (errorType.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
            	errorMessage = "A new version of application is available in market. Please install the update for continue using the application.";
            } else if (errorType.equals("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed")) {
                boolean isOnline = extras.getBoolean("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online");
                showSubscriptionError(isOnline);
                return;
            }
            
            // The OK button's listener receives the error type string.
            DialogInterface.OnClickListener okButtonListener = new SplashForceDialogListener(this, errorType);
            showAlert(errorMessage, "OK", okButtonListener, null, null);
	    }
	}
	
	/**
	 * Builds the alert for a failed playlist load. An online failure offers Retry plus Quit, or Go
	 * Offline! when the subscription expires within a week; an offline failure names the
	 * force-online reason and offers Go Online! or Quit.
	 */
	private void showSubscriptionError(boolean isOnline) {
        String subscriptionErrorMessage;
        SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        if (subscriptionManager != null) {
            if (isOnline) {
                // With no network the user is told to check the connection; with a network the
                // server is reported as under maintenance.
                if (!NetworkUtil.isNetworkAvailable()) {
                    subscriptionErrorMessage = "Internet connection not available. Please check your network settings for active internet connection.";
                } else {
                    subscriptionErrorMessage = "Tunewell server is under scheduled maintenance. Please try after some time.";
                }
                String goOfflineButtonText = "Quit";
                DialogInterface.OnClickListener goOfflineButtonListener = new SplashExitDialogListener(this);
                if (subscriptionManager.isExpiringWithinWeek()) {
                    goOfflineButtonText = "Go Offline!";
                    goOfflineButtonListener = new SplashDialogListener(this);
                }
                showAlert(subscriptionErrorMessage, "Retry", new SplashRetryDialogListener(this), goOfflineButtonText, goOfflineButtonListener);
            } else {
                switch (subscriptionManager.getForceOnlineReason()) {
                case FORCE_ONLINE_REASON_OFFLINE_PLAYLIST_NOT_AVAILABLE:
                    subscriptionErrorMessage = "Offline playlist is not available on device. Please go online.";
                    break;
                case FORCE_ONLINE_REASON_NOT_SYNCED_FOR_ONE_MONTH:
                    subscriptionErrorMessage = "The offline playlist is not synced from server for more than one month. Please go online.";
                    break;
                case FORCE_ONLINE_REASON_CLOCK_ROLLBACK:
                    subscriptionErrorMessage = "Application has detected that your device clock is rolled back. Please go online.";
                    break;
                // Any reason other than the three above, including FORCE_ONLINE_REASON_INVALID,
                // gets the expired-or-clock-ahead text.
                default:
                    subscriptionErrorMessage = "Offline subscription is expired or your device clock is rolled to some future time. Please go online to renew/restore the subscription.";
                }
                showAlert(subscriptionErrorMessage, "Go Online!", new SplashContinueDialogListener(this), "Quit", new SplashFinishDialogListener(this));
                // Resetting to INVALID after the alert means a later offline failure shows the
                // default text unless a new reason has been set.
                subscriptionManager.setForceOnlineReason(ForceOnlineReason.FORCE_ONLINE_REASON_INVALID);
            }
        }
	}
	
	/**
	 * With no subscription manager, or no pending online check, the app continues through device
	 * registration; otherwise the playlist is reloaded with false.
	 */
	final void checkSubscriptionAndProceed() {
        SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
        if ((subscriptionManager == null) || (subscriptionManager.isNeedsOnlineCheck() == false)) {
            continueToApp();
        } else {
            setOfflineMode(false);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1: {
			// If the login screen returns an intent, the Facebook profile fields are saved and
			// used to sign in; without one, the stored country and zip decide the next step.
			if (resultCode == RESULT_OK) {
				Logger.logInfo("Login success!");
				if (intent != null) {
					String fbId = intent.getStringExtra("fbId");
					String email = intent.getStringExtra("email");
					String firstName = intent.getStringExtra("firstName");
					String lastName = intent.getStringExtra("lastName");
					
					UserPreferences.setFbid(fbId);
					UserPreferences.setEmail(email);
					UserPreferences.setFirstName(firstName);
					UserPreferences.setLastName(lastName);
					
					loginUser(fbId);
				} else {
				    String country = UserPreferences.getCountry();
				    String zipCode = UserPreferences.getZipCode();
				    
	                // The registration page opens with request code 7 only when both values are
	                // empty strings; one known value is enough to refresh the session.
	                if (country.equals("") && zipCode.equals("")) {
	                    Intent registerIntent = new Intent(this, RegistrationActivity.class);
	                    registerIntent.setAction("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.update.country.and.zip.page");
	                    startActivityForResult(registerIntent, 7);
	                } else {
	                    refreshSession();
	                }
				}
			} else {
				Logger.logError("Login failed!");
				finish();
			}
			break;
		}
		case 7: {
			// If the country and zip screen fails, all stored user preferences are cleared before
			// finishing, so the next launch starts without them.
			if (resultCode == RESULT_OK) {
			    refreshSession();
			} else {
			    Logger.logInfo("User haven't successfully updated country and zip.");
			    UserPreferences.clearAll();
				finish();
			}
			break;
		}
		case 5: {
			if (resultCode == RESULT_OK) {
		        loginWithCredentials();
			} else {
				finish();
			}
			break;
		}
		case 8: {
			// The playlist opened by openPlaylist has returned, so the splash screen closes
			// whatever the result.
			finish();
			break;
		}
		default: {
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		PlaybackController playback = (PlaybackController)ComponentRegistry.getComponent(2);
		 // When registry slot 2 reports playback ready, login and the checks are skipped and the
		 // playlist opens at once.
		 if (playback.isReady()) {
			 openPlaylist();
		 } else {
		     if(AppConfig.getAppName(this).equals("Latest100s")){
		           activityHelper.setTopGravity(true); 
		     }
		     
			 String action = getIntent().getAction();
			 // A launch whose action is the force-upgrade string only closes the screen.
			 if ((action != null) && action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.force.upgrade")) {
				 finish();
			 } else {
			     AppPreferences.incrementApplicationRunCounter();
			     
			     SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
			     SessionLogout sessionLogout = (SessionLogout)ComponentRegistry.getComponent(4);
                 SubscriptionManager subscriptionManager = (SubscriptionManager)ComponentRegistry.getComponent(3);
                 // All three components must be present; if any is missing, onCreate ends without
                 // opening another screen.
                 if ((songQueue != null) && (sessionLogout != null) && (subscriptionManager != null)) {
                     songQueue.addListener(this);
                     // The pending online check starts from the start-in-offline-mode preference,
                     // and the expiry flag comes from a validation with a null token.
                     subscriptionManager.setNeedsOnlineCheck(AppPreferences.isStartInOfflineMode());
                     subscriptionManager.setExpiringWithinWeek(subscriptionManager.validateSubscription(null));
                     
                     // Signed-out users go to the login screen with request code 1; signed-in
                     // users go straight to the subscription decision.
                     if (!sessionLogout.isSignedIn()) {
						Intent loginIntent = new Intent(SplashActivity.this,
								LoginActivity.class);
						startActivityForResult(loginIntent, 1);
                     } else {
                    	 checkSubscriptionAndProceed();
                     }
                 }
			 }
		 }
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Registers again on each start because onStop removes the listener, so queue events reach
	    // this screen only while it is started.
	    SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
	    if (songQueue != null) {
	        songQueue.addListener(this);
	    }
	}
	
	@Override
	public void onStop() {
	    SongQueue songQueue = (SongQueue)ComponentRegistry.getComponent(0);
	    if (songQueue != null) {
	        songQueue.removeListener(this);
	    }
	    super.onStop();
	}
}
