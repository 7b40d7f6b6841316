/*
 * Wraps android.util.Log with a fixed tag and one global threshold: each method writes only when
 * LEVEL is at or below that method's own priority.
 */
package com.syleria.utils;

public class Log {
	public static String TAG = "CameraApp";
	/**
	 * With DEBUG, the d, i, w, e and a methods write, but v is dropped because VERBOSE is below
	 * DEBUG.
	 */
	public static int LEVEL = android.util.Log.DEBUG;
	
	public static void d(String msg){
		if(LEVEL <= android.util.Log.DEBUG){
			android.util.Log.d(TAG, msg);
		}
	}
	
	public static void w(String msg){
		if(LEVEL <= android.util.Log.WARN){
			android.util.Log.w(TAG, msg);
		}
	}
	
	public static void v(String msg){
		if(LEVEL <= android.util.Log.VERBOSE){
			android.util.Log.v(TAG, msg);
		}
	}
	
	public static void a(String msg){
		if(LEVEL <= android.util.Log.ASSERT){
			android.util.Log.wtf(TAG, msg);
		}
	}
	
	public static void e(String msg){
		if(LEVEL <= android.util.Log.ERROR){
			android.util.Log.e(TAG, msg);
		}
	}
	
	public static void i(String msg){
		if(LEVEL <= android.util.Log.INFO){
			android.util.Log.i(TAG, msg);
		}
	}
}
