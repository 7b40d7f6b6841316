/*
 * Holds app-wide settings as mutable static fields with built-in defaults, which other classes
 * read directly. InitializePreferences loads the preference key names from string resources, then
 * the ad flag, then every setting from the default SharedPreferences. UpdatePreferences refreshes
 * the one setting whose key changed, and SetValue writes a default back when a stored string is
 * empty. The key names must be loaded before UpdatePreferences can match keys defined in
 * resources. A changed value reaches only code that reads the field afterwards.
 */
package com.syleria.magicbackgroundcamera;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syleria.utils.Log;

public class Config {

	//Manual Camera Settings
	public static final int BACK_CAMERA = 0x63;
	/**
	 * Camera ids are compared against CameraId and stored in preferences as decimal strings.
	 */
	public static final int FRONT_CAMERA = 0x62;
	
	public static final int PORTRAIT = 0;
	/**
	 * Orientation values are stored in preferences as the strings "0" and "1".
	 */
	public static final int LANDSCAPE = 1;
	
	// Config for how many images should be considered for the background
	public static float Interval = 0.5f;
	/**
	 * Interval is in seconds and paces frames in the camera screen. TotalImages frames are taken
	 * before capture ends.
	 */
	public static int TotalImages = 30;
	
	// Alpha controls how fast the background can change. A low alpha value means that the background changes 
	// more slowly.
	public static float Alpha = 0.1f;
	
	//Uses the OpenCV tools to stablilize the video before adding it to the background.
	public static boolean isVideoStablizationEnabled = true; 
	
	//Settings for the camera id and screen orientation
	public static int CameraId = Config.BACK_CAMERA;
	public static int Orientation = Config.LANDSCAPE;
	
	//video resolution
	public static int width = 640;
	public static int height = 480;
	
	//Add will be enabled by default unless set to disabled in the strings.xml
	public static boolean isAdEnabled = true;
	
	//Keys from the strings.xml
	private static String KEY_PREF_ALPHA = "alpha";
	/**
	 * These fallback key names are replaced by resource strings in InitializePreferences.
	 * UpdatePreferences and SetValue compare keys against the current values.
	 */
	private static String KEY_PREF_INTERVAL = "interval";
	private static String KEY_PREF_Total_IMAGES = "numberOfImages";
	private static String KEY_PREF_VIDEO_STABLIZATION = "videoStablization";
	private static String KEY_PREF_CAMERA_ID = "cameraId";
	private static String KEY_PREF_CAMERA_ORIENTATION = "cameraOrientation";

	
    /**
     * Each string setting follows the same rule. A missing key gives the default shown, and an
     * empty stored string is reset through SetValue. Anything else is parsed, which throws
     * NumberFormatException for non-numeric text.
     */
    public static void InitializePreferences( SplashScreenActivity activity)  
    {
    	 //Read from the resources
    	 KEY_PREF_ALPHA = activity.getResources().getString(R.string.pref_alpha);  
    	 KEY_PREF_INTERVAL = activity.getResources().getString(R.string.pref_interval);
    	 KEY_PREF_Total_IMAGES = activity.getResources().getString(R.string.pref_numberOfImages);
    	 KEY_PREF_VIDEO_STABLIZATION = activity.getResources().getString(R.string.pref_videoStablization);
    	 KEY_PREF_CAMERA_ID = activity.getResources().getString(R.string.pref_cameraId);
    	 KEY_PREF_CAMERA_ORIENTATION = activity.getResources().getString(R.string.pref_cameraOrientation);
    	 
    	 //Initialize the Enable Ad settings.
    	 isAdEnabled = Boolean.parseBoolean(activity.getResources().getString(R.string.isAdEnabled));
    	 
    	 SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
    	 String alphaString = sharedPref.getString(KEY_PREF_ALPHA, "0.1");
         if(alphaString.isEmpty())
         {
        	 SetValue(sharedPref, KEY_PREF_ALPHA, "0.1");
         }
         else
         {
        	 Alpha = Float.parseFloat(alphaString);
         }
         
         String intervalString = sharedPref.getString(KEY_PREF_INTERVAL, "0.5");
         if(intervalString.isEmpty())
         {
        	 SetValue(sharedPref, KEY_PREF_INTERVAL, "0.5");
         }
         else
         {
        	 Interval = Float.parseFloat(intervalString);
         }
         
         String totalImagesString = sharedPref.getString(KEY_PREF_Total_IMAGES, "30");
         if(totalImagesString.isEmpty())
         {
        	 SetValue(sharedPref, KEY_PREF_Total_IMAGES, "30");
         }
         else
         {
        	 TotalImages = Integer.parseInt(totalImagesString);
         }
         
         // Stabilization is stored as a boolean preference, so it has no empty-string case.
         isVideoStablizationEnabled = sharedPref.getBoolean(KEY_PREF_VIDEO_STABLIZATION, true);
         	
         // The default is BACK_CAMERA written as a decimal string, matching how camera ids are
         // stored.
         String cameraIdString = sharedPref.getString(KEY_PREF_CAMERA_ID, Integer.toString(BACK_CAMERA));
         if(cameraIdString.isEmpty())
         {
        	 SetValue(sharedPref, KEY_PREF_CAMERA_ID, Integer.toString(BACK_CAMERA));
         }
         else
         {
        	 CameraId = Integer.parseInt(cameraIdString);
         }
         
         String cameraOrientationString = sharedPref.getString(KEY_PREF_CAMERA_ORIENTATION, Integer.toString(LANDSCAPE));
         if(cameraOrientationString.isEmpty())
         {
        	 SetValue(sharedPref, KEY_PREF_CAMERA_ORIENTATION, Integer.toString(LANDSCAPE));
         }
         else
         {
        	 Orientation = Integer.parseInt(cameraOrientationString);
         }
         
         Log.i("Interval : " + Interval + " Total Number of Images : " + TotalImages + " Alpha : " +Alpha
        		 + "CameraID : " +Integer.toString(CameraId)+ "Orientation : " + Integer.toString(Orientation) );
    }
    
