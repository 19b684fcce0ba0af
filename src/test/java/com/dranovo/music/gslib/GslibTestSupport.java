package com.dranovo.music.gslib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;

/**
 * Starts gslib as an application does, waits for work that other threads hand back to the main
 * looper, and takes the device's network away and back.
 */
public final class GslibTestSupport {

	public interface Condition {
		boolean holds();
	}

	public static Context initRegistry(ComponentFactory factory) {
		Context context = RuntimeEnvironment.getApplication();
		ComponentRegistry.init(new ComponentRegistry(factory, 13, context), context);
		return context;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Switches the device's network off (false) or back to what it had (true). */
	public static void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) connected = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
	}

	private static NetworkInfo connected;
}
