/*
 * Chains image processors: Process hands each one's output to the next, in the order they were
 * added, and keeps the final result in mInputOutput. SaveOutputMat writes that last result as a
 * PNG in a folder under the public Pictures directory, reports the outcome in a toast on the UI
 * thread, and adds an entry to the media store. SaveOutputMat reads mInputOutput, so Process must
 * have run at least once before it is called.
 */
package com.syleria.imageprocessing;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.syleria.utils.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ImageProcessingPipeline implements ImageProcessor{
	/**
	 * Run order is insertion order. The list may be empty, in which case Process returns its input
	 * unchanged.
	 */
	List<ImageProcessor> imageProcessors = new ArrayList<ImageProcessor>(); 
	Mat mInputOutput = null;
	Mat mOutputBGR = null;
	
	public void AddImageProcessor( ImageProcessor imageProcessor)
	{
		this.imageProcessors.add(imageProcessor);
	}
	
	@Override
	public Mat Process(Mat input) {
		
		mInputOutput = input;
		for(ImageProcessor imageProcessor : this.imageProcessors )
		{
			mInputOutput = imageProcessor.Process(mInputOutput);
		}
		
		return mInputOutput;
	}
	
	public void SaveOutputMat(final Activity activity)
	{
		// The buffer from the last save is reused; convertTo reallocates it if the size changed.
		if (mOutputBGR == null)
			mOutputBGR = new Mat(mInputOutput.size(), CvType.CV_8UC3);
		// The pipeline result may be 8-bit or float depending on the last stage; this brings it to
		// three-channel 8-bit for writing.
		mInputOutput.convertTo(mOutputBGR, CvType.CV_8UC3);
		// imwrite expects BGR channel order, so the RGB frame is swapped in place before saving.
		Imgproc.cvtColor(mOutputBGR, mOutputBGR, Imgproc.COLOR_RGB2BGR);
		
	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MagicBackgroundCamera");
	    
	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            Log.e( "Failed to create the app dir");
	        }
	    }
	    
	    // Create a media file name	    
	    SimpleDateFormat df = new SimpleDateFormat("yyyy.dd.MM_HH.mm.ss", Locale.ENGLISH);
	    // The pattern puts the day before the month, and a name is unique only to the second.
	    final String dateTime = df.format(new Date());
	    
	    final String fileName = "image_" + dateTime + ".png";
	    
	    final String fullFileName = mediaStorageDir.getPath() + File.separator + fileName;
	    final File mediaFile = new File(fullFileName);
	    
	    // Save the image to png file
	    final boolean isSaved = Imgcodecs.imwrite(mediaFile.getAbsolutePath(), mOutputBGR);
	    
	    // Display toast
	    activity.runOnUiThread(new Runnable() {
	        // The anonymous Runnable keeps its own copies, set through SetToast, which shadow the
	        // outer variables of the same names.
	        boolean isSaved;
	        Activity activity;

			@Override
	        public void run() {
	            Log.i("Saving image (" + fullFileName + ")");
	            if(isSaved)
	            {
	                Toast.makeText(this.activity, "Saved picture (" + fileName + ")", Toast.LENGTH_LONG).show();
	            }
	            else
	            {
	                Toast.makeText(this.activity, "Unable to save file (" + fileName + ")", Toast.LENGTH_LONG).show();
	            }
	        }
	        // Returns this so the instance can be built, filled and passed to runOnUiThread in one
	        // expression.
	        public Runnable SetToast(boolean isSaved, Activity activity)
	        {
	            this.isSaved = isSaved;
	            this.activity = activity;
	            return this;
	        }
	      }.SetToast( isSaved,  activity));
	    
	    // Save to gallery
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.TITLE, "MagicBackgroundCamera");
	    values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "MagicBackgroundCamera");
	    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
	    // The bucket (the gallery's album) is the folder: its id is the hash of the lowercased folder
	    // path, and its name is the lowercased folder name.
	    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, mediaStorageDir.toString().toLowerCase(Locale.ENGLISH).hashCode());
	    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, mediaStorageDir.getName().toLowerCase(Locale.ENGLISH));
	    // The _data column points the media store entry at the written file path. The insert runs
	    // whether or not imwrite succeeded.
	    values.put("_data", mediaFile.getAbsolutePath());
	    
	    ContentResolver cr = activity.getContentResolver();
	    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
