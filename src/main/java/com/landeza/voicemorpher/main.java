/*
 * Shows a list of twelve voice effects. When one is tapped, the native audio library processes the
 * recorded WAV on a background thread, then the result plays and the player screen opens. The
 * click listener passes the row index to applyTheEffect. That starts a worker thread which writes
 * a new timestamped file through applyEffect and, for four rows, passes it through ApplyVocoder.
 * The worker then posts message 0 to handler, or message 1 for the last row; handler runs on the
 * main thread, dismisses the progress dialog and plays the file. mWavEffectFilePath is shared, and
 * handler reads it only after the worker's message.
 */
package com.landeza.voicemorpher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sg.bribevia.simplevoice.changeyourownvoice.AllplaybookmarkringtonesActivity;
import com.sg.bribevia.simplevoice.changeyourownvoice.R;
import com.sg.bribevia.simplevoice.changeyourownvoice.SimpleVoiceChangerMainActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields pos, bundle and intent carry the last tapped row and the player-screen extras between the
 * click listener, handler and the timer task.
 */
public class main extends Activity 
{
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	
	 static {
	        // Loads the native code behind applyEffect and applyVocoderEffect once, when the class
	        // itself is loaded and before any instance exists, so a missing library fails at class
	        // load rather than at the first effect.
	        System.loadLibrary("audioEffectsLib");
	    } 
	 
	/**
	 * Set by the click listener to the adapter index of the tapped row.
	 */
	int pos;
	/**
	 * One Bundle is reused for every run; putString overwrites the EFFECTFILEPATH key each time,
	 * so it always holds the latest path.
	 */
	Bundle bundle;
	
	public ListView soundEffectlistID;
	public TextView commontextview;
	
	int soundID;
	float rate;
	
	 SoundPool soundpool;
	 AudioManager mAudioManager;
	 
	 /**
	  * Shown by applyTheEffect and dismissed by handler when the worker's message arrives.
	  */
	 ProgressDialog progressDialog;
	 
	 String source;
	 String effectname;
	 File file;
	 Intent intent;
	 int streamVolume ;
	 private InterstitialAd interstitial;
		private AdView adView					= null;
	    /**
	     * Path of the current effect output: cleared by the click listener, set on the worker
	     * thread, read by handler.
	     */
	    private String mWavEffectFilePath 		= null;
	    private String mWavFilePath 			= null;
	    // The player and timer of the last run; onDestroy lets both go.
	    private MediaPlayer mMediaPlayer		= null;
	    private Timer timer						= null;
	    
	    /**
	     * A label's index is the effect number applyTheEffect receives, so reordering this array
	     * changes which effect a row runs; index 11 plays the unprocessed recording.
	     */
	    public String[] text={
	    		"Slapping Face",
	    		"Helium",
	    		"Xtreme Helium",
	    		"Barry White",
	    		"Xtreme Barry White",
	    		"Evil",
	    		"Robot",
	    		"Alien",
	    		"Monster",
	    		"Cyborg",
	    		"Chipmunk",
	    		"Original"};