    /**
     * Takes the key that changed and matches it against each loaded key name, reloading only that
     * setting. It logs an error for keys it does not know.
     */
    public static void UpdatePreferences(SharedPreferences sharedPref, String key, SettingsActivity settingsFragment)
    {
    	if(KEY_PREF_ALPHA.equals(key))
    	{
    		String alphaString = sharedPref.getString(KEY_PREF_ALPHA, "0.1");
	    	if(alphaString.isEmpty())
	        {
    			SetValue(sharedPref, KEY_PREF_ALPHA, "0.1");
	        }
	        else
	        {
	    		Alpha = Float.parseFloat(alphaString);
	        }
 		}
 		else if(KEY_PREF_INTERVAL.equals(key))
 		{
 			// Here the fallback and reset value for the interval is 2 seconds.
 			String intervalString = sharedPref.getString(KEY_PREF_INTERVAL, "2");
	    	if(intervalString.isEmpty())
	        {
	    		SetValue(sharedPref, KEY_PREF_INTERVAL, "2");
	        }
	        else
	        {
	    		Interval = Float.parseFloat(intervalString);
	        }
    	}
 		else if(KEY_PREF_Total_IMAGES.equals(key))
 		{
 			String totalImagesString = sharedPref.getString(KEY_PREF_Total_IMAGES, "30");
	    	if(totalImagesString.isEmpty())
	        {
	    		SetValue(sharedPref, KEY_PREF_Total_IMAGES, "30");
	        }
	        else
	        {
	        	TotalImages = Integer.parseInt(totalImagesString);
	        }
    	}
 		else if(KEY_PREF_VIDEO_STABLIZATION.equals(key))
 		{
 			isVideoStablizationEnabled = sharedPref.getBoolean(KEY_PREF_VIDEO_STABLIZATION, true);
    	}
 		else if(KEY_PREF_CAMERA_ID.equals(key))
 		{
 			String cameraIdString = sharedPref.getString(KEY_PREF_CAMERA_ID, Integer.toString(Config.BACK_CAMERA));
	    	if(cameraIdString.isEmpty())
	        {
	    		SetValue(sharedPref, KEY_PREF_CAMERA_ID, Integer.toString(Config.BACK_CAMERA));
	        }
	        else
	        {
	        	CameraId = Integer.parseInt(cameraIdString);
	        }
    	}
 		else if(KEY_PREF_CAMERA_ORIENTATION.equals(key))
 		{
 			String cameraOrientationString = sharedPref.getString(KEY_PREF_CAMERA_ORIENTATION, Integer.toString(Config.LANDSCAPE));
	    	if(cameraOrientationString.isEmpty())
	        {
	    		SetValue(sharedPref, KEY_PREF_CAMERA_ORIENTATION, Integer.toString(Config.LANDSCAPE));
	        }
	        else
	        {
	        	Orientation = Integer.parseInt(cameraOrientationString);
	        }
    	}
 		else
 		{
 			Log.e("Unknown Preferene Updated");
 		}
    }

    /**
     * Resets one setting and stores its default. Alpha becomes 0.1 and value is stored; interval
     * and image count ignore value and store 2 and 30; camera id and orientation parse value. For
     * example, an emptied interval at startup becomes 2, not 0.5.
     */
    private static void SetValue(SharedPreferences sharedPref, String key, String value)
    {
    	
    	SharedPreferences.Editor prefsEditor = sharedPref.edit();
    	if(KEY_PREF_ALPHA.equals(key))
    	{
    		Alpha = 0.1f;
    		prefsEditor.putString(KEY_PREF_ALPHA, value);
 		}
 		else if(KEY_PREF_INTERVAL.equals(key))
 		{
 			Interval = 2;
 			prefsEditor.putString(KEY_PREF_INTERVAL, "2");
    	}
 		else if(KEY_PREF_Total_IMAGES.equals(key))
 		{
 			TotalImages = 30;
 			prefsEditor.putString(KEY_PREF_Total_IMAGES, "30");
    	}
 		else if(KEY_PREF_VIDEO_STABLIZATION.equals(key))
 		{
 			isVideoStablizationEnabled = true;
 			prefsEditor.putString(KEY_PREF_VIDEO_STABLIZATION, "true");
    	}
 		else if(KEY_PREF_CAMERA_ID.equals(key))
 		{
 			CameraId = Integer.parseInt(value);
 			prefsEditor.putString(KEY_PREF_CAMERA_ID, value);
    	}
 		else if(KEY_PREF_CAMERA_ORIENTATION.equals(key))
 		{
 			Orientation = Integer.parseInt(value);
 			prefsEditor.putString(KEY_PREF_CAMERA_ORIENTATION, value);
    	}
 		else
 		{
 			Log.e("Unknown Preferene Updated");
 		}
    	    	
        // commit writes synchronously on the calling thread before it returns.
        prefsEditor.commit();
    }            
}
