/*
 * Sets up the user, app and subscription preference stores from a Context, in that order. It holds
 * no state, so release has nothing to free.
 */
package com.dranovo.music.gslib.comp.init;

import android.content.Context;

import com.dranovo.music.gslib.base.Releasable;
import com.dranovo.music.gslib.util2.AppPreferences;
import com.dranovo.music.gslib.util2.UserPreferences;
import com.dranovo.music.gslib.comp.subscription.SubscriptionPreferences;

public class AppInitializer implements Releasable {

    public void initialize(Context context) {
        UserPreferences.init(context);
        AppPreferences.init(context);
        SubscriptionPreferences.initPreferences(context);
    }

    @Override
    public void release() {
        //nothing to release
    }
}
