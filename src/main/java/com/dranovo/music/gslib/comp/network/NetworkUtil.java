/*
 * Provides a static connectivity check that HttpTask runs before each request. release has nothing
 * to free.
 */
package com.dranovo.music.gslib.comp.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ListenableComponent;

public class NetworkUtil extends ListenableComponent {
    public static boolean isNetworkAvailable() {
        boolean connected = false;
        try {   
            ConnectivityManager conManager = (ConnectivityManager) ComponentRegistry.requireContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // Counts as connected whenever an active network exists. If the context or service
            // lookup throws, the result stays false and the request fails with the no-network
            // code.
            connected = conManager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return connected;
    }
    @Override
    public void release() {

    }
}
