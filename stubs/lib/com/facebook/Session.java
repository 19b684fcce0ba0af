/*
 * Stand-in for the Facebook SDK's Session: no Facebook server is reached. A read login opens only
 * for the user that a test's or a run's own call names with signInAs; for anyone else it fails as
 * cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    private static Session activeSession;
    private static Map<String, Object> loginUser;

    private SessionState state = SessionState.CREATED;
    private List<String> permissions = new ArrayList<String>();
    private Map<String, Object> user;

    public Session(Context context) {
    }

    /**
     * Names the Facebook user the next logins sign in, as the login page would after that user
     * typed their password; null signs nobody in.
     */
    public static void signInAs(String id, String email, String firstName, String lastName) {
        if (id == null) {
            loginUser = null;
            return;
        }
        loginUser = new HashMap<String, Object>();
        loginUser.put("id", id);
        loginUser.put("email", email);
        loginUser.put("first_name", firstName);
        loginUser.put("last_name", lastName);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        user = null;
    }

    /** Logs in on the main thread's next turn and tells the request's callback how it went. */
    public void openForRead(final OpenRequest request) {
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loginUser == null) {
                    state = SessionState.CLOSED_LOGIN_FAILED;
                } else {
                    state = SessionState.OPENED;
                    user = loginUser;
                    permissions = request.permissions;
                }
                if (request.callback != null) request.callback.call(Session.this, state, null);
            }
        });
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The signed-in user's profile, with the e-mail only where that permission was asked for. */
    GraphUser me() {
        final Map<String, Object> properties = new HashMap<String, Object>(user);
        if (!permissions.contains("email")) properties.remove("email");
        return new GraphUser() {
            @Override
            public Object getProperty(String name) {
                return properties.get(name);
            }

            @Override
            public String getId() {
                return (String) properties.get("id");
            }

            @Override
            public String getFirstName() {
                return (String) properties.get("first_name");
            }

            @Override
            public String getLastName() {
                return (String) properties.get("last_name");
            }
        };
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }
}
