package com.belmetix.mobile.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;
import com.dranovo.music.gslib.GslibTestSupport;

import standin.StandInServer;

/**
 * Starts the offer SDK's example as a host does, against the stand-in ad network, and reads what
 * its screens show.
 */
public final class SdkTestSupport {

	/** Starts the stand-in server and forgets the SDK of an earlier test's application. */
	public static void fresh() throws Exception {
		StandInServer.start();
		BelmetixSdk.instance = null;
	}

	/** Waits for the banner of the example screen to show its offer. */
	public static AdView waitForBanner(Activity example) {
		final AdView banner = (AdView) find(example.getWindow().getDecorView(), AdView.class);
		GslibTestSupport.waitFor(new GslibTestSupport.Condition() {
			public boolean holds() {
				return banner.getVisibility() == View.VISIBLE;
			}
		});
		return banner;
	}

	/** Starts the example screen, as its host starts it, and waits for its banner. */
	public static Activity openExample() {
		Activity example = Robolectric.buildActivity(BelmetixSDKActivity.class).setup().get();
		waitForBanner(example);
		return example;
	}

	/** One tap: a press, a small move and the release. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 11, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 11, 10, 0));
	}

	/** Starts, as the host does, the next activity that the app asked for; null if none. */
	public static Activity startNext() throws ClassNotFoundException {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) return null;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the shown text views (buttons too) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}

	public static View find(View view, Class<?> type) {
		if (type.isInstance(view)) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/** The dialog on show, or null. */
	public static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** What a screen shows: the activity, its title and texts, and any dialog's. */
	public static String describe(Activity activity) {
		StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
		if (activity.getTitle() != null) text.append(" \"").append(activity.getTitle()).append('"');
		text.append("\n  shows: ").append(texts(activity.getWindow().getDecorView()));
		AlertDialog dialog = dialog();
		if (dialog != null) text.append("\n  dialog: ").append(texts(dialog.getWindow().getDecorView()));
		return text.toString();
	}
}
