/*
 * Checks the camera helper against Robolectric's camera shadow, and the log wrapper's level
 * filter, whose records are read back from ShadowLog.
 */
package com.syleria.utils;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void CameraUtilsCountsCamerasAndListsPictureSizes() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The same info object is registered under ids 0 and 1, giving two cameras.
		ShadowCamera.addCameraInfo(0, info);
		ShadowCamera.addCameraInfo(1, info);
		assertEquals(2, CameraUtils.GetNumberOfCameras());

		List<Camera.Size> sizes = CameraUtils.GetSupportedResolution(1);
		Camera camera = Camera.open(1);
		// Compared against the list read from a camera opened separately on the same id.
		assertEquals(camera.getParameters().getSupportedPictureSizes(), sizes);
	}

	@Test
	public void LogPassesOnlyMessagesAtOrAboveLevel() {
		// Log.LEVEL is static, so the old value is restored in finally even when a call throws.
		int level = Log.LEVEL;
		Log.LEVEL = android.util.Log.WARN;
		try {
			Log.i("dropped");
			Log.w("warned");
			Log.e("failed");
		} finally {
			Log.LEVEL = level;
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Log.TAG);
		// Info is below WARN and is dropped; the warning and the error pass, in the order they
		// were logged.
		assertEquals(2, logs.size());
		assertEquals("warned", logs.get(0).msg);
		assertEquals("failed", logs.get(1).msg);
	}
}
