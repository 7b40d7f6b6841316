package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain ad SDK, which is not rebuilt here: no ads are fetched or shown.
 */
public class AppBrain {
	public static void init(Context context) {
	}
}
