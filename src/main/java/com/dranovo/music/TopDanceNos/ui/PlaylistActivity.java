/*
 * Drives the song-list screen: it shows the playlist, switches a bottom area between an offline
 * panel and an online panel, and reacts to intents sent by the shared components it looks up in
 * ComponentRegistry (queue, playback, sync, subscription, offline stats). onCreate builds the list
 * and panels and registers this activity as a listener, and releaseResources unregisters it.
 * onIntent routes each action string to list refreshes, progress dialogs, alerts or other
 * activities. Server calls go through MusicApi with handler objects that call back into the
 * package-private methods here. Download-progress row updates are posted through a Handler rather
 * than applied in place.
 */
package com.dranovo.music.TopDanceNos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranovo.music.TopDanceNos.MainService;
import com.dranovo.music.TopDanceNos.R;
import com.dranovo.music.TopDanceNos.api.MusicApi;
import com.dranovo.music.TopDanceNos.ui.main.MainActivity;
import com.dranovo.music.gslib.SongMetadata;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.IntentListener;
import com.dranovo.music.gslib.base.Toggleable;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.network.NetworkUtil;
import com.dranovo.music.gslib.comp.offline.OfflineStatsStore;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.playlist.SongQueue;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

/**
 * Activity representing the song list
 * 
 */
public class PlaylistActivity extends BaseListActivity implements IntentListener, Toggleable {
    /**
     * Created in onCreate only when the subscription component is present; refreshPlaylist,
     * refreshList and several onIntent branches use it.
     */
    PlaylistAdapter adapter;
    /**
     * Assigned once in onCreate; most methods below look up a fresh local of the same name from
     * the registry instead of reading this field.
     */
    SubscriptionManager subscriptionManager;
    /**
     * Fetched in onCreate; its sync-mode flag is read by updatePanels, goOnline and the
     * sync-stopped branch of onIntent, and written by updateSyncState and goOnline.
     */
    SyncManager syncManager;
    /**
     * After onCreate, holds the offline panel as child 0 and the online panel as child 1, which is
     * the order updatePanels depends on.
     */
    private LinearLayout panelContainer;
    private View onlinePanel;
    private View offlinePanel;

    /**
     * Found inside panelContainer after both panels have been added, so the ids may come from
     * either inflated panel.
     */
    ImageView goLiveButton;
    ImageView syncButton;
    private ImageView goOfflineButton;

    private TextView offlineInfo;
    private TextView onlineInfo;
    
    /**
     * When true, showExpiryWarning skips the one-week expiry alert; it starts false and no method
     * in this class sets it.
     */
    boolean expiryWarningShown = false;
    
    /**
     * Receives the progress runnables from postProgressUpdate and the empty message 0 from
     * requestRefresh.
     */
    private final Handler handler = new PlaylistHandler(this);

    /**
     * Only the list position, progress and hide flag reach the runnable; posting through handler
     * applies the row update there rather than on the caller's thread.
     */
    private void postProgressUpdate(int songId, int position, int progress, boolean hideProgress) {
        handler.post(new ListItemProgressUpdater(this, position, progress, hideProgress));
    }

    /**
     * true shows child 0 (offline panel) and hides child 1; false does the reverse, so
     * panelContainer must already hold both panels in the order onCreate adds them.
     */
    public void updatePanels(boolean goOffline) {
        if (goOffline) {
            panelContainer.getChildAt(1).setVisibility(View.GONE);
            panelContainer.getChildAt(0).setVisibility(View.VISIBLE);
            // Restores the offline panel to match the sync flag: if a sync is still running, the
            // stop icon and downloaded count come back; otherwise the sync UI is reset.
            if (syncManager.isSyncMode()) {
                updateSyncState(true);
            } else {
                updateSyncState(false);
                setInfo("You are currently offline. Reconnect to sync to the latest songs.");
            }
        } else {
            panelContainer.getChildAt(0).setVisibility(View.GONE);
            panelContainer.getChildAt(1).setVisibility(View.VISIBLE);

            // Re-read from the registry here rather than from the field; a missing component
            // leaves the online text unchanged.
            SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                    .getComponent(3);
            // The bandwidth tip is shown when isExpiringWithinWeek returns true, otherwise the
            // purchase pitch.
            if (subscriptionManager != null && subscriptionManager.isExpiringWithinWeek())
                onlineInfo.setText("Save your internet bandwidth cost. Try playing in offline mode.");
            else
                onlineInfo.setText("Sync to play without an internet connection @ 99c/month.");
        }
    }

