/*
 * Stand-in for the Facebook SDK's Request: the /me request, answered from the stand-in session's
 * user.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    final Session session;
    final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