	    @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.process1);           
	        
			// The banner is built in code and added to linearLayoutAdsID; onPause, onResume and
			// onDestroy pass the activity lifecycle on to it.
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(AD_UNIT_ID);

			LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutAdsID);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			 // The recording path is checked only here, so a recording made after this screen was
			 // created is not seen until the activity is created again.
			 file = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/"+"ActualSamplesoundfile.wav");
		        	
		        	
		        	if(file.exists()){
		        		// mWavFilePath is set only when the recording exists; otherwise it stays
		        		// null and applyTheEffect asks for a recording instead.
		        		mWavFilePath = file.getAbsolutePath();
		        		
		        	}
	        
			  bundle=new Bundle();
			soundEffectlistID=(ListView)findViewById(R.id.soundEffectlistID);
			Customadapter customadapter=new Customadapter(this);
			soundEffectlistID.setAdapter(customadapter);
			
			soundEffectlistID.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// getPositionForView maps the tapped row view back to its adapter index, which
					// then selects the effect.
					pos = soundEffectlistID.getPositionForView(view);

					// Each index from 0 to 11 clears the effect path and passes the index on
					// unchanged; any other value does nothing. Clearing drops the previous run's
					// path before the new worker assigns its own.
					if(pos==0)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
					}
					if(pos==1)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==2)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==3)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==4)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==5)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==6)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==7)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==8)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==9)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==10)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					if(pos==11)
					{
						mWavEffectFilePath = "";
		            	applyTheEffect(pos);
						
					}
					
				}
			});
	     
		}
	    
	    // 0: play the processed file, 1: play the original recording; then open the player screen
	    public Handler handler=new Handler() {
			
			// handler was created with the activity on the main thread, so dialog dismissal and
			// playback run there rather than on the worker. Each message builds a new MediaPlayer
			// and stores it in mMediaPlayer.
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				mMediaPlayer=new MediaPlayer();
				if(msg.what ==0 ) {
					try {
		            	  mMediaPlayer.setDataSource(mWavEffectFilePath);        	  
		            	  mMediaPlayer.prepare();        	  
		            	  mMediaPlayer.start();
		              } catch (Exception e) {
		            	  // Nothing to play, so the player screen is not opened.
		            	  mMediaPlayer.release();
		            	  Toast.makeText(main.this, "The effect could not be played!", Toast.LENGTH_LONG).show();
		            	  return;
		              }
					// Reached only after playback started; the extras give the player screen the
					// processed file's path.
					intent = new Intent(main.this,AllplaybookmarkringtonesActivity.class);
					bundle.putString("EFFECTFILEPATH", mWavEffectFilePath);
	            	intent.putExtras(bundle);
	            	
	            	// getDuration returns milliseconds, so the timer fires when the clip ends; for
	            	// example, a 3200 ms clip switches screens 3.2 s after playback starts.
	            	int duration=mMediaPlayer.getDuration();
	            	timer = new Timer();
	            	timer.schedule(new TimerTask() {
								
	            		@Override
						public void run() {
	            			// The timer task closes this screen and opens the player screen
	            			// carrying the path extra.
	            			finish();
	            			startActivity(intent);
						}
					}, duration);
				} 
				// Message 1 comes only from the Original row and plays mWavFilePath as it is,
				// without processing.
				if(msg.what ==1 ) {
					try {
		            	  mMediaPlayer.setDataSource(mWavFilePath);        	  
		            	  mMediaPlayer.prepare();        	  
		            	  mMediaPlayer.start();
		              } catch (Exception e) {
		            	  // Nothing to play, so the player screen is not opened.
		            	  mMediaPlayer.release();
		            	  Toast.makeText(main.this, "The effect could not be played!", Toast.LENGTH_LONG).show();
		            	  return;
		              }
					intent = new Intent(main.this,AllplaybookmarkringtonesActivity.class);
					bundle.putString("EFFECTFILEPATH", mWavFilePath);
	            	intent.putExtras(bundle);
	            	
	            	int duration=mMediaPlayer.getDuration();
	            	timer = new Timer();
	            	timer.schedule(new TimerTask() {
								
	            		@Override
						public void run() {
	            			finish();
	            			startActivity(intent);
						}
					}, duration);
				}
				
				
				
			}
		};
		
		
		
		
	 /**
	  * Shows the progress dialog and starts one worker thread for effect index 0 to 11. Each
	  * worker picks a new output name with getFilename and calls applyEffect with fixed tempo,
	  * semitone and rate values, then posts a message that makes handler dismiss the dialog. For
	  * an index outside 0..11 no thread starts and nothing posts a message.
	  */
	 public void applyTheEffect(int sound)

		{
		 
		 // Checked before the dialog is shown, so a missing recording leaves no dialog open.
		 if (mWavFilePath == null) {
			 Toast.makeText(this, "Please record your voice first!", Toast.LENGTH_LONG).show();
			 return;
		 }
		 progressDialog = ProgressDialog.show(this, "", "Processing... Please Wait!");	   
	       
	        if(sound==0)
	        {
	        	
	        	Thread thread=	new Thread(new Runnable() {
	        		
					@Override
					public void run() {
						// The output name is chosen on the worker; handler reads it only after the
						// message below is sent.
						mWavEffectFilePath = getFilename();
		            	// The numbers after the two paths are the tempo change, pitch in semitones
		            	// and rate change, in the order of the native declaration; the returned
		            	// String is not checked here.
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 15, 3, 15);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
	        	
	        }
	        if(sound==1)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, 7, 0);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==2)
	        {
	        	Thread thread=	new Thread(new Runnable() {
	        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 5, 10, 5);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==3)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, -6, 0);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==4)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, -8, -5, -20);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==5)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, -10, -3, -40);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==6)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						// Vocoder rows work in two stages: a pitch-shifted intermediate file, then
						// ApplyVocoder with a carrier picked by mode. ApplyVocoder deletes the
						// intermediate and returns a new path, which replaces mWavEffectFilePath
						// before the message is sent.
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, 8, 0);
		            	mWavEffectFilePath = ApplyVocoder(mWavEffectFilePath, 1);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==7)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, -2, 0);
		            	mWavEffectFilePath = ApplyVocoder(mWavEffectFilePath, 2);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
	        }
	        if(sound==8)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, -2, 0);
		            	mWavEffectFilePath = ApplyVocoder(mWavEffectFilePath, 3);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==9)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 0, 6, 0);
		            	mWavEffectFilePath = ApplyVocoder(mWavEffectFilePath, 4);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==10)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
						mWavEffectFilePath = getFilename();
		            	applyEffect(mWavFilePath, mWavEffectFilePath, 6, 15, 6);
		            	handler.sendEmptyMessage(0);
					}
				});
	        	thread.start(); 
				
	        }
	        if(sound==11)
	        {
	        	Thread thread=	new Thread(new Runnable() {
        		
					@Override
					public void run() {
		            	// No processing here; message 1 makes handler play the original recording.
		            	handler.sendEmptyMessage(1);
					}
				});
	        	thread.start(); 
				
	        }
		}
	 /**
	  * Both natives are static and use no activity state, which lets the static
	  * ApplyVocoderBackground call applyVocoderEffect without an instance.
	  */
	 public static native String applyEffect(String inputPath, String outputPath, float tempoChange, int pitchSemiTones, float rateChange);
	 public static native String applyVocoderEffect(String inputPath, String carrierPath, String outputPath);

