/*
 * Converts input into whatever element type output already has, so the target Mat chooses the
 * depth.
 */
package com.syleria.imageprocessing;

import org.opencv.core.Mat;

public abstract class Utils {

	public static void Convert(Mat input, Mat output) {
		input.convertTo(output, output.type());
	}
	
}
