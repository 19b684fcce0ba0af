package com.dranovo.music.TopDanceNos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process running while its screens are up or music plays; the screens start it
 * and stop it when the queue is empty or playback is over.
 */
public class MainService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
