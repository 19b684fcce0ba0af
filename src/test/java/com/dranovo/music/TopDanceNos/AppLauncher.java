package com.dranovo.music.TopDanceNos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.Session;

import java.util.Date;

import standin.MusicService;

/**
 * The start command (see README): starts the app under Robolectric as the launcher does, runs the
 * steps given in the "steps" property (separated by ';') and prints each screen the app waits on.
 * Steps: type ID TEXT, click ID, row N, rowclick N ID, dialog BUTTON, back, facebook ID EMAIL FIRST
 * LAST (the Facebook user the next Facebook login signs in), subscription EMAIL PRODUCT DAYS [N] (the
 * server holds that subscription for the user, ending in DAYS days, with N other devices on it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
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
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(host.describe());
		}
	}
}
