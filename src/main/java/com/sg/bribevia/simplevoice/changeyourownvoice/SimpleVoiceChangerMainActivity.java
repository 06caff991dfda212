/*
 * Records one microphone take into a WAV file on external storage and then opens the next screen
 * in the flow. onCreate builds the VoiceChangerSoundFiles folder tree, copies the bundled WAV
 * samples into its raw folder, wires the buttons and, on API 23 and above, asks for runtime
 * permissions. The record and stop buttons swap enabled states, so stop only runs after record has
 * created the recorder. A preferences file holds the background theme and decides whether Back
 * shows the rate dialog. If storage write access is granted after the folders failed to appear,
 * the activity is recreated to run that setup again.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landeza.voicemorpher.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleVoiceChangerMainActivity extends Activity {

	
	/**
	 * Recorder for the current take. The record handler creates it, and the stop handler and
	 * onDestroy stop and release it.
	 */
	ExtAudioRecorder extAudioRecorder;	
	File filename;
	
	File soundFilesFolder;//folder for the storing the all the sound effect files through recording..etc
	File rawFolder;
	File favoritesFolder;	
	
	Button recording_imageviewID;
	Button stoprecording_imageviewID;	
	TextView status_textID;
	
	Button favorites_btnID;

	Button about_btnID;
	
	/**
	 * Name of the preferences file that holds the THEMESELECTED, BACKGROUNDTHEME and RATEDIALOG
	 * keys.
	 */
	public static String prefname = "VoicePreference";
	public SharedPreferences sharedpref;
	public SharedPreferences.Editor editor;
	public RelativeLayout mainRelativelayoutID;

	Bundle bundle; 
	
	public static boolean recording_status = false;
		public static int click = 0;
		/**
		 * Computed once when the class loads. It ends with a slash, so a file name can be appended
		 * directly, and it points at the same directory as rawFolder.
		 */
		public static final String FOLDER_RAW = Environment.getExternalStorageDirectory().getPath() + "/VoiceChangerSoundFiles/raw/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_voice_changer_main);
		
		bundle = new Bundle();
		sharedpref = getSharedPreferences(prefname,MODE_WORLD_READABLE);
		editor = sharedpref.edit();
		
		mainRelativelayoutID = (RelativeLayout) findViewById(R.id.mainRelativelayoutID);
		// A missing key gives "", so the theme is applied here only when the stored value is "yes"
		// in any case.
		String themeselected = sharedpref.getString("THEMESELECTED","");
		if(themeselected.equalsIgnoreCase("yes")){
			System.out.println("Theme Selected: "+themeselected);
			setBackgroundTheme();
		}
		
		recording_imageviewID = (Button) findViewById(R.id.recording_imageviewID);
		stoprecording_imageviewID = (Button) findViewById(R.id.stoprecording_imageviewID);		
		status_textID = (TextView) findViewById(R.id.status_textID);
		
		favorites_btnID = (Button) findViewById(R.id.favorites_btnID);		
		about_btnID = (Button) findViewById(R.id.about_btnID);
		
		
		// Stop starts disabled because no recorder exists until record is tapped. The disabled
		// drawable is set by hand because setEnabled does not change the background.
		stoprecording_imageviewID.setEnabled(false);
		
		if(!stoprecording_imageviewID.isEnabled()){
			stoprecording_imageviewID.setBackgroundResource(R.drawable.stop_disabled);			
		}
		
		status_textID.setText("Tap the 'Microphone' Icon to Start 'Recording'");
		    	        
//        Creating 'VoiceChangerSoundFiles' folder and it's related files On SD card.
        soundFilesFolder = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles");
        rawFolder = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/raw");
        favoritesFolder = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/favorites");
        // mkdir creates a single level, so the parent folder is made before raw and favorites. If
        // the parent cannot be made, both children fail as well.
        if (!soundFilesFolder.exists()){
        	soundFilesFolder.mkdir();        	
        }
        if (!rawFolder.exists()){
        	rawFolder.mkdir();        	
        }
        if (!favoritesFolder.exists()){
        	favoritesFolder.mkdir();        	
        }
               
        // Each copy has its own try, so one failed sample does not stop the rest. copyRawAudio
        // skips files that already exist, so only a run with missing files writes anything.
        try {
			copyRawAudio(FOLDER_RAW + "pulse_carrier.wav", R.raw.pulse_carrier);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "carrier.wav", R.raw.carrier);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "square.wav", R.raw.square);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "noiseb.wav", R.raw.noiseb);
		} catch (IOException e) {			
			e.printStackTrace();
		}
