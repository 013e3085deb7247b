/*
 * Shared helpers for the Robolectric tests and the AppStart runner. standIn must run before any
 * city page opens, because the pages fetch from the stub server. cityScreen, pick and open then
 * follow a user's path, and open and waitFor pump the main looper while the page's own threads
 * work.
 */
package org.WelnoVel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.CityFeedServer;
import stubs.DeviceMedia;

/** Runs the app's screens in Robolectric as a user reaches them, against the stand-in web service. */
final class AppRun {
	/**
	 * A path relative to the working directory. The server and DeviceMedia read this same file, so
	 * the sound lengths match the sounds that are served.
	 */
	static final String DATA = "stubs/city-feed.xml";
	/**
	 * Static, so later calls do not try to bind the port a second time; the server keeps running
	 * for the rest of the JVM.
	 */
	private static boolean serving;

	/**
	 * Starts the stand-in web service once, on the port that the JVM's HTTP proxy names, and the
	 * device's media parts (stubs/DeviceMedia).
	 */
	static void standIn() throws Exception {
		if (!serving) {
			// The http.proxyPort system property must be set; otherwise Integer.getInteger gives
			// null and unboxing it throws.
			CityFeedServer.start(Integer.getInteger("http.proxyPort"), DATA);
			serving = true;
		}
		// Runs on every call, unlike the server, because Robolectric resets registered content
		// providers and media info between tests.
		DeviceMedia.install(DATA);
	}

	/** Runs the main looper until done holds, giving the app's own threads time to work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 600 rounds of 50 ms, about 30 s. Sleeping lets the app's threads progress, and
		// idle then runs what they posted to the main looper.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more, so a timeout fails with this message instead of passing silently.
		assertTrue("the app did not get there in time", done.getAsBoolean());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static CityActivity cityScreen() {
		return Robolectric.buildActivity(CityActivity.class).setup().get();
	}

	static ListView cityList(CityActivity cities) {
		return (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Picks the city at that place of the list and gives the intent that it starts. */
	static Intent pick(CityActivity cities, int position) {
		shadowOf(cityList(cities)).performItemClick(position);
		// getNextStartedActivity removes the intent from the shadow's queue and gives null if the
		// click started nothing.
		return shadowOf(cities).getNextStartedActivity();
	}

	/** Opens the page of the city at that place of the list and waits until it has loaded. */
	static ActivityController<DisplayActivity1> openCity(CityActivity cities, int position) throws Exception {
		return open(DisplayActivity1.class, pick(cities, position));
	}

	/** Opens a city page with that intent and waits until its loading dialog closes. */
	static <T extends Activity> ActivityController<T> open(Class<T> page, Intent city) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(page, city).setup();
		// Read straight after setup, so the latest dialog is the one the page showed while
		// loading.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return controller;
	}
}
