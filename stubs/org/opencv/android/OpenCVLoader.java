package org.opencv.android;

import android.content.Context;

/**
 * Stand-in for OpenCV Manager, the separate Android app that supplied OpenCV's native library: the
 * library is loaded from the org.openpnp:opencv jar instead (Linux x86_64 only), and the callback is
 * told at once whether it loaded.
 */
public class OpenCVLoader {
	public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
		int status = LoaderCallbackInterface.SUCCESS;
		try {
			nu.pattern.OpenCV.loadLocally();
		} catch (Throwable e) {
			status = LoaderCallbackInterface.INIT_FAILED;
		}
		callback.onManagerConnected(status);
		return status == LoaderCallbackInterface.SUCCESS;
	}
}
