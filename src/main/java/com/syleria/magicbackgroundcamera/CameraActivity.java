/*
 * Shows a full-screen OpenCV camera view whose frames pass through an optional stabilizer and then
 * an averager. onResume starts the asynchronous OpenCV load, and its callback either enables the
 * view or rebuilds it with Init. onCameraViewStarted builds the pipeline once, and onCameraFrame
 * then processes each frame, draws progress and waits Config.Interval seconds. At
 * Config.TotalImages frames it shows Done and closes the camera a second later; each frame past
 * that count saves the averaged image.
 */
package com.syleria.magicbackgroundcamera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.syleria.imageprocessing.ImageAverager;
import com.syleria.imageprocessing.ImageProcessingPipeline;
import com.syleria.imageprocessing.VideoStablizer;
import com.syleria.utils.Log;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CameraActivity extends Activity implements CvCameraViewListener2
{
	/**
	 * Counts the frames processed by onCameraFrame. A count below, equal to or above
	 * Config.TotalImages selects the progress, close or save branch.
	 */
	private int mImagesTaken = 0;
	private ImageProcessingPipeline mImgProcPipeline = new ImageProcessingPipeline(); 
	private CameraBridgeViewBase mOpenCvCameraView;
	Mat displayImage;
	/**
	 * Copied from Config when the activity is constructed. onCameraFrame uses these copies for
	 * flipping, while Init reads Config directly.
	 */
	private int mCameraId = Config.CameraId; 
	private int mOrientation = Config.Orientation;
	private long mBackPressed;
	private static final int TIME_INTERVAL = 2000;
	private static boolean adDisplayed = false;
	
	/**
	 * On a successful load, the existing view is enabled. If the view was dropped after capture
	 * finished, Init rebuilds the layout and view instead.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS:
				Log.i("OpenCV loaded successfully");
				if (mOpenCvCameraView != null)
					mOpenCvCameraView.enableView();
				else
					Init();
				
				break;
			default:
				super.onManagerConnected(status);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Initalize the ad
		AppBrain.init(this);
		
		// requestWindowFeature must be called before setContentView, so it runs here once and not in
		// Init, which the loader callback runs again after capture.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Init();
		
		if( adDisplayed && (mImagesTaken >= Config.TotalImages) )
		{
			finish();
		}
	}
	
	/**
	 * Applies the orientation and window flags, inflates the layout and wires the camera view to
	 * this listener. It runs from onCreate and again from the loader callback when the view is
	 * null.
	 */
	void Init()
	{
		Log.i("Init() start");
		
		if( Config.Orientation == Config.PORTRAIT )
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
		else
		{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		}
	    
	    Log.i("CameraID : " +Integer.toString(Config.CameraId)+ ", Orientation : " + Integer.toString(Config.Orientation) );
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera);
		mOpenCvCameraView = findViewById(R.id.camera_surface_view);
		mOpenCvCameraView.setCameraIndex(Config.CameraId);
		mOpenCvCameraView.setVisibility(SurfaceView.VISIBLE);
		mOpenCvCameraView.setCvCameraViewListener(this);
		
		if( Config.isAdEnabled )
		{
			Log.i("Init() - displaying ad");
			adDisplayed = true;
		}
		
		Log.i("Init() end");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mOpenCvCameraView != null) {
			mOpenCvCameraView.disableView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading is asynchronous, so the camera view is enabled only from mLoaderCallback;
		// onPause disables it again.
		OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mOpenCvCameraView != null) {
			mOpenCvCameraView.disableView();
		}
	}

	@Override
	public void onCameraViewStarted(int width, int height) {
		// The view starts again after each pause; the processors from the first start are kept, so
		// the frames go on through one averager.
		if (rgb != null)
			return;
		if(Config.isVideoStablizationEnabled)
		{
			mImgProcPipeline.AddImageProcessor(new VideoStablizer());
		}
		mImgProcPipeline.AddImageProcessor(new ImageAverager(new Size(width , height ), Config.Alpha));
		rgb = new Mat(new Size(width, height), CvType.CV_8UC3 );
	}

	@Override
	public void onCameraViewStopped() {
		
	}

	Mat rgb = null;
	
	@Override
	public Mat onCameraFrame(CvCameraViewFrame inputFrame) 
	{
		// The camera delivers RGBA, and the averager works on three-channel 8-bit frames, so the
		// alpha channel is dropped first.
		Imgproc.cvtColor(inputFrame.rgba(), rgb, Imgproc.COLOR_RGBA2RGB);

		//Process the current frame
		displayImage = mImgProcPipeline.Process(rgb);
		
		// Copying into rgb keeps the text and flips drawn below out of the pipeline's own buffer,
		// which SaveOutputMat later writes.
		displayImage.convertTo(rgb, CvType.CV_8UC3);
		
		if(mCameraId == Config.FRONT_CAMERA)
    	{
    	    	//Flip the image when using the front camera
    			
	        if( mOrientation == Config.LANDSCAPE )
            {
	        	// A flip code of 1 mirrors left to right; the portrait branch uses 0, which flips
	        	// top to bottom.
	        	Core.flip(rgb, rgb, 1);
            }
    		else
            {
	    		Core.flip(rgb, rgb, 0);
            }
			
    	}
		
		mImagesTaken++;
		
		//For displaying progress
		if ( mImagesTaken < Config.TotalImages )
		{
			Imgproc.putText(rgb, Integer.toString(mImagesTaken) +"/" + Config.TotalImages, new Point(10,100), Core.FONT_HERSHEY_COMPLEX, 2.0, new Scalar(255, 0, 0,255), 3);
			
			try {
				// This blocks the thread delivering frames, so sampled frames are spaced about
				// Interval seconds apart. With 0.5 seconds and 30 images, capture takes about 15
				// seconds.
				Thread.sleep((long) (Config.Interval * 1000));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else if ( mImagesTaken == Config.TotalImages )
		{
			Imgproc.putText(rgb, "Done", new Point(10,100), Core.FONT_HERSHEY_COMPLEX, 2, new Scalar(255, 0, 0,255), 3);
			
			//Close the camera
			Runnable r = new Runnable(){
				
				@Override
				public void run() {
					Log.i("Going to close the camera");
					if (mOpenCvCameraView != null) {
						mOpenCvCameraView.disableView();
						mOpenCvCameraView = null;
				    }	
				}
			};
			// Disabling is posted to the main thread a second later. Frames still arriving in that
			// second fall into the save branch.
			new Handler(Looper.getMainLooper()).postDelayed(r, 1000);
		}
		else
		{
			Imgproc.putText(rgb, "Done", new Point(10,100), Core.FONT_HERSHEY_COMPLEX, 2, new Scalar(255, 0, 0,255), 3);
			
			//Save the latest image to the SD card
			mImgProcPipeline.SaveOutputMat(this);
		}
		
		return rgb;
	}
	
	@Override
	public void onBackPressed() {
	    // The first press, or a press more than 2000 ms after the last one, shows a hint and
	    // records its time. A press within that window, or any press once the camera view is gone,
	    // leaves the screen. For example, presses at 0 and 1500 ms leave.
	    if (mBackPressed + TIME_INTERVAL <= System.currentTimeMillis() && mOpenCvCameraView != null )
	    {
	    	Toast.makeText(getBaseContext(), "Press the back button again to go back", Toast.LENGTH_SHORT).show();
	    	mBackPressed = System.currentTimeMillis();
	    } 
	    else 
	    { 
	    	super.onBackPressed();
	    }
	}
}
