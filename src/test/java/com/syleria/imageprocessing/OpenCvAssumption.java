package com.syleria.imageprocessing;

import org.junit.Assume;

/**
 * The one assumption of the tests that need OpenCV: its native library, from the org.openpnp:opencv
 * jar, loads on Linux x86_64 only. Elsewhere those tests are skipped.
 */
public class OpenCvAssumption {
	public static void Loaded() {
		try {
			nu.pattern.OpenCV.loadLocally();
		} catch (Throwable e) {
			Assume.assumeNoException("OpenCV's native library does not load on this machine", e);
		}
	}
}
