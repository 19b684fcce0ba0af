package com.dranovo.music.gslib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dranovo.music.gslib.base.ComponentFactory;
import com.dranovo.music.gslib.base.ComponentRegistry;

/**
 * Starts gslib as an application does, and waits for work that other threads hand back to the
 * main looper.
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
}
