/*
 * Single-method contract for a frame stage: it takes a Mat and returns the processed Mat.
 */
package com.syleria.imageprocessing;

import org.opencv.core.Mat;

public interface ImageProcessor {
	public Mat Process(Mat input);
}