    /**
     * Writes only the offline panel's text view; the online panel's text is set directly in
     * updatePanels.
     */
    final void setInfo(String info) {
        offlineInfo.setText(info);
    }

    /**
     * Update the purchase details on server
     */
    final void updatePurchaseOnServer(String skuId, int planDays, String playListXml) {
        // The error callback gets the same sku, days and playlist XML as the response handler, so
        // a failure can repeat the same update. An exception thrown synchronously by MusicApi is
        // only logged, and this method does not dismiss the progress dialog it opened.
        PlaylistPurchaseHandler updatePurchaseHandler = new PlaylistPurchaseHandler(this,
                appController, skuId, playListXml, planDays);
        activityHelper.showProgress(null, "Updating purchase on server...",
                new PlaylistErrorCallback(this, skuId, planDays, playListXml));
        try {
            MusicApi.updateSubscription(skuId, planDays, UserPreferences.getDeviceName(),
                    updatePurchaseHandler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Open the NowPlaying activity
     */
    private void openNowPlaying() {
        // Both the queue and the subscription component are required; if either is missing,
        // nothing happens.
        SongQueue playlistManager = (SongQueue) ComponentRegistry
                .getComponent(0);
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);

        if (playlistManager != null && subscriptionManager != null) {
            boolean proceed = true;
            // When an online check is needed and the queue has no marked song, the alert replaces
            // navigation.
            if (subscriptionManager.isNeedsOnlineCheck() && !playlistManager.hasMarkedSong()) {
                showAlert("No songs available on disk for offline playback. Please sync.", "Ok",
                        null, null, null);
                proceed = false;
            }

            if (proceed) {
                Intent i = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page");
                i.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", playlistManager.getCurrentSongId());
                // Routed through this activity's own onIntent, which starts MainActivity with the
                // same action and the song id extra.
                onIntent(i, this);
            }
        }
    }

    /**
     * Shared by the Golive, Sync and go-offline buttons. Field initializers run at construction,
     * so this is set before onCreate attaches it.
     */
    private final View.OnClickListener actionClickListener = new PanelClickListener(this);

    /**
     * Reports the offline play counts to the metering URL
     */
    final void reportPlayCounts(String url) {
        // A missing stats store means nothing is sent.
        OfflineStatsStore statsStore = (OfflineStatsStore) ComponentRegistry
                .getComponent(12);

        if (statsStore != null) {
            // The query string is appended to url as is, with no separator added, so the caller's
            // url must already end where the query begins.
            String finalUrl = url + statsStore.buildQueryString();

            // This local handler hides the activity's Handler field inside this method.
            PlayCountReportHandler handler = new PlayCountReportHandler(this, appController,
                    statsStore);
            try {
                MusicApi.getUrl(finalUrl, handler);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Shows the connections error.
     */
    final void showConnectionError() {
        // Does nothing if the subscription component is missing.
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            // The message depends on current connectivity: no network gives the connection text,
            // otherwise the maintenance text.
            String msg = !NetworkUtil.isNetworkAvailable()
                    ? "Internet connection not available. Please check your network settings for active internet connection."
                    : "Tunewave server is under scheduled maintenance. Please try after some time.";
            String title = "Retry";
            String neg = null;
            DismissListener listener = null;
            // The Cancel button and its DismissListener are offered only when isExpiringWithinWeek
            // is true; otherwise the alert has only Retry.
            if (subscriptionManager.isExpiringWithinWeek()) {
                neg = "Cancel";
                listener = new DismissListener(this);
            }
            showAlert(msg, title, new PlaylistDialogListener(this), neg, listener);
        }
    }

    /**
     * goOnline passes true and goOffline passes false; a missing queue makes this a no-op.
     */
    final void reloadQueue(boolean online) {
        SongQueue playlistManager = (SongQueue) ComponentRegistry
                .getComponent(0);
        if (playlistManager != null)
            playlistManager.reloadPlaylist(online);
    }

    /**
     * Shows the network error.
     */
    final void showNetworkError() {
        String msg = "There is some network issue while processing your request.\nPlease try again.";
        showAlert(msg, "Ok", null, null, null);
        // Besides the alert, this resets the panel and the sync flag to the not-syncing state.
        updateSyncState(false);
    }

    /**
     * Keeps the button icon, the SyncManager flag and the info text in step. Both branches
     * re-enable both buttons.
     */
    private void updateSyncState(boolean sync) {
        if (sync) {
            syncButton.setImageResource(R.drawable.stopsync);
            syncButton.setEnabled(true);
            goLiveButton.setEnabled(true);
            syncManager.setSyncMode(true);

            SongQueue playlistManager = (SongQueue) ComponentRegistry
                    .getComponent(0);
            if (playlistManager != null) {

                // The total in the text is fixed in the string, not taken from the queue; for
                // example, 37 marked songs give "37 of 100 songs downloaded."
                String info = playlistManager.countMarkedSongs() + " of 100 songs downloaded.";
                setInfo(info);
            }

        } else {
            syncButton.setImageResource(R.drawable.sync);
            syncButton.setEnabled(true);
            goLiveButton.setEnabled(true);
            syncManager.setSyncMode(false);
            setInfo("You are currently offline. Reconnect to sync to the latest songs.");
        }
    }

    /**
     * Only redraws rows from the adapter's current data; refreshPlaylist is the method that
     * reloads the list from the queue.
     */
    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches to online mode.
     * 
     * @param forceOnline
     *            true to cancel a running sync without asking.
     */
    final void goOnline(boolean forceOnline) {
        // The registry instance is used as a guard and for cancelSync, while the sync flag is read
        // from the field set in onCreate.
        SyncManager syncManager = (SyncManager) ComponentRegistry
                .getComponent(9);

        if (syncManager != null) {
            if (!forceOnline) {
                if (this.syncManager.isSyncMode()) {
                    // Not forced and syncing: the user is asked first, and SyncCancelListener
                    // receives the registry SyncManager.
                    showAlert("Offline sync in progress. Do you want to cancel the sync and go online?", "Ok", new SyncCancelListener(this, syncManager), "Cancel", new PlaylistDismissListener(this));
                } else {
                    reloadQueue(true);
                }
            } else {
                if (this.syncManager.isSyncMode()) {
                    // The flag is cleared before cancelling. If cancelSync leads to a sync-stopped
                    // intent, the isSyncMode check in onIntent then finds it off and shows no
                    // alert.
                    this.syncManager.setSyncMode(false);
                    syncManager.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED);
                }
                reloadQueue(true);
            }
        }
    }

    private void requestRefresh() {
        // Message 0 is handled by PlaylistHandler; download completed and failed intents come
        // through here instead of redrawing the list directly.
        handler.sendEmptyMessage(0);
    }

    /**
     * Restarts playback on a valid song after a playlist reload. The online branch checks the
     * player's current song id, while the offline branch checks the queue's current song id.
     */
    private void onPlaylistFetched(boolean isOnline) {
        SongQueue playlistManager = (SongQueue) ComponentRegistry
                .getComponent(0);
        PlaybackController playerFacade = (PlaybackController) ComponentRegistry
                .getComponent(2);

        if (playlistManager != null && playerFacade != null) {
            if (isOnline) {
                SongMetadata song = playlistManager.getSong(playerFacade.getCurrentSongId());
                // If the player's song is not in the new playlist and the player is ready,
                // playPrevious is called.
                if (song == null && playerFacade.isReady()) {
                    playerFacade.playPrevious();
                }
            } else {
                // Offline with nothing on disk: playback stops and the user is told to sync.
                if (!playlistManager.hasMarkedSong()) {
                    playerFacade.stop();
                    showAlert("No songs available on disk for offline playback. Please sync.", "Ok",
                            null, null, null);
                } else {
                    SongMetadata song = playlistManager.getSong(playlistManager.getCurrentSongId());
                    // A missing song or one whose loaded flag is false cannot be played offline,
                    // so playPrevious is called.
                    if (song == null || !song.loaded) {
                        playerFacade.playPrevious();
                    }

                }
            }
        }
    }

    final void refreshPlaylist() {
        SongQueue playlistManager = (SongQueue) ComponentRegistry
                .getComponent(0);
        if (playlistManager != null) {
            // The adapter gets the queue's current list and is then set on the ListView again.
            adapter.setSongList(playlistManager.getPlaylist());
            setListAdapter(adapter);
        }
    }

    /**
     * Each component that is present delivers its intents to onIntent; the queue also gets this
     * activity as its queue listener. Missing components are skipped. unregisterListeners mirrors
     * these calls.
     */
    private void registerListeners() {
        PlaybackController playerFacade = (PlaybackController) ComponentRegistry
                .getComponent(2);
        if (playerFacade != null) {
            playerFacade.addListener(this);
        }

        SongQueue queue = (SongQueue) ComponentRegistry
                .getComponent(0);
        if (queue != null) {
            queue.addListener(this);
            queue.setQueueListener(this);
        }

        SyncManager syncManager = (SyncManager) ComponentRegistry
                .getComponent(9);
        if (syncManager != null) {
            syncManager.addListener(this);
        }
    }

    /**
     * Called from releaseResources and mirrors registerListeners, including clearing the queue
     * listener.
     */
    private void unregisterListeners() {
        PlaybackController playerFacade = (PlaybackController) ComponentRegistry
                .getComponent(2);
        if (playerFacade != null)
            playerFacade.removeListener(this);

        SongQueue queue = (SongQueue) ComponentRegistry
                .getComponent(0);
        if (queue != null) {
            queue.removeListener(this);
            queue.clearQueueListener(this);
        }

        SyncManager syncManager = (SyncManager) ComponentRegistry
                .getComponent(9);
        if (syncManager != null) {
            syncManager.removeListener(this);
        }
    }

    /**
     * The offline queue is loaded only when isExpiringWithinWeek returns true; otherwise
     * SubscriptionActivity is opened. A missing subscription component does nothing.
     */
    final void goOffline() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            if (subscriptionManager.isExpiringWithinWeek()) {
                reloadQueue(false);
            } else {
                Intent subscribeIntent = new Intent(PlaylistActivity.this, SubscriptionActivity.class);
                startActivity(subscribeIntent);
            }
        }
    }

    /**
     * At most one alert per call: a purchase not yet sent to the server takes priority, otherwise
     * showExpiryWarning runs, and that method in turn falls back to showOfflinePromo.
     */
    private void checkPurchaseUpdate() {
        // Check if there was a purchase but never updated on the server
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            if (subscriptionManager.hasPurchase()) {
                showAlert(
                        "Your last subscription purchase was not updated on server. Please update purchase on Tunewave server,"
                                + " otherwise you will not be able to restore purchase in future on your devices.",
                        "Ok", new PlaylistRetryListener(this), null, null);
            } else {
                showExpiryWarning();
            }
        }
    }

