/*
 * Tests the moves between screens: splash to city list, list to city page, and page back to the
 * list. Only the last test starts the stub server, because only that one opens a page and loads
 * it.
 */
package org.WelnoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void splashFillsItsBarThenClosesAndOpensTheCityScreen() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ProgressBar bar = splash.findViewById(R.id.progressBar1);
		// The splash works off the main looper, so this waits in real time, idling the looper,
		// until it starts its next activity.
		AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The bar is expected to be full before the city screen starts.
		assertEquals(100, bar.getProgress());
		assertTrue(splash.isFinishing());
		assertEquals(CityActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashLeavesWithoutOpeningTheCityScreen() throws Exception {
		// Only create and start run, so back is pressed before the splash is resumed.
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create().start();
		splash.get().onBackPressed();
		splash.stop();
		// Sleeps in real time, as waitFor does, then runs anything posted, so a splash that still
		// tried to open the city screen would have recorded its intent.
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void pickingACityOpensItsPageWithItsId() {
		CityActivity cities = AppRun.cityScreen();
		// Three rows, from the country_arrays string array.
		assertEquals(3, AppRun.cityList(cities).getCount());
		Intent page = AppRun.pick(cities, 1);
		assertEquals(DisplayActivity1.class.getName(), page.getComponent().getClassName());
		// Position 1 is sent as id "2".
		assertEquals("2", page.getStringExtra("id"));
	}

	@Test
	public void changeCityClosesThePageAndTheCityScreenShowsAgain() throws Exception {
		AppRun.standIn();
		CityActivity cities = AppRun.cityScreen();
		DisplayActivity1 page = AppRun.openCity(cities, 0).get();
		page.findViewById(R.id.btnChangeCity).performClick();
		assertTrue(page.isFinishing());
		// Only the page finishes; the city screen beneath it stays open.
		assertFalse(cities.isFinishing());
	}
}
