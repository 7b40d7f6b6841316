/*
 * Static helpers that query camera hardware through the legacy Camera API.
 */
package com.syleria.utils;

import android.hardware.Camera;

import java.util.List;

public abstract class CameraUtils {
	public static int GetNumberOfCameras(){
		return Camera.getNumberOfCameras();
	}
	
	public static List<Camera.Size> GetSupportedResolution(int cameraID){
		// Opens the camera only to read its picture sizes, and releases it before returning so
		// other code can open it.
		Camera camera = Camera.open(cameraID);
		Camera.Parameters cameraParams = camera.getParameters();
		List<Camera.Size> resolution = cameraParams.getSupportedPictureSizes();
		camera.release();
		return resolution;
	}
}
