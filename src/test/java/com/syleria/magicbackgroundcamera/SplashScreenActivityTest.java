/*
 * Starts SplashScreenActivity under Robolectric and checks what its start does: it shows two
 * buttons, loads saved preferences into Config, resets empty preferences and writes the defaults
 * back, and fails on a non-numeric value. Further tests check where the About, menu and Next
 * actions lead. Preferences are written into the application's default shared preferences before
 * the start, since the checks expect Config to hold them once setup returns.
 */
package com.syleria.magicbackgroundcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private static SharedPreferences Preferences() {
		// The store the settings live in, the application's default shared preferences.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static SplashScreenActivity Start() {
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	@Test
	public void StartShowsButtonsAndReadsSavedSettings() {
		// Opposite of the saved values below, so the checks prove the settings were read.
		Config.isVideoStablizationEnabled = true;
		Config.CameraId = Config.BACK_CAMERA;
		Config.Orientation = Config.LANDSCAPE;
		// Numbers are stored as strings and the stabilization switch as a boolean; commit writes
		// them before the activity starts.
		Preferences().edit().putString("alpha", "0.3").putString("interval", "1").putString("numberOfImages", "5")
				.putBoolean("videoStablization", false).putString("cameraId", "98").putString("cameraOrientation", "0").commit();

		SplashScreenActivity activity = Start();

		assertEquals("Next", ((Button) activity.findViewById(R.id.nextButton)).getText().toString());
		assertEquals("About", ((Button) activity.findViewById(R.id.aboutButton)).getText().toString());
		assertEquals(0.3f, Config.Alpha, 0);
		assertEquals(1f, Config.Interval, 0);
		assertEquals(5, Config.TotalImages);
		assertEquals(false, Config.isVideoStablizationEnabled);
		assertEquals(Config.FRONT_CAMERA, Config.CameraId);
		assertEquals(Config.PORTRAIT, Config.Orientation);
		// The ad flag is expected to be on after the start.
		assertTrue(Config.isAdEnabled);
	}

	@Test
	public void StartResetsEmptySettingsAndWritesThemBack() {
		Config.Alpha = 0.7f;
		Config.Interval = 9;
		Config.CameraId = Config.FRONT_CAMERA;
		// Empty strings, not missing keys.
		Preferences().edit().putString("alpha", "").putString("interval", "").putString("cameraId", "").commit();

		Start();

		// An empty alpha becomes 0.1 in Config and is stored back as the string 0.1.
		assertEquals(0.1f, Config.Alpha, 0);
		assertEquals("0.1", Preferences().getString("alpha", null));
		// The interval is reset to 2 seconds, whatever default is passed.
		assertEquals(2f, Config.Interval, 0);
		assertEquals("2", Preferences().getString("interval", null));
		assertEquals(Config.BACK_CAMERA, Config.CameraId);
		// An empty camera id selects the back camera and is stored back as 99.
		assertEquals("99", Preferences().getString("cameraId", null));
	}

	@Test(expected = NumberFormatException.class)
	public void StartThrowsOnSettingThatIsNoNumber() {
		// The text many can't be parsed as a number, and the exception escapes the start uncaught;
		// the test passes only when it does.
		Preferences().edit().putString("numberOfImages", "many").commit();
		Start();
	}

	@Test
	public void AboutShowsHelpDialog() {
		SplashScreenActivity activity = Start();
		activity.findViewById(R.id.aboutButton).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Press OK then Next then Start"));
	}

	@Test
	public void MenuSettingsItemIsHandled() {
		SplashScreenActivity activity = Start();
		// The PopupMenu serves only to get an empty Menu to inflate into; it is never shown.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);

		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// True means the activity handled the item.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void NextStartsSettings() {
		SplashScreenActivity activity = Start();
		activity.findViewById(R.id.nextButton).performClick();

		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
