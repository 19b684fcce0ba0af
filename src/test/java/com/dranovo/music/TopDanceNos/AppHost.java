package com.dranovo.music.TopDanceNos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import com.dranovo.music.TopDanceNos.ui.PlaylistActivity;
import com.dranovo.music.TopDanceNos.ui.SplashActivity;
import com.dranovo.music.gslib.base.ComponentRegistry;

import com.dranovo.music.gslib.util2.AppPreferences;

import standin.MusicService;
import standin.StandInServer;

/**
 * Plays the host under Robolectric: starts the app at its launcher activity, starts each activity
 * the app asks for (explicit, or implicit and resolved in the manifest) on a stack, hands results
 * back to their callers, finishes what finishes, and waits until the app waits for the user.
 * Intents no activity of the app takes (a browser link, say) are only recorded.
 */
public final class AppHost {

	/** One activity on the stack, with who started it for which result. */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		final Entry caller;
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Entry caller) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
			this.caller = caller;
		}
	}

	private final List<Entry> stack = new ArrayList<Entry>();
	/** What the device's media player was given to play, in order. */
	public final List<String> played = new ArrayList<String>();
	/** Intents that left the app, such as links opened in the browser. */
	public final List<Intent> outside = new ArrayList<Intent>();
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The device: storage mounted, a phone id, a media player that plays any source for a minute,
	 * the stand-in server up, as it starts out.
	 */
	public AppHost() {
		try {
			StandInServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		MusicService.get().reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("352099001761481");
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add((String) ReflectionHelpers.getField(source, "dataSource"));
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
	}

	/** Starts the app as the launcher does and waits for it. */
	public AppHost launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, SplashActivity.class);
		start(intent, -1);
		settle();
		return this;
	}

	/** Launches the app with play-on-start off and signs in with the stand-in's demo account. */
	public static AppHost onPlaylist() {
		AppHost host = new AppHost().launch();
		AppPreferences.setPlayOnStart(false);
		host.signIn("demo@musicservice.example", "demo123");
		host.top(PlaylistActivity.class);
		return host;
	}

	/** Signs in from the sign-in screen. */
	public AppHost signIn(String email, String password) {
		return type("username_edit_login", email).type("password_edit_login", password).click("login_signin_btn");
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		Activity top = top();
		if (!type.isInstance(top)) throw new AssertionError("on " + describe());
		return (T) top;
	}

	public View view(String idName) {
		View view = top().findViewById(id(idName));
		if (view == null) throw new AssertionError("no view " + idName + " on " + describe());
		return view;
	}

	public AppHost type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		settle();
		return this;
	}

	public AppHost click(String idName) {
		View view = view(idName);
		if (!view.isEnabled()) throw new AssertionError(idName + " is disabled");
		view.performClick();
		settle();
		return this;
	}

	/** Taps row n of the screen's list. */
	public AppHost clickRow(int position) {
		ListView list = list();
		list.performItemClick(rowView(list, position), position, list.getItemIdAtPosition(position));
		settle();
		return this;
	}

	/** Taps a view inside row n of the screen's list. */
	public AppHost clickInRow(int position, String idName) {
		rowView(list(), position).findViewById(id(idName)).performClick();
		settle();
		return this;
	}

	public AppHost back() {
		Activity top = top();
		// A screen that only tracks the key on its way down goes back when it comes up.
		if (!top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
				|| !top.isFinishing()) {
			top.onBackPressed();
		}
		settle();
		return this;
	}

	/** The top screen's dialog on screen, or null. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && owner(shown.get(i)) == top()) return shown.get(i);
		}
		return null;
	}

	private static Context owner(Dialog dialog) {
		Context context = dialog.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	public String dialogMessage() {
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
		if (dialog instanceof ProgressDialog) return String.valueOf(shadowOf((ProgressDialog) dialog).getMessage());
		return null;
	}

	/** Presses the dialog's button with this text. */
	public AppHost dialogButton(String text) {
		AlertDialog dialog = (AlertDialog) dialog();
		if (dialog == null) throw new AssertionError("no dialog on " + describe());
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			if (button != null && button.isShown() && text.contentEquals(button.getText())) {
				button.performClick();
				settle();
				return this;
			}
		}
		throw new AssertionError("no button " + text + " on " + describe());
	}

	/** Drops the image loader's bitmap for the URL, as the collector may clear its soft reference. */
	public void forgetImage(String url) {
		Object loader = ComponentRegistry.getComponent(8);
		((Map<?, ?>) ReflectionHelpers.getField(ReflectionHelpers.getField(loader, "memoryCache"), "cache")).remove(url);
	}

	public int id(String idName) {
		int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
		return id != 0 ? id : context.getResources().getIdentifier(idName, "id", "android");
	}

	/**
	 * Runs the app until it waits for the user: the main looper idle, no request or download
	 * running, no activity to start or finish, three times in a row.
	 */
	public void settle() {
		long end = System.currentTimeMillis() + 30000;
		for (int quiet = 0; quiet < 3; ) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the app never settles on " + describe());
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = startPending() | finishFinished();
			quiet = changed || busy() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean busy() {
		// A request or download still queued has not yet woken its thread.
		for (int slot : new int[] {1, 6}) {
			Object component = ComponentRegistry.getComponent(slot);
			if (component != null && !((Collection<?>) ReflectionHelpers.getField(component, "queue")).isEmpty()) {
				return true;
			}
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getName();
			Thread.State state = thread.getState();
			boolean loop = name.equals("network-loop") || name.equals("download-thread-queued");
			boolean working = state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED;
			if (loop && state != Thread.State.WAITING || name.equals("download-thread-quick") && thread.isAlive()
					|| name.startsWith("AsyncTask") && working) {
				return true;
			}
		}
		return false;
	}

	private boolean startPending() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			// Robolectric logs each start twice; drop the plain twin, or the empty-stack branch below
			// would start it again after the app has closed.
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			start(next.intent, next.requestCode);
			shadowOf(Looper.getMainLooper()).idle();
			changed = true;
		}
		Intent started;
		while (stack.isEmpty() && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			start(started, -1);
			changed = true;
		}
		return changed;
	}

	private void start(Intent intent, int requestCode) {
		PackageManager pm = context.getPackageManager();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = pm.resolveActivity(intent, 0);
			if (info != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		if (component == null || !component.getPackageName().equals(context.getPackageName())) {
			outside.add(intent);
			return;
		}
		int launchMode;
		Class<? extends Activity> type;
		try {
			launchMode = pm.getActivityInfo(component, 0).launchMode;
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
				|| (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (type.isInstance(stack.get(i).controller.get())) {
					while (stack.size() > i + 1) remove(stack.get(stack.size() - 1), false);
					if (!singleTop) remove(stack.get(i), false);
					break;
				}
			}
		}
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (top != null && singleTop && type.isInstance(top.controller.get())) {
			if (top.stopped) {
				top.controller.restart();
				top.stopped = false;
			} else {
				top.controller.pause();
			}
			top.controller.newIntent(intent).resume();
			return;
		}
		if (top != null && !top.stopped) {
			top.controller.pause().stop();
			top.stopped = true;
		}
		Entry entry = new Entry(Robolectric.buildActivity(type, intent), intent, requestCode, top);
		stack.add(entry);
		entry.controller.setup();
	}

	private boolean finishFinished() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (i < stack.size() && stack.get(i).controller.get().isFinishing()) {
				remove(stack.get(i), true);
				changed = true;
			}
		}
		return changed;
	}

	/** Destroys an activity; a result it was started for goes back to its caller, which comes back. */
	private void remove(Entry entry, boolean result) {
		boolean wasTop = entry == stack.get(stack.size() - 1);
		if (!entry.stopped) entry.controller.pause().stop();
		entry.controller.destroy();
		stack.remove(entry);
		Entry back = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// an activity that is finishing too does not come back
		if (!wasTop || back == null || back.controller.get().isFinishing()) return;
		if (back.stopped) {
			back.controller.restart();
			back.stopped = false;
		}
		if (result && entry.requestCode >= 0 && entry.caller == back) {
			ShadowActivity shadow = shadowOf(entry.controller.get());
			shadowOf(back.controller.get()).receiveResult(entry.intent, shadow.getResultCode(), shadow.getResultIntent());
		}
		back.controller.resume();
	}

	private ListView list() {
		ListView list = top().findViewById(android.R.id.list);
		if (list == null) list = (ListView) find(top().getWindow().getDecorView(), ListView.class);
		return list;
	}

	/** The row as the list shows it, scrolled into view. */
	private static View rowView(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row != null ? row : list.getAdapter().getView(position, null, list);
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view) && view.isShown()) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** What the top screen shows: its name, its texts and controls, a dialog, a toast. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		Activity top = top();
		out.append("== ").append(top == null ? "(no screen: the app has closed)" : top.getClass().getSimpleName()).append('\n');
		if (top != null) describe(top.getWindow().getDecorView(), out, "  ");
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("  dialog: ").append(dialogMessage());
			if (dialog instanceof AlertDialog) {
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
					Button button = ((AlertDialog) dialog).getButton(which);
					if (button != null && button.isShown()) out.append(" [").append(button.getText()).append(']');
				}
			}
			out.append('\n');
		}
		if (ShadowToast.getLatestToast() != null) {
			out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (Intent intent : outside) out.append("  left the app: ").append(intent.getAction()).append(' ').append(intent.getData()).append('\n');
		return out.toString();
	}

	private void describe(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		String name = view.getId() > 0 ? name(view.getId()) : null;
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			out.append(indent).append('[').append(name).append(": ").append(edit.getText().length() > 0 ? edit.getText() : "(" + edit.getHint() + ")").append("]\n");
		} else if (view instanceof CompoundButton) {
			out.append(indent).append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ").append(((CompoundButton) view).getText()).append(" <").append(name).append(">\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText().toString().replace("\n", " / "));
			if (view.hasOnClickListeners()) out.append(" <").append(name).append(view.isEnabled() ? "" : ", disabled").append('>');
			out.append('\n');
		} else if (view instanceof ImageView && view.hasOnClickListeners()) {
			out.append(indent).append('<').append(name).append(view.isEnabled() ? "" : ", disabled").append(">\n");
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				describe(adapter.getView(i, null, (ViewGroup) view), row, "");
				out.append(indent).append("row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
			}
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out, indent);
		}
	}

	private String name(int id) {
		try {
			return context.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}
}
