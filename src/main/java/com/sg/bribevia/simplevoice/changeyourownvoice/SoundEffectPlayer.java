/*
 * Plays the recorded take at a playback rate passed in by the launching intent. The RATE extra is
 * read on create, and the take file is registered with SoundManager under id 1. Each tap on the
 * play button plays id 1 at that rate, and the manager is released when the activity is destroyed.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class SoundEffectPlayer extends Activity {
	
	private SoundManager mSoundManager;
	ImageButton playmageButtonID;
	Bundle bundle;
	Intent intent;
	String effectname;
	float effectrate;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundeffectplayer);
		
		intent = getIntent();
		bundle = intent.getExtras();
		effectname = bundle.getString("EFFECTNAME");
		// getFloat returns 0.0 when the RATE key is absent.
		effectrate = bundle.getFloat("RATE");
		
		mSoundManager = new SoundManager();
	    mSoundManager.initSounds(getBaseContext());
	    // Id 1 is the same id that the play handler passes to playSound.
	    mSoundManager.addSound(1, "/mnt/sdcard/VoiceChangerSoundFiles/ActualSamplesoundfile.wav");
        
	    playmageButtonID = (ImageButton) findViewById(R.id.playmageButtonID); 
	    
	    playmageButtonID.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 mSoundManager.playSound(1, effectrate);
				
			}
		});
	}
	
	@Override
	public void onDestroy() {
		mSoundManager.release();
		super.onDestroy();
	}

}
