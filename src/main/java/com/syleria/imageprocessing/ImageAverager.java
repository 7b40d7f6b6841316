/*
 * Keeps a running weighted average of three-channel 8-bit frames in a float buffer and returns it
 * as 8-bit. The first frame seeds the average, and each later Process call blends the new frame in
 * with weight mAlpha. The returned Mat is the same buffer on every call and is overwritten by the
 * next one.
 */
package com.syleria.imageprocessing;

import com.syleria.utils.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageAverager implements ImageProcessor {
	private Mat mAverage = null;
	private Mat mInput = null;
	private double mAlpha = 0.01;
	private Mat mOutputMat = null;
	private boolean isFirstFrame = true;
	
	public ImageAverager(Size size, double defaultAlpha)
	{
		this.mAlpha = defaultAlpha;
		this.mAverage = new Mat(size, CvType.CV_32FC3);
		this.mOutputMat = new Mat(size, CvType.CV_8UC3);
		this.mInput = new Mat(size, CvType.CV_8UC3);
	}
	
	public void SetDefaultAlpha(double defaultAlpha)
	{
		this.mAlpha = defaultAlpha;
	}
	
	@Override
	public Mat Process(Mat input) {
		Mat in = input;
		if(input.type() != CvType.CV_8UC3)
		{
			Log.i("Input is not CV_8UC3");
			input.convertTo(mInput, CvType.CV_8UC3);
			in = mInput;
		}
		
		if(isFirstFrame)
		{
			in.convertTo(mAverage, CvType.CV_32FC3);
			isFirstFrame = false;
		}

		// Per pixel, average = (1 - alpha) * average + alpha * in. With alpha 0.1, an average of
		// 100 and an input of 200, the new average is 110.
		Imgproc.accumulateWeighted(in, mAverage, this.mAlpha);
		this.mAverage.convertTo(this.mOutputMat, CvType.CV_8UC3);
		
		return this.mOutputMat;
	}
}
