/*
 * Ends a signed-in session: signing out cancels any sync, stops playback, wipes stored user
 * preferences and resets the subscription state, and being signed in means an auth token is
 * stored. Components are fetched from the registry by index, and each missing one is skipped.
 */
package com.dranovo.music.gslib.comp.logout;

import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.Releasable;
import com.dranovo.music.gslib.comp.download.SyncCancelReason;
import com.dranovo.music.gslib.comp.download.SyncManager;
import com.dranovo.music.gslib.comp.playback.PlaybackController;
import com.dranovo.music.gslib.comp.subscription.SubscriptionManager;

/**
 * Disconnects a logged in session and all its corresponding events
 *
 */
public class SessionLogout implements Releasable {

    /**
     * Holds no resources of its own, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    public boolean isSignedIn() {
        return UserPreferences.getAuthToken() != null;
    }

    public void signOut() {
        final SyncManager syncManager = (SyncManager) ComponentRegistry.getComponent(9);
        if(syncManager!=null)
            syncManager.cancelSync(SyncCancelReason.SYNC_CANCEL_REASON_USER_INTENDED);

        final PlaybackController controller = (PlaybackController) ComponentRegistry.getComponent(2);
        if(controller!=null)
         controller.stop();

        UserPreferences.clearAll();
        // The offline-start flag is set through AppPreferences, not UserPreferences, so it is
        // reset by its own call.
        AppPreferences.setStartInOfflineMode(false);

        SubscriptionManager subscription = (SubscriptionManager) ComponentRegistry.getComponent(3);
        if(subscription!=null) {
            subscription.reset();
            subscription.setNeedsOnlineCheck(false);
        }
    }

}