    /**
     * Reads the stored sku and duration, opens a progress dialog with DeferredPlaylistLoader as
     * its cancel listener, and first asks the server for the current time. PlaylistLoadHandler
     * receives that response together with the sku and days.
     */
    final void syncPurchase() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            final String skuId = subscriptionManager.getPurchasedSubscriptionId();
            final int planDays = subscriptionManager.getPurchasedDuration();

            DeferredPlaylistLoader cancelListener = new DeferredPlaylistLoader(this, skuId, planDays);
            activityHelper.showProgress(null, "Updating purchase on server...", cancelListener);

            PlaylistLoadHandler handler = new PlaylistLoadHandler(this, appController, skuId, planDays);
            try {
                // An exception thrown synchronously is only logged, and the progress dialog opened
                // above stays as it is.
                MusicApi.getCurrentTime(handler);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * With a stored one-week expiry, the alert appears unless expiryWarningShown is set. Without
     * one, control passes to the offline promo.
     */
    private void showExpiryWarning() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            if (subscriptionManager.isOneWeekExpiryStored()) {
                if (!expiryWarningShown)
                    showAlert(
                            "Your offline feature will be expired in a week. Would you like to extend your uninterrupted offline experience?",
                            "Ok", new SubscriptionOpenListener(this), "Later", new DismissAndSkipListener(this));
            } else {
                showOfflinePromo();
            }
        }
    }

    /**
     * The promo needs both subscription checks to be false and no earlier response. If either
     * check is true, the responded preference is set, so later calls skip the promo.
     */
    private void showOfflinePromo() {
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);

        if (subscriptionManager != null) {
            if (!subscriptionManager.isExpiringWithinWeek() && !subscriptionManager.isNeedsOnlineCheck()) {
                if (AppPreferences.isOfflineFeatureResponded() == false) {
                    showAlert(
                            "Now listen to Top 100 Songs Offline! Buy the Offline feature at the low price and listen to songs even when you are not connected.",
                            getString(R.string.tell_me_more),
                            new SubscriptionLaunchListener(this), getString(R.string.no_thanks),
                            new OfflinePromoDeclineListener(this));
                }
            } else {
                AppPreferences.setOfflineFeatureResponded();
            }
        }
    }

    /**
     * MeteringUrlHandler receives the result; an exception thrown synchronously is only logged.
     */
    private void loadMeteringUrl() {
        MeteringUrlHandler handler = new MeteringUrlHandler(this, appController);
        try {
            MusicApi.getTracksMeteringUrl(handler);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A queue that exists but has no songs stops MainService and finishes before any view is
        // set. A null queue does not take this path.
        super.onCreate(savedInstanceState);

        SongQueue queue = (SongQueue) ComponentRegistry.getComponent(0);;        
        syncManager = (SyncManager) ComponentRegistry
                .getComponent(9);        
        
        if (queue != null && !queue.hasSongs()) {
            Logger.logError("No Playlist : Finishing PlaylistActivity");
            stopService(new Intent(this, MainService.class));
            finish();
        } else {
            Logger.logLocation();
            setContentView(R.layout.playlist_view);

            findViewById(R.id.list_NowPlaying).setOnClickListener(navClickListener);
            findViewById(R.id.list_settings).setOnClickListener(navClickListener);

            panelContainer = (LinearLayout) findViewById(R.id.plv_offlinepanel);
            // The offline panel is added before the online panel, which gives them child indices 0
            // and 1 for updatePanels.
            offlinePanel = getLayoutInflater().inflate(R.layout.offlinepanel, null);
            offlineInfo = (TextView) offlinePanel.findViewById(R.id.infotext);

            onlinePanel = getLayoutInflater().inflate(R.layout.onlinepanel, null);
            onlineInfo = (TextView) onlinePanel.findViewById(R.id.infotext);

            panelContainer.addView(offlinePanel);
            panelContainer.addView(onlinePanel);

            // Looked up only after both panels are attached to panelContainer, so the lookup
            // searches both inflated layouts.
            goLiveButton = (ImageView) panelContainer.findViewById(R.id.Golive);
            syncButton = (ImageView) panelContainer.findViewById(R.id.Sync);

            goLiveButton.setOnClickListener(actionClickListener);
            syncButton.setOnClickListener(actionClickListener);

            goOfflineButton = (ImageView) panelContainer.findViewById(R.id.plv_gooffline);
            goOfflineButton.setOnClickListener(actionClickListener);

            panelContainer.setVisibility(View.VISIBLE);
            
            subscriptionManager = (SubscriptionManager) ComponentRegistry
                    .getComponent(3);

            if (subscriptionManager != null) {
                // The online panel is shown unless both isExpiringWithinWeek and
                // isNeedsOnlineCheck are true. For example, true and false gives the online panel;
                // true and true gives the offline panel.
                if (!subscriptionManager.isExpiringWithinWeek()
                        || !subscriptionManager.isNeedsOnlineCheck()) {
                    updatePanels(false);
                } else {
                    updatePanels(true);
                }

                adapter = new PlaylistAdapter(getListView(), this);
                View view = getLayoutInflater().inflate(R.layout.playlist_view_footer, null);
                // onListItemClick compares this tag to tell the footer row from song rows.
                view.setTag("FOOTER_VIEW_TAG");
                // The footer is added before refreshPlaylist sets the adapter; older ListView
                // versions reject a footer added after setAdapter.
                getListView().addFooterView(view);

                refreshPlaylist();

                // Listeners are registered only on this path; releaseResources removes them.
                registerListeners();

                // The plain open-playlist action adds nothing. The offline-mode action goes
                // offline. Any other action opens Now Playing when the play-on-start preference is
                // set.
                if (!"com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page"
                        .equals(getIntent().getAction())) {
                    if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page.in.offline.mode"
                            .equals(getIntent().getAction())) {
                        goOffline();
                    } else if (AppPreferences.isPlayOnStart()) {
                        openNowPlaying();
                    }
                }
            }
        }
    }

    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Footer taps open PromotionalAppsActivity; every other row is treated as a song.
        if (v.getTag() != null && v.getTag().equals("FOOTER_VIEW_TAG")) {
            startActivity(new Intent(this, PromotionalAppsActivity.class));
        } else {
            // Assumes every non-footer row holds a SongMetadata.
            SongMetadata item = (SongMetadata) l.getItemAtPosition(position);

            boolean proceed = true;

            SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                    .getComponent(3);
            // A missing subscription component blocks the tap, and when an online check is needed
            // only songs whose loaded flag is set open.
            if (subscriptionManager != null) {
                if (subscriptionManager.isNeedsOnlineCheck()) {
                    if (!item.loaded)
                        proceed = false;
                }
            } else {
                proceed = false;
            }

            if (proceed) {
                Intent i = new Intent("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page");
                i.putExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", item.songId);
                // Routed through onIntent, which forwards the action and song id to MainActivity.
                onIntent(i, this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            // An unregistered device forces online mode, cancelling any sync without asking; the
            // offline-mode action behaves as it does in onCreate.
            if (action != null && action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.device.unregistered")) {
                goOnline(true);
            } else if (action != null
                    && action.equals("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.playlist.page.in.offline.mode")) {
                goOffline();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the purchase, expiry and promo alerts are re-evaluated each time
        // the screen becomes visible.
        SubscriptionManager subscriptionManager = (SubscriptionManager) ComponentRegistry
                .getComponent(3);
        if (subscriptionManager != null) {
            checkPurchaseUpdate();

            // The metering URL is requested only when no online check is needed.
            boolean allowOnline = !subscriptionManager.isNeedsOnlineCheck();

            if (allowOnline) {
                loadMeteringUrl();
            }
        }

    }

    @Override
    protected void releaseResources() {
        // Every registered listener is removed first.
        unregisterListeners();

        PlaybackController playerFacade = (PlaybackController) ComponentRegistry
                .getComponent(2);
        if (playerFacade != null) {
            // MainService is stopped only when the player is not ready; a ready player keeps the
            // service running after this screen goes away.
            if (!playerFacade.isReady())
                stopService(new Intent(this, MainService.class));
        }
    }

    @Override
    public void onIntent(Intent intent, Object state) {
        // Handles both component intents and this activity's own navigation intents; actions that
        // match no branch are ignored.
        String action = intent.getAction();
        Intent i = null;

        if ("com.dranovo.music.gslib.IntentConstants.action.new.playlist.fetched".equals(action)) {
            refreshPlaylist();
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.now.playing.page".equals(action)
                || "com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.song.info.page".equals(action)) {
            // All extras are copied, so the song id reaches MainActivity along with the original
            // action.
            i = new Intent(this, MainActivity.class);
            i.setAction(action);
            i.putExtras(intent);

            startActivity(i);
        } else if ("com.dranovo.music.TopDanceNos.common.appintentconstants.action.open.settings.page".equals(action)) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if ("com.dranovo.music.gslib.IntentConstants.action.song.playback.started".equals(action)
                || "com.dranovo.music.gslib.IntentConstants.action.song.playback.error".equals(action)
                || "com.dranovo.music.gslib.IntentConstants.action.song.playback.stopped".equals(action)) {
            adapter.notifyDataSetChanged();
        } else if ("com.dranovo.music.gslib.IntentConstants.action.download.progress.update".equals(action)) {
            // Missing extras default to song id 0 and progress 0; the queue maps the id to the
            // list index used for the row update.
            int songId = intent.getIntExtra("com.dranovo.music.gslib.IntentConstants.extra.int.song.id", 0);

            SongQueue playlistManager = (SongQueue) ComponentRegistry
                    .getComponent(0);

            if (playlistManager != null) {
                int index = playlistManager.indexOfSong(songId);
                int progress = intent.getIntExtra("com.dranovo.music.gslib.IntentConstants.extra.int.progress.percent", 0);

                // Progress updates keep the row's bar shown.
                postProgressUpdate(songId, index, progress, false);
            }
        } else if ("com.dranovo.music.gslib.IntentConstants.action.download.completed".equals(action)
                || "com.dranovo.music.gslib.IntentConstants.action.download.failed".equals(action)) {
            // Deferred to the handler instead of calling refreshList here.
            requestRefresh();
        } else if ("com.dranovo.music.gslib.IntentConstants.action.sync.started".equals(action)) {
            // Redraws the rows and switches the panel, button and flag to syncing.
            adapter.notifyDataSetChanged();
            updateSyncState(true);
        } else if ("com.dranovo.music.gslib.IntentConstants.action.sync.stopped".equals(action)) {
            // The reason arrives as an int and is compared with SyncCancelReason ordinals, so the
            // sender must store ordinal(). Any other reason leaves msg null and shows no alert.
            String msg = null;

            Bundle extra = intent.getExtras();
            if (extra != null) {
                int reason = extra
                        .getInt("com.dranovo.music.gslib.IntentConstants.extra.value.sync.stopped.reason");

                if (reason == SyncCancelReason.SYNC_CANCEL_REASON_UNEXPECTED_NETWORK_ISSUE
                        .ordinal()) {
                    msg = "There is some network issue while syncing songs.\nPlease try again.";
                } else if (reason == SyncCancelReason.SYNC_CANCEL_REASON_NO_NETWORK.ordinal()) {
                    msg = "Internet connection not available. Please check your network settings for active internet connection.";
                } else if (reason == SyncCancelReason.SYNC_CANCEL_REASON_NO_DISK_SPACE.ordinal()) {
                    msg = "Syncing of songs stopped. Please check you have SD Card inserted and have enough free disk space for syncing the songs.";
                } else if (reason == SyncCancelReason.SYNC_CANCEL_REASON_SD_CARD_UNMOUNTED
                        .ordinal()) {
                    msg = "Syncing of songs stopped. Please check you have SD Card inserted and have enough free disk space for syncing the songs.";
                }

                if (msg != null) {
                    // The alert appears only while the sync flag is still set; a cancel made
                    // through goOnline(true) clears it first and stays silent.
                    if (syncManager.isSyncMode()) {
                        showAlert(msg, "Ok", null, null, null);
                    }
                }

                // Reached only when extras are present: the sync UI is reset and the list reloaded
                // from the queue for every reason.
                updateSyncState(false);
                refreshPlaylist();
            }
        } else if ("com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist".equals(action)) {
            // The progress dialog stays up until the matching fetched intent dismisses it;
            // PlaylistRefreshCallback is attached to it.
            activityHelper.showProgress(null, "Updating playlist...", new PlaylistRefreshCallback(this));
        } else if ("com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched".equals(action)) {
            activityHelper.dismissDialog();

            Bundle extra = intent.getExtras();
            if (extra != null) {
                // getBoolean returns false when the key is absent, which sends a fetch with no
                // flag into the offline branch of onPlaylistFetched.
                boolean isOnline = extra
                        .getBoolean("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.is.online");
                onPlaylistFetched(isOnline);
            }
        } else if ("com.dranovo.music.TopSongs.common.appintentconstants.action.fetching.playlist.for.sync".equals(action)) {
            // Same dialog pattern as the normal fetch, but with SyncPlaylistTimeoutCallback
            // attached.
            activityHelper.showProgress(null, "Updating playlist...", new SyncPlaylistTimeoutCallback(this));
        } else if ("com.dranovo.music.TopSongs.common.appintentconstants.action.playlist.fetched.for.sync".equals(action)) {
            activityHelper.dismissDialog();

            SyncManager syncManager = (SyncManager) ComponentRegistry
                    .getComponent(9);
            if (syncManager != null) {
                // Sync starts only if the provider is ready; otherwise the sync UI is reset and
                // the storage alert is shown.
                if (syncManager.isProviderReady()) {
                    syncManager.startSync();
                } else {
                    updateSyncState(false);
                    showAlert(
                            "Syncing of songs stopped. Please check you have SD Card inserted and have enough free disk space for syncing the songs.",
                            "Ok", null, null, null);
                }
            }
        } else if ("com.dranovo.music.gslib.IntentConstants.action.throw.an.error".equals(action)) {
            // Maps each known error value to alert text. The playlist-failure values use their own
            // dialogs and return early, and any other value reaches showAlert with the empty msg.
            Bundle extra = intent.getExtras();

            if (extra != null) {
                String errorMessage = extra
                        .getString("com.dranovo.music.gslib.IntentConstants.extra.error.message");
                String msg = "";

                if (errorMessage
                        .equals("com.dranovo.music.gslib.IntentConstants.extra.value.session.expired")) {
                    msg = "Your current session is expired. Please login again.";
                } else if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.force.upgrade")) {
                    msg = "A new version of application is available in market. Please install the update for continue using the application.";
                } else if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.song.url.failed")) {
                    // Ignore when the activity is not started.
                    if (!started) {
                        return;
                    }
                    msg = "Your device is currently offline. Please check your network connections and try to play the song again.";

                    // With no network at all, the connection text replaces the offline text.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        msg = "Internet connection not available. Please check your network settings for active internet connection.";
                    }
                } else if (errorMessage.equals("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed")) {
                    // Show alert with cancel option
                    showConnectionError();
                    return;
                } else if (errorMessage
                        .equals("com.dranovo.music.gslib.IntentConstants.extra.value.playlist.failed.for.sync")) {
                    showNetworkError();
                    return;
                }

                // SessionDialogListener receives the error value along with the activity.
                showAlert(msg, "OK", new SessionDialogListener(this, errorMessage), null, null);
            }
        }
    }

    /**
     * Toggleable hook: enabling shows the online panel and disabling shows the offline panel.
     */
    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            updatePanels(false);
        } else {
            updatePanels(true);
        }
    }
    
    /**
     * Attached to the Now Playing and Settings views in onCreate; as a field initializer, it is
     * already set when onCreate reads it despite being declared last.
     */
    private final View.OnClickListener navClickListener = new PlaylistClickListener(this);

}
