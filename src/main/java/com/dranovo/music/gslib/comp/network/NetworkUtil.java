package com.dranovo.music.gslib.comp.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.base.ComponentRegistry;
import com.dranovo.music.gslib.base.ListenableComponent;

public class NetworkUtil extends ListenableComponent {
    /**
     * True when any active network exists, of whatever kind; any exception, including from
     * requireContext, is logged and yields false.
     */
    public static boolean isNetworkAvailable() {
        boolean isWifiOn = false;
        try {   
            ConnectivityManager conManager = (ConnectivityManager) ComponentRegistry.requireContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            isWifiOn = conManager.getActiveNetworkInfo() != null;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isWifiOn;
    }
    @Override
    public void release() {

    }
}
