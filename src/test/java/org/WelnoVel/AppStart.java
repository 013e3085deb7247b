/*
 * Runs the app by hand rather than testing it: it has no assertions and prints what each screen
 * shows. It takes the intent the splash starts and builds the city screen from it, so the path
 * matches a launch from the launcher. The city is chosen by name from the list, then opened
 * through AppRun like a tap.
 */
package org.WelnoVel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, from its launcher activity, against the stand-in
 * web service, opens the city named by -Dcity, and prints what each screen shows. Not one of the
 * tests: mvn -q test -Dtest=AppStart -Dcity=Lakeside
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRun.standIn();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ProgressBar bar = splash.findViewById(R.id.progressBar1);
		// peek leaves the intent queued, so it can be taken below.
		AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		System.out.println("Splash: progress " + bar.getProgress() + "%, closing: " + splash.isFinishing());

		Intent next = shadowOf(splash).getNextStartedActivity();
		// Built from the splash's own intent, so any extras it carries reach the city screen.
		CityActivity cities = Robolectric.buildActivity(CityActivity.class, next).setup().get();
		ListView list = AppRun.cityList(cities);
		int chosen = -1;
		System.out.println("Cities:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
			// The match is exact and case sensitive. Without -Dcity, getProperty gives null,
			// nothing matches and chosen stays -1. If two rows match, the later one wins.
			if (list.getItemAtPosition(i).equals(System.getProperty("city"))) {
				chosen = i;
			}
		}
		if (chosen < 0) {
			System.out.println("No city named \"" + System.getProperty("city") + "\"; give one with -Dcity=NAME");
			return;
		}
		// chosen is a list position; openCity sends chosen + 1 as the page's id.
		DisplayActivity1 page = AppRun.openCity(cities, chosen).get();
		System.out.println("City page: " + AppRun.text(page, R.id.textName));
		System.out.println("  Traffic alert: " + AppRun.text(page, R.id.textviewAlert));
		System.out.println("  Sound length: " + AppRun.text(page, R.id.textLength));
	}

}
