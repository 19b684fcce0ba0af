package com.session;

import android.content.Context;

import com.facebook.Session;

/**
 * Keeps the app's one Facebook session.
 */
public class SessionManager {
	private static SessionManager instance;
	private final Context context;

	private SessionManager(Context context) {
		this.context = context;
	}

	public static SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The active session, or a new one when there is none or it was closed.
	 */
	public Session openSession() {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(context);
			setSession(session);
		}
		return session;
	}

	public void setSession(Session session) {
		Session.setActiveSession(session);
	}
}
