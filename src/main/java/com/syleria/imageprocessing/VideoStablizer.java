/*
 * Aligns each frame to the previous one by estimating a rigid 2x3 transform and warping the
 * current frame back onto it, and returns a float image. The first frame only seeds the reference.
 * When no transform is found, the reference resets to the current frame without warping.
 */
package com.syleria.imageprocessing;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.video.Video;

public class VideoStablizer implements ImageProcessor{

	Mat previousFrame = null;
	Mat input = null;
	Mat output = null;
	
	@Override
	public Mat Process(Mat currentFrame) {
		if(previousFrame == null)
		{
			previousFrame = currentFrame.clone();
			output = new Mat(currentFrame.size(), CvType.CV_32F);
			input = new Mat(currentFrame.size(), CvType.CV_32F);
			previousFrame.convertTo(output, CvType.CV_32F);
			return output;
		}
		
		Mat transformation = Video.estimateRigidTransform(previousFrame, currentFrame, false);
		// estimateRigidTransform yields an empty Mat when it fails, so any shape other than 2x3
		// means failure.
		if( (transformation.rows() != 2) || (transformation.cols() != 3))
		{
			previousFrame.release();
			previousFrame = currentFrame.clone();
			previousFrame.convertTo(output, CvType.CV_32F);
			return output;
		}
		
		
		currentFrame.convertTo(input, CvType.CV_32F);
		
		Imgproc.warpAffine(input, output, transformation, currentFrame.size(), Imgproc.WARP_INVERSE_MAP);
		
		previousFrame.release();
		output.convertTo(previousFrame, CvType.CV_8UC3);
		
		return output;
	}

}
