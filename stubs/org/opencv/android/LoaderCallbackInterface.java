package org.opencv.android;

/**
 * Stand-in for OpenCV Manager's loader callback: OpenCVLoader reports through it whether OpenCV's
 * native library could be loaded.
 */
public interface LoaderCallbackInterface {
	int SUCCESS = 0;
	int INIT_FAILED = -1;

	void onManagerConnected(int status);
}
