/*
 * Handles the reply to the buy search that PlayerTabsView.startBuy starts with this handler. On
 * success it closes the progress dialog, turns the reply text into a detail-page URL with
 * DetailPageFetcher and opens that URL in a browser-capable app. On a network failure it shows a
 * non-cancelable alert that DismissDialogListener closes.
 */
package com.dranovo.music.TopDanceNos.ui.main.playback;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.dranovo.music.gslib.util2.Logger;
import com.dranovo.music.gslib.comp.detail.DetailPageFetcher;
import com.dranovo.music.gslib.comp.network.NetworkException;
import com.dranovo.music.gslib.comp.network.ResponseHandler;
import com.dranovo.music.gslib.comp.network.ResponseListener;

class BuyResponseHandler extends ResponseHandler {

    final PlayerTabsView tabs;

    BuyResponseHandler(PlayerTabsView tabs, ResponseListener listener) {
        super(listener);
        this.tabs = tabs;
    }

    @Override
    public void handleResult(Message msg) {
        // The progress dialog from startBuy is closed first, so it is gone even when no page can
        // be opened.
        tabs.dialogHost.dismissDialog();
        DetailPageFetcher fetcher = new DetailPageFetcher();
        fetcher.fetchDetailPage((String) msg.obj);
        try {
            Uri uri = Uri.parse(fetcher.getDetailPageUrl());
            Intent buyIntent = new Intent("android.intent.action.VIEW", uri);
            buyIntent.addCategory("android.intent.category.BROWSABLE");
            tabs.activity.startActivity(buyIntent);
        } catch (Exception ex) {
            // Any failure while building or starting the intent, such as no installed app being
            // able to show the URL, is logged and only a short toast is shown.
            Logger.logException(ex);
            Toast.makeText(tabs.activity, "No match found for this song " +
                    " for buying.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dispatch(NetworkException ex) {
        Logger.logException(ex);
        // Error type 5 means no network connection
        String errMessage = ex.getType() == 5
                ? "Internet connection not available. Please check your network settings for active internet connection."
                : "There is some network issue while processing your request.\nPlease try again.";

        AlertDialog.Builder builder = new AlertDialog.Builder(tabs.activity);
        builder.setMessage(errMessage).setCancelable(false).setPositiveButton(
                "OK",
                new DismissDialogListener(BuyResponseHandler.this));

        tabs.dialogHost.show(builder.create(), null);
    }
}
