/*
 * Shows the app's opening screen with two buttons: Next opens the settings activity, and About
 * builds and shows an HTML-formatted help dialog. onCreate wires both click listeners after the
 * layout is inflated, then calls Config.InitializePreferences with this activity, so that runs
 * before the user can move on to settings. The options menu comes from the splash_screen resource,
 * and its settings item is consumed without any action.
 */
package com.syleria.magicbackgroundcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class SplashScreenActivity extends Activity {

	/**
	 * Both buttons are looked up in onCreate and stay null until setContentView has run.
	 */
	Button nextButton = null;
	Button aboutButton = null;
	/**
	 * A new dialog is built on every call to DisplayWHelpDialog, so this field only refers to the
	 * latest one.
	 */
	AlertDialog dWHelp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		// findViewById can only resolve these ids after setContentView above; called earlier it
		// would return null, and the listener setup below would throw.
		nextButton = findViewById(R.id.nextButton);
		aboutButton = findViewById(R.id.aboutButton);
		nextButton.setOnClickListener(nextButtonOnClick);
		aboutButton.setOnClickListener(aboutButtonOnClick);
		
		Config.InitializePreferences(this);
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when onCreate
	 * attaches them.
	 */
	View.OnClickListener nextButtonOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent myIntent = new Intent(SplashScreenActivity.this,
					SettingsActivity.class);
			SplashScreenActivity.this.startActivity(myIntent);
		}
	};
	
	View.OnClickListener aboutButtonOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DisplayWHelpDialog();
		}
	};
	
	public void DisplayWHelpDialog()
	{
		// Both title and message are HTML strings passed through Html.fromHtml, so headings and
		// line breaks render as styled text.
		dWHelp = new AlertDialog.Builder(this).create();

		String basicHelp1 = "" +
			"<h1>Take photos and see the foreground disappear. </h1>" +
			"Super easy to use..... Just a few instructions." +
			"" +
			"<br><br><h1>CRITICAL INFORMATION</h1>" +
			"The first time you start to take photos you will be asked to install Google's OpenCV (Open Source Ccomputer Vision) package." +
			"<br><br>This is the graphics package (just 10mb in size) developed and released by Google and is required to run this app." +
			"" +
			"<br><br><h1>QUICK START</h1>" +
			"Press OK then Next then Start (and assuming you have installed OpenCV) - and watch." +
			"<br><br>Press OK then Next then Start - and watch." +
			"" +
			"<br><br><h1>DETAILED INSTRUCTIONS</h1>" +
			"1. Press OK then press Next to go to the setup screen." +
			"" +
			"<br><br>2. Change the interval number (which are in seconds) between photos. I like using 1." +
			"<br><br>3. Change the number of photos to take - depends on enviroment. I like using 30." +
			"" +
			"<br><br>4. Change how quickly you want to remove the foreground - have a try with a few values. The higher the number the faster the foreground changes - too high means the last few seconds you will have some foreground." +
			"" +
			"<br><br>5. Since very few people can hold a phone and take lots of photos without moving at all, we have provided some degree of " +
			"stabilisation. <br><br>I always tick this box. Try it with and without and see what suits you." +
			"" +
			"" +
			"<br><br><br>Of course I always welcome any feedback you have for enhancements - just emai me please - feedback@mail.example" +
			"<br><br>Stay tuned for next version...... ";

		dWHelp.setTitle(Html.fromHtml("<h1><center>Intro help</center></h1>"));
		dWHelp.setMessage(Html.fromHtml(basicHelp1));
		// The handler does nothing, so tapping OK only closes the dialog.
		dWHelp.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			} });

		dWHelp.show();		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Returns true to mark the settings item as handled without any action; other items go to
		// the base class.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