//      Copying these audio files to sdcard     
        try {
			copyRawAudio(FOLDER_RAW + "carrier22.wav", R.raw.carrier22);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_airplane.wav", R.raw.bg_airplane);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_airport.wav", R.raw.bg_airport);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_battle.wav", R.raw.bg_battle);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_crowd.wav", R.raw.bg_crowd);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_rain.wav", R.raw.bg_rain);
		} catch (IOException e) {			
			e.printStackTrace();
		}
        try {
			copyRawAudio(FOLDER_RAW + "bg_street.wav", R.raw.bg_street);
		} catch (IOException e) {			
			e.printStackTrace();
		}
		
		
		
		// Each tap creates a fresh recorder for the fixed take file and starts it. Record then
		// disables itself and enables stop.
		recording_imageviewID.setOnClickListener(new View.OnClickListener() {
						@Override
			public void onClick(View v) {
		
				if(recording_imageviewID.isEnabled()){
					recording_imageviewID.setBackgroundResource(R.drawable.mic_red_normal_btn2);
					
				}
				
				try {
					// Every take uses the same path. createNewFile only returns false when the
					// file already exists, so it is harmless on later takes.
					filename = new File(soundFilesFolder+"/ActualSamplesoundfile.wav");
					filename.createNewFile();
				} catch (IOException e) {					
					e.printStackTrace();
				}
				// The recorder is configured in this order: output path, prepare, then start.
				extAudioRecorder = ExtAudioRecorder.getInstance(false);
				extAudioRecorder.setOutputFile(filename.toString());				
				extAudioRecorder.prepare();
				extAudioRecorder.start();
				// Disabling record blocks a second tap from creating a second recorder while the
				// first one is still running.
				recording_imageviewID.setEnabled(false);
				stoprecording_imageviewID.setEnabled(true);				
				Toast.makeText(SimpleVoiceChangerMainActivity.this, "Recording... Started", Toast.LENGTH_SHORT).show();
				status_textID.setText("'Recording...' please Tap the 'Stop' icon to Stop Recording.");
				if(stoprecording_imageviewID.isEnabled()){
					stoprecording_imageviewID.setBackgroundResource(R.drawable.stop);
				}
			}
		});
		
		// Stop is enabled only after a record tap, so extAudioRecorder is set when this runs. It
		// ends the take, resets both buttons and opens the next screen.
		stoprecording_imageviewID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!recording_imageviewID.isEnabled()){
					recording_imageviewID.setBackgroundResource(R.drawable.mic_normal_btn2);
				}
				
				// The recorder is stopped before it is released, so the take is ended before its
				// resources are freed.
				extAudioRecorder.stop();
				extAudioRecorder.release();
				stoprecording_imageviewID.setEnabled(false);
				recording_imageviewID.setEnabled(true);
				Toast.makeText(SimpleVoiceChangerMainActivity.this, "Recording... Stopped", Toast.LENGTH_SHORT).show();
				status_textID.setText("Tap the 'Microphone' Icon to Start 'Recording'");
													
				if(!stoprecording_imageviewID.isEnabled()){
					stoprecording_imageviewID.setBackgroundResource(R.drawable.stop_disabled);
				}
			
				// The next screen opens only after the recorder is released, so the take file is
				// complete by then.
				Intent intent = new Intent(SimpleVoiceChangerMainActivity.this, main.class);
				startActivity(intent);
			}
		});
		
		
		
		favorites_btnID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SimpleVoiceChangerMainActivity.this, Favlist.class);
				startActivity(intent);
				
			}
		});
		
		
		about_btnID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SimpleVoiceChangerMainActivity.this, Help.class);
				startActivity(intent);
						
			}
		});
		
		
		
		// Runs only on API level 23 and above, where runtime permissions exist.
		if(Build.VERSION.SDK_INT>22){
			System.out.println("Inside Login Page checkAllPermissions() is called Above Lallipop: ");
			try{
				checkAllPermissions();
			}catch(Exception e){
				e.printStackTrace();    			
			}
		}
    	

	}
	
	 private void checkAllPermissions() {
		 // If any one of the five permissions is missing, all five are requested together. Code
		 // 1991 is matched again in onRequestPermissionsResult.
		 if (super.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || super.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || super.checkSelfPermission(android.Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED|| super.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED|| super.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			 super.requestPermissions(new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE ,android.Manifest.permission.READ_EXTERNAL_STORAGE ,android.Manifest.permission.WRITE_SETTINGS,android.Manifest.permission.RECORD_AUDIO,android.Manifest.permission.READ_PHONE_STATE}, 1991);
		 }
	 }
	 
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 switch (requestCode) {
		 case 1991:			
			 // grantResults follows the order of the request array: write storage, read storage,
			 // write settings, record audio, phone state. The warning appears if any one of them
			 // is refused.
			 if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED)) {

				 Toast.makeText(SimpleVoiceChangerMainActivity.this, "Always 'Accept' all the permissions requested by this App!", Toast.LENGTH_LONG).show();
			 }
			 // onCreate could not make the folders or copy the samples before storage was granted,
			 // so it runs again now that it can.
			 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !soundFilesFolder.exists()) {
				 recreate();
			 }
		 }
	 }
	
	
	
	// Function to copy wav raw resources to a location outside of the APK.
	private void copyRawAudio(String destFile, int rawId) throws IOException {

		// Does nothing when the destination file already exists, so existing copies are never
		// overwritten.
		int len;
		File file = new File(destFile);

		if (!file.exists()) {
			// Open the raw resource as the input stream and the destination file as the output
			// stream; both are closed even when a read or write fails.
			try (InputStream myInputStream = getResources().openRawResource(rawId);
					FileOutputStream myOutput = new FileOutputStream(destFile)) {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				// read returns -1 at the end of the stream and each pass copies at most 1024
				// bytes. A 2500-byte resource is copied as 1024, 1024 and 452 bytes.
				while ((len = myInputStream.read(buffer)) > 0) {
					myOutput.write(buffer, 0, len);
				}
			}
		}

	}

	 @Override
	    public void onBackPressed() {
	    	               
	    	                // Back is intercepted and super is not called. The three-button dialog
	    	                // is built first and then shown or skipped based on the stored
	    	                // RATEDIALOG value.
	    	                AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    	                
	    	                alert.setTitle("Voice Morpher - Lite");	    	               
	    	               ImageView imgview = new ImageView(this);
	    	               imgview.setImageResource(R.drawable.mic_red_normal_btn2);
	    	               alert.setView(imgview);
	    	    	        
	    	    	        alert.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
	    	    	                 
	    	    	                public void onClick(DialogInterface dialog, int whichButton) {
	    	    	                	
	    	    	                	Intent intent = new Intent();
	    	    	                	intent.setAction(Intent.ACTION_VIEW);
	    	    	                	// Opens the store listing for this app's own package
	    	    	                	// through the market URI scheme.
	    	    	                	intent.setData(Uri.parse("market://details?id=com.sg.bribevia.simplevoice.changeyourownvoice"));
	    	    	                	startActivity(intent);
	    	    	                    
	    	    	                }
	    	    	                });
	    	    	  
	    	               alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
	    	                 
	    	                public void onClick(DialogInterface dialog, int whichButton) {
	    	                	
	    	                	SimpleVoiceChangerMainActivity.this.finish();
	    	                    
	    	                }
	    	                });
	    	                
	    	                alert.setNeutralButton("Buy Pro", new DialogInterface.OnClickListener() {
		    	                 
		    	                public void onClick(DialogInterface dialog, int whichButton) {
		    	                	
		    	                	Intent intent = new Intent();
		    	    	            intent.setAction(Intent.ACTION_VIEW);
		    	    	            // Same store action, aimed at the package name with ".pro"
		    	    	            // appended.
		    	    	            intent.setData(Uri.parse("market://details?id=com.sg.bribevia.simplevoice.changeyourownvoice.pro"));
		    	    	            startActivity(intent);
		    	                    
		    	                }
		    	                });
	    	                
	    	                // "SHOW" shows the dialog and "DONTSHOW" finishes at once. Any other
	    	                // stored value leaves the screen open with no dialog.
	    	                String preference = readpreferences();
	    	                if(preference.equalsIgnoreCase("SHOW")){
	    	                	alert.show();
	    	                }
	    	                if(preference.equalsIgnoreCase("DONTSHOW")){
	    	                	this.finish();
	    	                }
	    	                
	    	  
	    	                }
	    
	  public String readpreferences()
	  {
		  // "SHOW" is the default, so the dialog appears until another value is saved under
		  // RATEDIALOG.
		  SharedPreferences getprefs = getSharedPreferences(prefname, MODE_WORLD_READABLE);  
		  String status = getprefs.getString("RATEDIALOG", "SHOW");
		  return status;
	  
	  }
	  
	  public void setBackgroundTheme(){
	    	// Maps the stored name to a drawable. equalsIgnoreCase compares the whole string, so
	    	// "background1" never matches "background". An empty or unknown name leaves the
	    	// current background as it is.
	    	String theme = sharedpref.getString("BACKGROUNDTHEME", "");
	    	mainRelativelayoutID = (RelativeLayout) findViewById(R.id.mainRelativelayoutID);
	    	if(theme.equalsIgnoreCase("background")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background1")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background1);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background2")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background2);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background3")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background3);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background4")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background4);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background5")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background5);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background6")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background6);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background7")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background7);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background8")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background8);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background9")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background9);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background10")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background10);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background11")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background11);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background12")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background12);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background13")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background13);	    		
	    	}
	    	if(theme.equalsIgnoreCase("background14")){
	    		mainRelativelayoutID.setBackgroundResource(R.drawable.background14);	    		
	    	}
	    	
	    	 
	  }
	  
	  @Override
		public void onResume() {
			super.onResume();
			// Runs after onCreate and on every return to this screen, so a theme chosen elsewhere
			// shows up. This call does not check THEMESELECTED.
			setBackgroundTheme();
		}

	  /**
	   * A take still running when the screen goes away, by rotation or by leaving it, is ended
	   * here, so its file is complete and the microphone is let go.
	   */
	  @Override
		public void onDestroy() {
			// The recorder exists only after the first record tap, so it is null if the screen
			// closes before then.
			if (extAudioRecorder != null) {
				extAudioRecorder.stop();
				extAudioRecorder.release();
			}
			super.onDestroy();
		}
	  
	  
	
}
