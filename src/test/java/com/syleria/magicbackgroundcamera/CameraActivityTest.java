/*
 * Drives CameraActivity under Robolectric, feeding RGBA frames straight into its camera view with
 * DeliverFrame and comparing each returned screen image with one built by Shown. Config's static
 * fields are set before each test, so a capture runs three images with no interval, alpha 0.5, no
 * stabilization and the back camera in landscape unless a test overrides them. The tests cover
 * averaging and saving the background, a pause in the middle of a capture, mirroring for the front
 * camera, and the two-press back key.
 */
package com.syleria.magicbackgroundcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.MediaStore;

import com.syleria.imageprocessing.OpenCvAssumption;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	@Before
	public void Settings() {
		// Config's fields are static and outlive each test, so they are reset here before every
		// test.
		Config.TotalImages = 3;
		Config.Interval = 0;
		Config.Alpha = 0.5f;
		Config.isVideoStablizationEnabled = false;
		Config.CameraId = Config.BACK_CAMERA;
		Config.Orientation = Config.LANDSCAPE;
	}

	private static Mat Rgba(double r, double g, double b) {
		// 120 rows by 160 columns, fully opaque.
		return new Mat(120, 160, CvType.CV_8UC4, new Scalar(r, g, b, 255));
	}

	/** What the screen should show: the average in RGB with the text drawn on it. */
	private static Mat Shown(double r, double g, double b, String text) {
		Mat shown = new Mat(120, 160, CvType.CV_8UC3, new Scalar(r, g, b));
		// Text position, font, scale, colour and thickness must match what the screen shows
		// exactly, since the checks allow no pixel difference at all.
		Imgproc.putText(shown, text, new Point(10, 100), Core.FONT_HERSHEY_COMPLEX, 2.0, new Scalar(255, 0, 0, 255), 3);
		return shown;
	}

	private static CameraBridgeViewBase CameraView(CameraActivity activity) {
		return activity.findViewById(R.id.camera_surface_view);
	}

	@Test
	public void CaptureAveragesFramesAndSavesTheBackground() {
		OpenCvAssumption.Loaded();
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraActivity activity = controller.get();
		CameraBridgeViewBase view = CameraView(activity);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// With alpha 0.5 the first frame is shown as it is, with the count 1/3.
		assertEquals(0, Core.norm(view.DeliverFrame(Rgba(200, 100, 50)), Shown(200, 100, 50, "1/3"), Core.NORM_INF), 0);
		// Each channel lands halfway between the old average and the new frame: (200+100)/2 = 150,
		// (100+50)/2 = 75, (50+250)/2 = 150.
		assertEquals(0, Core.norm(view.DeliverFrame(Rgba(100, 50, 250)), Shown(150, 75, 150, "2/3"), Core.NORM_INF), 0);
		// The third of three frames: (150+100)/2 = 125, (75+25)/2 = 50, (150+50)/2 = 100, and the
		// text becomes Done.
		assertEquals(0, Core.norm(view.DeliverFrame(Rgba(100, 25, 50)), Shown(125, 50, 100, "Done"), Core.NORM_INF), 0);
		// Averaging goes on after Done: (125+225)/2 = 175, (50+50)/2 = 50, (100+0)/2 = 50.
		assertEquals(0, Core.norm(view.DeliverFrame(Rgba(225, 50, 0)), Shown(175, 50, 50, "Done"), Core.NORM_INF), 0);

		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MagicBackgroundCamera").listFiles();
		// Four frames have come in, yet exactly one picture is written.
		assertEquals(1, saved.length);
		// The file name must follow the pattern image_dddd.dd.dd_dd.dd.dd.png, with d any digit.
		assertTrue(saved[0].getName().matches("image_\\d{4}\\.\\d\\d\\.\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.png"));
		// imread gives BGR: the saved background is RGB (175, 50, 50) everywhere.
		Mat png = Imgcodecs.imread(saved[0].getPath());
		// That is the average after the fourth frame, not the third, and the stored picture
		// carries no text.
		assertEquals(0, Core.norm(png, new Mat(120, 160, CvType.CV_8UC3, new Scalar(50, 50, 175)), Core.NORM_INF), 0);
		assertEquals("Saved picture (" + saved[0].getName() + ")", ShadowToast.getTextOfLatestToast());
		// The picture is also registered with the media store, with its absolute path in the _data
		// column.
		List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
		assertEquals(saved[0].getAbsolutePath(), rows.get(0).getContentValues().getAsString("_data"));

		// One second after the last frame the camera view is closed: frames are dropped.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(view.DeliverFrame(Rgba(0, 0, 0)));

		// Coming back to the screen rebuilds its layout.
		controller.pause().resume();
		assertNotNull(CameraView(activity));
	}

	@Test
	public void PauseDuringCaptureKeepsOneAverage() {
		OpenCvAssumption.Loaded();
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		CameraBridgeViewBase view = CameraView(controller.get());
		view.DeliverFrame(Rgba(200, 100, 50));
		// Pausing and resuming after the first frame keeps both the average and the count, so the
		// third frame below still ends the capture with 125, 50, 100, as in the uninterrupted
		// test.
		controller.pause().resume();
		view.DeliverFrame(Rgba(100, 50, 250));

		assertEquals(0, Core.norm(view.DeliverFrame(Rgba(100, 25, 50)), Shown(125, 50, 100, "Done"), Core.NORM_INF), 0);
	}

	@Test
	public void FrontCameraMirrorsTheShownFrame() {
		OpenCvAssumption.Loaded();
		Config.CameraId = Config.FRONT_CAMERA;
		// With alpha 1 the shown frame is the last frame alone, so each pixel can be traced to a
		// single quadrant.
		Config.Alpha = 1;
		// Quadrants: top left red, top right green, bottom left blue, bottom right white.
		Mat frame = Rgba(255, 0, 0);
		frame.submat(new Rect(80, 0, 80, 60)).setTo(new Scalar(0, 255, 0, 255));
		frame.submat(new Rect(0, 60, 80, 60)).setTo(new Scalar(0, 0, 255, 255));
		frame.submat(new Rect(80, 60, 80, 60)).setTo(new Scalar(255, 255, 255, 255));

		Mat landscape = CameraView(Robolectric.buildActivity(CameraActivity.class).setup().get()).DeliverFrame(frame);
		// In landscape the top-left pixel is green, taken from the top-right quadrant: the frame
		// is mirrored left to right.
		assertArrayEquals(new double[] { 0, 255, 0 }, landscape.get(0, 0), 0);

		Config.Orientation = Config.PORTRAIT;
		Mat portrait = CameraView(Robolectric.buildActivity(CameraActivity.class).setup().get()).DeliverFrame(frame);
		// In portrait the top-left pixel is blue, taken from the bottom-left quadrant.
		assertArrayEquals(new double[] { 0, 0, 255 }, portrait.get(0, 0), 0);
	}

	@Test
	public void BackKeyLeavesOnSecondPressWhileCapturing() {
		// This test runs without loading OpenCV, with the activity only created.
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).create().get();
		activity.onBackPressed();
		assertEquals("Press the back button again to go back", ShadowToast.getTextOfLatestToast());
		// The first press only warns; the activity keeps running.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
