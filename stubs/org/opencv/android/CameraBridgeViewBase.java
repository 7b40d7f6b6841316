package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

/**
 * Stand-in for OpenCV's camera view, which reads frames from the camera device. There is no camera
 * here: the camera's side is DeliverFrame, which hands the view one RGBA frame and returns what the
 * screen shows.
 */
public class CameraBridgeViewBase extends SurfaceView {

	public interface CvCameraViewFrame {
		Mat rgba();
	}

	public interface CvCameraViewListener2 {
		void onCameraViewStarted(int width, int height);

		void onCameraViewStopped();

		Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}

	private CvCameraViewListener2 mListener;
	private int mCameraIndex;
	private boolean mEnabled = false;
	private boolean mStarted = false;

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraIndex(int cameraIndex) {
		mCameraIndex = cameraIndex;
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		mListener = listener;
	}

	public void enableView() {
		mEnabled = true;
	}

	public void disableView() {
		mEnabled = false;
		if (mStarted) {
			mStarted = false;
			mListener.onCameraViewStopped();
		}
	}

	/**
	 * A frame from camera mCameraIndex. While the view is enabled, the first frame starts it, and
	 * each frame goes through the listener; the Mat it gives back is what the screen shows. A frame
	 * while disabled is dropped and gives null.
	 */
	public Mat DeliverFrame(final Mat rgba) {
		if (!mEnabled) {
			return null;
		}
		if (!mStarted) {
			mStarted = true;
			mListener.onCameraViewStarted(rgba.cols(), rgba.rows());
		}
		return mListener.onCameraFrame(new CvCameraViewFrame() {
			@Override
			public Mat rgba() {
				return rgba;
			}
		});
	}
}
