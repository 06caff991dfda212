/*
 * Lists ten voice effects, runs the chosen one through native code on a recorded WAV file from
 * external storage, and plays the result. onCreate looks for the recording and connects the list.
 * A click passes the row position to applyTheEffect, which shows a progress dialog and starts a
 * worker thread. The worker writes to a timestamped file from getFilename and runs applyEffect.
 * For positions 6 to 9 it then runs a vocoder pass, with the carrier file chosen by ApplyVocoder.
 * It then sends an empty message, and handler, on the main thread, dismisses the dialog and plays
 * whatever mWavEffectFilePath holds, so that field carries the worker's result to the main thread.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class SoundEffectSelector extends Activity{
	/**
	 * Output path of the latest processing run. The worker thread writes it before sending its
	 * message, and handler reads it after the message arrives.
	 */
	private String mWavEffectFilePath = null;

	static {
		// The static block runs once, when the class is initialized, so the library is loaded
		// before any call to applyEffect or applyVocoderEffect can resolve.
		System.loadLibrary("audioEffectsLib");
	}
	public ListView soundEffectlistID;
	public TextView commontextview;
	
	/**
	 * Row labels for the list. Customadapter.getCount returns this array's length, so the ten rows
	 * give positions 0 to 9, which match the EffectID cases in applyTheEffect.
	 */
	public String[] text={"Effect 1","Effect 2","Effect 3","Effect 4","Effect 5","Effect 6","Effect 7","Effect 8","Effect 9","Effect 10"};
	ProgressDialog progressDialog;
	AudioManager mAudioManager;
	SoundPool soundpool;
	
	int pos;
	Bundle bundle;
	/**
	 * A Handler built without a Looper binds to the thread that creates it, and field initializers
	 * run on the main thread here. So handleMessage runs on the UI thread, where dismissing the
	 * dialog and showing a Toast are allowed. The message's what value is ignored.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
             // Processing finished: play the resulting effect file, and let the player go once
             // it has played
            MediaPlayer mMediaPlayer  = new MediaPlayer(); 
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
            try {
				// If the native pass left no readable file, setDataSource or prepare throws. The
				// catch then releases the player, because the completion listener would never
				// fire.
				mMediaPlayer.setDataSource(mWavEffectFilePath);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
				catch (Exception e) {
				mMediaPlayer.release();
				Toast.makeText(SoundEffectSelector.this, "The effect could not be played!", Toast.LENGTH_LONG).show();
			}
        
        }

};
	/**
	 * Every caller here ignores the returned String and relies only on the file written to
	 * outFilePath.
	 */
	public native static String applyEffect(String inFilePath,String outFilePath, 
		      float tempoChange, int pitchSemiTones, float rateChange);
	public native static String applyVocoderEffect(String inFilePath,
		      String carrierPath, String outPath);

	File file;
	public void onCreate(Bundle savedInstanceState){
		// start of onCreate

		super.onCreate(savedInstanceState);
		setContentView(R.layout.process1);
		
		
		// path settings
			file=new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/ActualSamplesoundfile.wav");

			// If the recorded take is missing, mWavFilePath stays null, and applyTheEffect asks for
			// a recording instead of running an effect.
			if(file.exists())
				mWavFilePath=file.getAbsolutePath();
	
	
			bundle=new Bundle();
			
			soundEffectlistID=(ListView)findViewById(R.id.soundEffectlistID);
		soundEffectlistID.setAdapter(new Customadapter(SoundEffectSelector.this));
		soundEffectlistID.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// pos comes from the clicked row's view. Each of the ten checks passes it on
				// unchanged, so a position from 0 to 9 reaches applyTheEffect, and any other
				// position does nothing.
				pos=soundEffectlistID.getPositionForView(v);
				if(pos==0)
					applyTheEffect(pos);
				if(pos==1)
					applyTheEffect(pos);
				if(pos==2)
					applyTheEffect(pos);	
				if(pos==3)
					applyTheEffect(pos);
				if(pos==4)
					applyTheEffect(pos);
				if(pos==5)
					applyTheEffect(pos);	
				if(pos==6)
					applyTheEffect(pos);
				if(pos==7)
					applyTheEffect(pos);
				if(pos==8)
					applyTheEffect(pos);	
				if(pos==9)
					applyTheEffect(pos);	
				
			}
		});
	
	
	}
	private String mWavFilePath=null;
	public void applyTheEffect(int EffectID)
	{	
		 if (mWavFilePath == null) {
			 Toast.makeText(this, "Please record your voice first!", Toast.LENGTH_LONG).show();
			 return;
		 }
		 // The dialog is shown on the main thread before the worker starts, and only handler
		 // dismisses it, once the worker's message arrives.
		 progressDialog = ProgressDialog.show(this, "", "Processing...");

		
			if (EffectID == 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
					
	                	
	                	
	                	// getFilename runs on the worker thread, so the output folder is created
	                	// off the UI thread if it is missing.
	                	mWavEffectFilePath=getFilename();
						// Arguments follow the native order: tempo, pitch, rate. The returned
						// String is not used.
						applyEffect(mWavFilePath,mWavEffectFilePath, 15, 3, 15);
	                	handler.sendEmptyMessage(0);
					}
				}).start();
			}
		
		if (EffectID == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
           	
               	mWavEffectFilePath=getFilename();
               	// Tempo and rate are zero, so this preset changes only pitchSemiTones, by +7.
               	// Presets 3, 6, 7, 8 and 9 follow the same pattern with other semitone values.
               	applyEffect(mWavFilePath,mWavEffectFilePath, 0, 7, 0);
               	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 2) {
			new Thread(new Runnable() {
				@Override
				public void run() {
              	
              	
              	mWavEffectFilePath=getFilename();
				applyEffect(mWavFilePath,mWavEffectFilePath, 5, 10, 5);
              	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 3) {
			new Thread(new Runnable() {
				@Override
				public void run() {
              	
              	
              	mWavEffectFilePath=getFilename();
				applyEffect(mWavFilePath,mWavEffectFilePath, 0, -6, 0);
              	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 4) {
			new Thread(new Runnable() {
				@Override
				public void run() {
              	
              	
              	mWavEffectFilePath=getFilename();
				// Negative tempo, pitch and rate values are passed straight through to the native
				// call, and no check is made here.
				applyEffect(mWavFilePath,mWavEffectFilePath, -8, -5, -20);
              	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 5 ) {
			new Thread(new Runnable() {
				@Override
				public void run() {
              	
              	
              	mWavEffectFilePath=getFilename();
				applyEffect(mWavFilePath,mWavEffectFilePath, -10, -3, -40);
              	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 6) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
         	
             	
					// Effects 6 to 9 run in two passes. The pitch pass feeds the vocoder, and the
					// vocoder file replaces it as the path to play. The pitch pass file stays on disk.
					mWavEffectFilePath=getFilename();
					applyEffect(mWavFilePath,mWavEffectFilePath, 0, 4, 0);
					// The pitch-shifted file becomes the vocoder input, and the path ApplyVocoder
					// returns overwrites the field before handler reads it.
					mWavEffectFilePath=ApplyVocoder(mWavEffectFilePath,1);
             	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 7) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
                	
                	
					mWavEffectFilePath=getFilename();
					applyEffect(mWavFilePath,mWavEffectFilePath, 0, -3, 0);
					mWavEffectFilePath=ApplyVocoder(mWavEffectFilePath,2);
					
                	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 8) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
                	
                	
					mWavEffectFilePath=getFilename();
					applyEffect(mWavFilePath,mWavEffectFilePath, 0, -2, 0);
					mWavEffectFilePath=ApplyVocoder(mWavEffectFilePath,3);
					
					
                	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		
		if (EffectID == 9) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
                	
                	
					mWavEffectFilePath=getFilename();
					applyEffect(mWavFilePath,mWavEffectFilePath, 0, 4, 0);
					mWavEffectFilePath=ApplyVocoder(mWavEffectFilePath,4);
					
					
                	handler.sendEmptyMessage(0);
				}
			}).start();
		}
		

}
	
	/**
	 * The result has the form <external storage>/VoiceChangerSoundFiles/EffectFiles/<current
	 * millis>.wav. mkdirs creates both missing folder levels.
	 */
	private String getFilename(){
		File file = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/EffectFiles");
        if(!file.exists())
            file.mkdirs();
        return (file.getAbsolutePath() + "/"+System.currentTimeMillis()+".wav");

	}
	
	/**
	 * Carrier types 1 to 4 select carrier.wav, pulse_carrier.wav, noiseb.wav and carrier22.wav
	 * under SimpleVoiceChangerMainActivity.FOLDER_RAW. The vocoder writes to a fresh getFilename
	 * path, and that path is returned for any type, even one with no matching branch.
	 */
	private String ApplyVocoder(String effectwave,int vocoderWaveType)
	{
		String outPath=getFilename();
		
		if (vocoderWaveType == 1) {
			applyVocoderEffect(effectwave,
					SimpleVoiceChangerMainActivity.FOLDER_RAW + "carrier.wav",
					outPath);
		}

		if (vocoderWaveType == 2) {
			applyVocoderEffect(effectwave,
					SimpleVoiceChangerMainActivity.FOLDER_RAW
							+ "pulse_carrier.wav", outPath);
		}
		if (vocoderWaveType == 3) {
			applyVocoderEffect(effectwave,
					SimpleVoiceChangerMainActivity.FOLDER_RAW
							+ "noiseb.wav", outPath);
		}

		if (vocoderWaveType == 4) {
			applyVocoderEffect(effectwave,
					SimpleVoiceChangerMainActivity.FOLDER_RAW
							+ "carrier22.wav",
					 outPath);
		}
		return outPath;
}
/**
 * Inner class, so it can read the activity's text array and assign the activity's commontextview
 * field.
 */
public class Customadapter extends BaseAdapter
{
	Context context;
	
	public Customadapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed as an Integer, because the labels are read from
		// text directly.
		return position;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		 // A new row is inflated on every call, and the recycled view passed in as v is
		 // overwritten without being reused.
		 v=getLayoutInflater().inflate(R.layout.customlayout, null);
		
		commontextview=(TextView)v.findViewById(R.id.customtextID);
		commontextview.setText(text[pos]);
	

		return v;
	}

}

	public void destroy()
    {
    }
	int streamVolume;
	
	float rate;
	
	int soundID;
	
	String source,effectname;
	}
