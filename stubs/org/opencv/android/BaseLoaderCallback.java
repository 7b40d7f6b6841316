package org.opencv.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for OpenCV Manager's base callback: a status other than SUCCESS finishes the activity it
 * was made with, since the activity can't run without OpenCV.
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
	protected Context mAppContext;

	public BaseLoaderCallback(Context appContext) {
		mAppContext = appContext;
	}

	@Override
	public void onManagerConnected(int status) {
		if (status != SUCCESS && mAppContext instanceof Activity) {
			((Activity) mAppContext).finish();
		}
	}
}
