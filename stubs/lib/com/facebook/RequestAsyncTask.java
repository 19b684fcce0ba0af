/*
 * Stand-in for the Facebook SDK's RequestAsyncTask: runs the request on the main thread's next
 * turn.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(Request request) {
        this.request = request;
    }

    public RequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = request.session.me();
                request.callback.onCompleted(user, new Response(user));
            }
        });
        return this;
    }
}
