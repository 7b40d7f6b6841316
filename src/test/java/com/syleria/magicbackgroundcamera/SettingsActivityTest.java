/*
 * Shows SettingsActivity under Robolectric and checks three things: editing its preferences
 * updates Config's static fields at once, emptying a number setting puts its default back in both
 * Config and the stored preferences, and the last list item starts CameraActivity. Each edit goes
 * through the preference object found by its key, as a user's edit would, so the change reaches
 * Config through the activity's preference listener.
 */
package com.syleria.magicbackgroundcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static SettingsActivity Show() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@Test
	public void ChangedSettingsReachConfig() {
		// Set to the opposite of what the edits below choose, so each assertion proves a change.
		Config.isVideoStablizationEnabled = true;
		Config.CameraId = Config.BACK_CAMERA;
		Config.Orientation = Config.LANDSCAPE;
		SettingsActivity activity = Show();

		((EditTextPreference) activity.findPreference("alpha")).setText("0.25");
		((EditTextPreference) activity.findPreference("interval")).setText("3");
		((EditTextPreference) activity.findPreference("numberOfImages")).setText("12");
		((CheckBoxPreference) activity.findPreference("videoStablization")).setChecked(false);
		((ListPreference) activity.findPreference("cameraId")).setValue("98");
		((ListPreference) activity.findPreference("cameraOrientation")).setValue("0");

		assertEquals(0.25f, Config.Alpha, 0);
		// The text 3 ends up as the float 3.
		assertEquals(3f, Config.Interval, 0);
		assertEquals(12, Config.TotalImages);
		assertEquals(false, Config.isVideoStablizationEnabled);
		assertEquals(Config.FRONT_CAMERA, Config.CameraId);
		assertEquals(Config.PORTRAIT, Config.Orientation);
	}

	@Test
	public void EmptiedSettingIsReset() {
		EditTextPreference numberOfImages = (EditTextPreference) Show().findPreference("numberOfImages");
		numberOfImages.setText("12");
		// Clearing the text after a real value shows that the reset comes from the empty entry,
		// not from a value that was never set.
		numberOfImages.setText("");

		assertEquals(30, Config.TotalImages);
		// The default is also written back to the stored preferences, as the string 30.
		assertEquals("30", numberOfImages.getSharedPreferences().getString("numberOfImages", null));
	}

	@Test
	public void StartOpensCamera() {
		SettingsActivity activity = Show();
		// Runs the work posted on the main looper so the list view is filled before an item is
		// clicked.
		ShadowLooper.idleMainLooper();
		ListView list = activity.getListView();
		PreferenceScreen screen = activity.getPreferenceScreen();
		// Clicks the last position, where the Start item sits.
		list.performItemClick(null, screen.getPreferenceCount() - 1, 0);

		assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
