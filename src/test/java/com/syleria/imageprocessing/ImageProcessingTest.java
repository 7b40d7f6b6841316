/*
 * Exercises the image processors on synthetic 160 by 120 frames: the running averager, the
 * stabilizer, the pipeline that chains processors, and the depth conversion helper. Each test
 * first loads OpenCV's native library through OpenCvAssumption, which skips the test where the
 * library can't load. The checks read pixel values, Mat types or OpenCV norms and compare them
 * with numbers worked out from the inputs.
 */
package com.syleria.imageprocessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {
	/**
	 * Width 160 by height 120, so Mat.get takes a row up to 119 and a column up to 159.
	 */
	private static final Size SIZE = new Size(160, 120);

	@Before
	public void LoadOpenCv() {
		OpenCvAssumption.Loaded();
	}

	private static Mat Frame(int type, double value) {
		return new Mat(SIZE, type, Scalar.all(value));
	}

	/** Black with white boxes, whose corners give the stabilizer points to track. */
	private static Mat Boxes(int shift) {
		Mat frame = Frame(CvType.CV_8UC3, 0);
		for (int i = 0; i < 5; i++) {
			// Box i spans (15+25i, 20+15i) to (30+25i, 45+12i), all moved by shift on both axes;
			// for i = 4 and shift 4 that is (119, 84) to (134, 97), still inside the frame.
			// Thickness -1 fills each box.
			Imgproc.rectangle(frame, new Point(15 + 25 * i + shift, 20 + 15 * i + shift), new Point(30 + 25 * i + shift, 45 + 12 * i + shift), Scalar.all(255), -1);
		}
		return frame;
	}

	@Test
	public void AveragerMovesTowardsEachFrameByAlpha() {
		ImageAverager averager = new ImageAverager(SIZE, 0.1);
		averager.Process(Frame(CvType.CV_8UC3, 100));
		Mat average = averager.Process(Frame(CvType.CV_8UC3, 200));

		assertEquals(CvType.CV_8UC3, average.type());
		// The first frame seeds the average at 100; the second moves it by alpha of the gap, 100 +
		// 0.1 × (200 − 100) = 110, and the result stays 8-bit.
		assertArrayEquals(new double[] { 110, 110, 110 }, average.get(60, 80), 0);
	}

	@Test
	public void AveragerConvertsInputThatIsNot8UC3() {
		ImageAverager averager = new ImageAverager(SIZE, 0.1);
		averager.Process(Frame(CvType.CV_32FC3, 100));
		Mat average = averager.Process(Frame(CvType.CV_32FC3, 200));

		// The same 110 as with 8-bit input, so float frames must give the same result.
		assertArrayEquals(new double[] { 110, 110, 110 }, average.get(60, 80), 0);
	}

	@Test
	public void StablizerPullsShiftedFrameBackOntoThePreviousOne() {
		VideoStablizer stablizer = new VideoStablizer();
		Mat previous = Boxes(0);
		stablizer.Process(previous);
		Mat aligned = stablizer.Process(Boxes(4));

		Mat expected = new Mat();
		// The stabilizer's output is float, and Core.norm needs both Mats to have the same type.
		previous.convertTo(expected, CvType.CV_32F);
		// Only the inner area is compared, leaving out a 10-pixel margin on each side where the
		// shifted frame has no counterpart.
		Rect inside = new Rect(10, 10, 140, 100);
		// Guards the next check: the shifted frame really differs from the first, so a small error
		// afterwards can only come from alignment.
		assertTrue(Core.norm(Boxes(4), previous, Core.NORM_L1) > 100000);
		assertTrue(Core.norm(aligned.submat(inside), expected.submat(inside), Core.NORM_L1) < 5000);
	}

	@Test
	public void StablizerPassesFrameThroughWhenNoTransformIsFound() {
		VideoStablizer stablizer = new VideoStablizer();
		stablizer.Process(Frame(CvType.CV_8UC3, 50));
		Mat output = stablizer.Process(Frame(CvType.CV_8UC3, 90));

		assertEquals(CvType.CV_32FC3, output.type());
		// Uniform frames have no corners to track, so the frame is expected back unchanged apart
		// from its conversion to 32-bit float.
		assertEquals(0, Core.norm(output, Frame(CvType.CV_32FC3, 90), Core.NORM_INF), 0);
	}

	@Test
	public void PipelineRunsProcessorsInTheOrderAdded() {
		ImageProcessingPipeline pipeline = new ImageProcessingPipeline();
		pipeline.AddImageProcessor(input -> {
			Mat output = new Mat();
			Core.add(input, Scalar.all(1), output);
			return output;
		});
		pipeline.AddImageProcessor(input -> {
			Mat output = new Mat();
			Core.multiply(input, Scalar.all(2), output);
			return output;
		});

		// (3 + 1) × 2 = 8; the other order would give 3 × 2 + 1 = 7.
		assertArrayEquals(new double[] { 8 }, pipeline.Process(Frame(CvType.CV_8UC1, 3)).get(0, 0), 0);
	}

	@Test
	public void EmptyPipelineReturnsItsInput() {
		Mat input = Frame(CvType.CV_8UC3, 7);
		// The very same Mat object comes back, not a copy.
		assertSame(input, new ImageProcessingPipeline().Process(input));
	}

	@Test
	public void ConvertChangesDepthAndKeepsValues() {
		Mat input = new Mat(SIZE, CvType.CV_8UC3, new Scalar(1, 2, 250));
		Mat output = new Mat(SIZE, CvType.CV_32FC3);
		// The output is allocated as CV_32FC3 beforehand, and the values 1, 2 and 250 must survive
		// the conversion unchanged.
		Utils.Convert(input, output);

		assertEquals(CvType.CV_32FC3, output.type());
		assertArrayEquals(new double[] { 1, 2, 250 }, output.get(119, 159), 0);
	}
}
