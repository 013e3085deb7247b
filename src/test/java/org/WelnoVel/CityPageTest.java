/*
 * Tests the city page, DisplayActivity1, and in two tests the older DisplayActivity as well,
 * driving them through AppRun against the stub web service. The @Before method starts the server
 * and the media stubs before each test. Pages are opened by list position, and the expected texts
 * and lengths come from stubs/city-feed.xml. Time passes only when the main looper is idled, which
 * also moves the clock that Robolectric's media player plays by.
 */
package org.WelnoVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CityPageTest {
	/**
	 * These are list positions, not ids: RIVERTON is sent as id "1" and HILLCREST as id "3".
	 */
	static final int RIVERTON = 0, HILLCREST = 2;

	@Before
	public void standIn() throws Exception {
		AppRun.standIn();
	}

	private static ActivityController<DisplayActivity1> open(int position) throws Exception {
		return AppRun.openCity(AppRun.cityScreen(), position);
	}

	private static String dialogText() {
		// Reads whichever dialog was shown last, so call it straight after the click that opens
		// the dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewText)).getText().toString();
	}

	private static void runFor(Duration time) {
		// idleFor moves the looper's clock forward and runs what falls due; Duration.ZERO runs
		// only what is already posted.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void showsTheCityFromTheWebServiceFetchingNothingOnTheMainThread() throws Exception {
		List<URI> fetchedOnMainThread = new ArrayList<>();
		ProxySelector proxies = ProxySelector.getDefault();
		// Every URL connection without an explicit proxy asks the default selector, so wrapping it
		// records each request made while on the main looper's thread.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Looper.getMainLooper().isCurrentThread()) fetchedOnMainThread.add(uri);
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				proxies.connectFailed(uri, address, e);
			}
		});
		DisplayActivity1 page;
		try {
			page = open(RIVERTON).get();
		} finally {
			// The selector is JVM-wide, so it is restored even if opening fails; otherwise it
			// would follow into later tests.
			ProxySelector.setDefault(proxies);
		}
		assertEquals(List.of(), fetchedOnMainThread);
		assertEquals("Riverton", AppRun.text(page, R.id.textName));
		assertEquals("Bridge Street closed until 18:00", AppRun.text(page, R.id.textviewAlert));
		// 0:03:25 is 205 s, the length DeviceMedia reads from Riverton's sound. The seek test
		// relies on the same 205000 ms.
		assertEquals("0:03:25", AppRun.text(page, R.id.textLength));
		Bitmap banner = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.image1)).getDrawable()).getBitmap();
		// The banner is expected to be scaled to the display's width and to be 100 px tall.
		assertEquals(page.getWindowManager().getDefaultDisplay().getWidth(), banner.getWidth());
		assertEquals(100, banner.getHeight());
		assertEquals("mp_reg.otf", shadowOf(((TextView) page.findViewById(R.id.textLength)).getTypeface())
				.getFontDescription().getFamilyName());
	}

	@Test
	public void emptyAlertSponsorAndLinkShowPlaceholdersAndOpenNothing() throws Exception {
		DisplayActivity1 page = open(HILLCREST).get();
		assertEquals("No Traffic Alerts", AppRun.text(page, R.id.textviewAlert));
		page.findViewById(R.id.btnAbout).performClick();
		assertEquals("No Sponsors Found", dialogText());
		page.findViewById(R.id.image1).performClick();
		// null means the click on the banner started no activity.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void theOlderPageShowsTheCityToo() throws Exception {
		// pick gives an intent aimed at DisplayActivity1; open builds DisplayActivity instead and
		// reuses only its extras.
		DisplayActivity page = AppRun.open(DisplayActivity.class, AppRun.pick(AppRun.cityScreen(), RIVERTON)).get();
		assertEquals("Riverton", AppRun.text(page, R.id.textName));
		assertEquals("Bridge Street closed until 18:00", AppRun.text(page, R.id.textviewAlert));
		assertEquals("0:03:25", AppRun.text(page, R.id.textLength));
		assertTrue(page.findViewById(R.id.SeekBarTestPlay).isEnabled());
	}

	@Test
	public void anUnknownCityIsToldAndEitherPageCloses() throws Exception {
		for (Class<? extends Activity> page : List.of(DisplayActivity1.class, DisplayActivity.class)) {
			ShadowToast.reset();
			// Id "9" has no entry, so the server answers with a results document that holds no
			// result. Both pages are expected to treat that as a lost connection and close, even
			// though the network is up.
			Activity shown = AppRun.open(page, new Intent().putExtra("id", "9")).get();
			assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
			assertTrue(shown.isFinishing());
		}
	}

	@Test
	public void withoutANetworkThePageShowsTheErrorAndCloses() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the page find no connection before it fetches anything.
		shadowOf(network).setActiveNetworkInfo(null);
		Intent city = AppRun.pick(AppRun.cityScreen(), RIVERTON);
		DisplayActivity1 page = Robolectric.buildActivity(DisplayActivity1.class, city).setup().get();
		// The alert and the toast are expected to differ in wording and case.
		assertEquals("No internet connection.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}

	@Test
	public void playPauseAndRestartDriveThePlayer() throws Exception {
		DisplayActivity1 page = open(RIVERTON).get();
		View play = page.findViewById(R.id.ButtonTestPlayPause);
		View pause = page.findViewById(R.id.ButtonTestPause);
		View restart = page.findViewById(R.id.ButtonTestStop);
		play.performClick();
		assertTrue(page.mediaPlayer.isPlaying());
		assertFalse(play.isEnabled());
		assertTrue(pause.isEnabled());
		// After 65 s of looper time the current-time label reads 0:01:05, in h:mm:ss.
		runFor(Duration.ofSeconds(65));
		assertEquals("0:01:05", AppRun.text(page, R.id.textCurrent));
		restart.performClick();
		// Runs the posted seek. Restart is expected to leave the player at 1 ms, not 0.
		runFor(Duration.ZERO);
		assertEquals(1, page.mediaPlayer.getCurrentPosition());
		pause.performClick();
		assertFalse(page.mediaPlayer.isPlaying());
		assertTrue(play.isEnabled());
		assertFalse(pause.isEnabled());
		// After a pause, restart is expected to start playing again.
		restart.performClick();
		assertTrue(page.mediaPlayer.isPlaying());
	}

	@Test
	public void touchingTheSeekBarSeeksAndBufferingMovesItsSecondaryProgress() throws Exception {
		DisplayActivity1 page = open(RIVERTON).get();
		SeekBar bar = page.findViewById(R.id.SeekBarTestPlay);
		page.findViewById(R.id.ButtonTestPlayPause).performClick();
		bar.setProgress(50);
		// The page reacts to the touch going down. The expected seek is length / 100 * progress:
		// 205000 / 100 = 2050, and 2050 * 50 = 102500 ms.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		runFor(Duration.ZERO);
		assertEquals(205000 / 100 * 50, page.mediaPlayer.getCurrentPosition());
		// The listener the page registered is read from MediaPlayer's private field and called
		// directly with 40 percent.
		MediaPlayer.OnBufferingUpdateListener buffering =
				ReflectionHelpers.getField(page.mediaPlayer, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(page.mediaPlayer, 40);
		assertEquals(40, bar.getSecondaryProgress());
	}

	@Test
	public void theEndOfTheSoundResetsThePlayerAndClosesThePage() throws Exception {
		DisplayActivity1 page = open(HILLCREST).get();
		page.findViewById(R.id.ButtonTestPlayPause).performClick();
		// 96 s must be longer than Hillcrest's sound, so the sound ends and the player is expected
		// to be reset to IDLE and the page to close.
		runFor(Duration.ofSeconds(96));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(page.mediaPlayer).getState());
		assertTrue(page.isFinishing());
	}

	@Test
	public void leavingThePagePausesAndBackClosesIt() throws Exception {
		ActivityController<DisplayActivity1> page = open(RIVERTON);
		page.get().findViewById(R.id.ButtonTestPlayPause).performClick();
		// Only the pause step of the lifecycle runs; the page is not finished until back is
		// pressed.
		page.pause();
		assertFalse(page.get().mediaPlayer.isPlaying());
		page.get().onBackPressed();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(page.get().mediaPlayer).getState());
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void sponsorAndContactShowTheirTextInTheAboutDialog() throws Exception {
		DisplayActivity1 page = open(RIVERTON).get();
		page.findViewById(R.id.btnAbout).performClick();
		assertEquals("Riverton Bakery, fresh bread from 7 every morning", dialogText());
		page.findViewById(R.id.btnContact).performClick();
		assertEquals("Write to desk@city-feed.example or call 555-0100.", dialogText());
	}

	@Test
	public void theBannerOpensItsLink() throws Exception {
		DisplayActivity1 page = open(RIVERTON).get();
		page.findViewById(R.id.image1).performClick();
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.riverton.example/market"), browser.getData());
	}

	@Test
	public void aTrafficPhotoIsOfferedForMailWithTheCityAndADescription() throws Exception {
		DisplayActivity1 page = open(RIVERTON).get();
		page.findViewById(R.id.btnSponser).performClick();
		Dialog jam = ShadowDialog.getLatestDialog();
		// The jam dialog is expected to show the page's strjam text.
		assertEquals(page.strjam, dialogText());
		jam.findViewById(R.id.buttonOK).performClick();
		Intent camera = shadowOf(page).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// DeviceMedia's scanner answers with the file's own URI, so the path still ends in the
		// folder and name that the page chose.
		assertTrue(photo.getPath().endsWith("/Pictures/picFolder/photo.jpg"));
		// RESULT_OK with no data intent, as a camera gives when it has written to EXTRA_OUTPUT.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		AlertDialog describe = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Description", shadowOf(describe).getTitle().toString());
		((EditText) shadowOf(describe).getView()).setText("Queue at the bridge");
		describe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted before reading the started intent.
		runFor(Duration.ZERO);
		// The started intent is expected to be a chooser that wraps the send intent in
		// EXTRA_INTENT.
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Riverton", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
		assertEquals("Queue at the bridge", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