/**
 * Creates the EffectFiles folder if it is missing and returns a name built from the current time
 * in milliseconds, like EffectFiles/<millis>.wav. Two calls within the same millisecond would
 * return the same path.
 */
private String getFilename(){

  	  File file = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/"+"EffectFiles");
  	  if(!file.exists()){
  		  file.mkdirs();
  	  }
  	  
  	  return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".wav");       
  	  
    }
    /**
     * Static copy of getFilename, so ApplyVocoderBackground can name its output without an
     * activity instance.
     */
    private static String getBackgroundFilename(){
    	  File file = new File(Environment.getExternalStorageDirectory()+"/VoiceChangerSoundFiles/"+"EffectFiles");
    	  if(!file.exists()){
      		  file.mkdirs();
      	  }
      	  
      	  return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".wav");       
      	  
        }
    
   

    /**
     * Runs the vocoder on oldOne with a carrier WAV from FOLDER_RAW chosen by mode 1 to 4, then
     * deletes oldOne so only the final file stays in EffectFiles. For any other mode nothing is
     * written or deleted, but a fresh, unwritten path is still returned.
     */
    private String ApplyVocoder(String oldOne, int mode) {
    	String WavEffectPath = getFilename();

    	if(mode==1){
         	// FOLDER_RAW is joined to the file name by plain concatenation, so it must end with a
         	// path separator.
         	applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "carrier.wav", WavEffectPath);
         	File f = new File(oldOne);        	
       	 	// The input is deleted only after the native call returns, because the vocoder reads
       	 	// it during the call.
       	 	f.delete();
        }
        else if(mode==2){
         	applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "pulse_carrier.wav", WavEffectPath);
         	File f = new File(oldOne);
       	 	f.delete();
        }
        else if(mode==3){
         	applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW+"noiseb.wav", WavEffectPath);
        	File f = new File(oldOne);
       	 	f.delete();
        }
        else if(mode==4){
            applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW+"carrier22.wav", WavEffectPath);
        	File f = new File(oldOne);
       	 	f.delete();
        }        
     
        
        return WavEffectPath;
       	 
     
   }
    

   /**
    * Same pattern as ApplyVocoder, but with background WAVs for modes 1 to 6. Because it is public
    * and static, it needs no instance of this activity. Modes outside 1..6 keep oldOne and return
    * a path with no file behind it.
    */
   public static String ApplyVocoderBackground(String oldOne, int mode) {
             	
   	String WavEffectPath = getBackgroundFilename();

   	if(mode==1){
     		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_airplane.wav", WavEffectPath);
     		File f = new File(oldOne);        	
   	 	f.delete();
    		}
    		else if(mode==2){
     		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_airport.wav", WavEffectPath);
     		File f = new File(oldOne);
   	 	f.delete();
    		}
    		else if(mode==3){
     		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_battle.wav", WavEffectPath);
    		File f = new File(oldOne);
   	 	f.delete();
    		}
   		else if(mode==4){
        		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_crowd.wav", WavEffectPath);
    		File f = new File(oldOne);
   	 	f.delete();
    		}
    		else if(mode==5){
        		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_rain.wav", WavEffectPath);
    		File f = new File(oldOne);
   	 	f.delete();
    		}
    		else if(mode==6){
        		applyVocoderEffect(oldOne, SimpleVoiceChangerMainActivity.FOLDER_RAW + "bg_street.wav", WavEffectPath);
    		File f = new File(oldOne);
   	 	f.delete();
    		}        
     
        
        return WavEffectPath;
       	 
     
   }
	

	
	/**
	 * Item and id are both the row index. Each row has its own view type, so the list reuses a
	 * recycled view only for the same row.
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
	    	public int getViewTypeCount() {
			// With twelve labels this gives twelve types, one per row; the fallback of 2 applies
			// only when text is empty.
			return (getCount() != 0) ? getCount() : 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			View view = v;	        
	        
			// A view is inflated only when no recycled one is passed in; the label is set in
			// either case.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.customlayout, null);	            
			}
			
			
			// commontextview is reassigned on every call and points at the row bound most
			// recently.
			commontextview=(TextView) view.findViewById(R.id.customtextID);
			commontextview.setText(text[pos]);
			
			
			
			
			return view;
		}
		
		
	}
	
	 @Override
		public void onDestroy() {
			if (adView != null) {
				adView.destroy();
			}
			// A pending switch to the player screen is dropped when the user has left, and the
			// effect stops playing.
			if (timer != null) {
				timer.cancel();
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			super.onDestroy();
		}

		/**
		 * The banner is paused and resumed with the activity, so it follows whether this screen is
		 * in the foreground.
		 */
		@Override
		public void onPause() {
			if (adView != null) {
				adView.pause();
			}
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (adView != null) {
				adView.resume();
			}
		
		}

}
