package com.dranovo.music.TopDanceNos;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dranovo.music.gslib.GslibTestSupport;
import com.facebook.Session;

import java.util.Date;

import standin.MusicService;

/**
 * The start command (see README): starts the app under Robolectric as the launcher does, runs the
 * steps given in the "steps" property (separated by ';') and prints each screen the app waits on.
 * Steps: type ID TEXT, click ID, row N, rowclick N ID, dialog BUTTON, back, facebook ID EMAIL FIRST
 * LAST (the Facebook user the next Facebook login signs in), subscription EMAIL PRODUCT DAYS [N] (the
 * server holds that subscription for the user, ending in DAYS days, with N other devices on it), wait
 * SECONDS (that much time passes on the device), launch (the launcher starts the app again, in the
 * same process), network off, network on (the device's network goes away, comes back).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws InterruptedException {
		AppHost host = new AppHost();
		host.launch();
		System.out.println(host.describe());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			String[] words = step.trim().split(" ", 2);
			if (words[0].isEmpty()) continue;
			String rest = words.length > 1 ? words[1] : "";
			System.out.println("> " + step.trim());
			switch (words[0]) {
				case "type":
					host.type(rest.split(" ", 2)[0], rest.indexOf(' ') < 0 ? "" : rest.split(" ", 2)[1]);
					break;
				case "click":
					host.click(rest);
					break;
				case "row":
					host.clickRow(Integer.parseInt(rest));
					break;
				case "rowclick":
					host.clickInRow(Integer.parseInt(rest.split(" ")[0]), rest.split(" ")[1]);
					break;
				case "dialog":
					host.dialogButton(rest);
					break;
				case "back":
					host.back();
					break;
				case "facebook":
					String[] user = rest.split(" ");
					Session.signInAs(user[0], user[1], user[2], user[3]);
					break;
				case "subscription":
					String[] plan = rest.split(" ");
					MusicService.get().setSubscription(plan[0], plan[1],
							new Date(System.currentTimeMillis() + Long.parseLong(plan[2]) * 86400000L));
					for (int n = 1; plan.length > 3 && n <= Integer.parseInt(plan[3]); n++) {
						MusicService.get().addSubscribedDevice(plan[0], "other-device-" + n);
					}
					break;
				case "wait":
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
					// the app's timers run on the real clock, once a second: one tick reads the new time
					Thread.sleep(1100);
					host.settle();
					break;
				case "launch":
					host.launch();
					break;
				case "network":
					GslibTestSupport.network("on".equals(rest));
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(host.describe());
		}
	}
}
