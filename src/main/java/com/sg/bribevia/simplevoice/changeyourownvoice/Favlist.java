/*
 * Lists the saved favorite sounds and lets the user play, delete or share them. onCreate scans the
 * favorites folder on external storage for .wav and .ogg files and fills the list. A tap builds
 * the file path and posts to playHandler, which swaps in a new MediaPlayer and plays it. A long
 * press stores the file path and opens addsubmenu, whose Delete and Share actions read that stored
 * path. The static Constants.AD_SHOWN_STATUS flag decides whether onResume schedules the
 * interstitial; back press sets it to true again.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Favlist extends Activity{

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; // for Google Admob Publisher Account
	private AdView adView = null;
	 Intent in4,in5;
	 ListView favoritelistID;
	 ArrayList<String> al ;
	 ArrayAdapter<String> aa;
	 /**
	  * The tap handler sets fileitem and playfilepath, and playHandler consumes them. The
	  * long-press handler sets selectedfileitem and selectedfilepath, and the dialogs read them
	  * later.
	  */
	 String fileitem,title,playfilepath,selectedfileitem,selectedfilepath;
	 Bundle bndl2;
	 MediaPlayer mMediaPlayer = null;
	 int pos, selectedpos;
	 private InterstitialAd mInterstitial;
	
	 public final int ID1 = 1;
	 public final int ID2 = 2;
	 
	 public AlertDialog.Builder ald;
	 
	    /**
	     * The order matters: addsubmenu treats index 0 as Delete and index 1 as Share.
	     */
	    String options[] = { 
		    		"Delete",
		    		"Share"
		    };
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favlist);
		
		// Built once and reused by showCustomDialog, which sets its message and buttons again on
		// every call.
		ald = new AlertDialog.Builder(Favlist.this);
        ald.setTitle("Change Your Voice - Lite");
		
        adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
        LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAdsID);
        layout.addView(adView);
		
        AdRequest adrequest=new AdRequest.Builder().build();
		adView.loadAd(adrequest);
		
		// Loaded here so that the delayed message from onResume can show it once it is ready.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(AD_UNIT_ID);
		mInterstitial.loadAd(new AdRequest.Builder().build());
		
		// The first playHandler message releases this instance and replaces it.
		mMediaPlayer = new MediaPlayer();
		
		favoritelistID = (ListView) findViewById(R.id.favoritelistID);
		al = new ArrayList<String>();
		aa = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,al);
		 favoritelistID.setAdapter(aa);
		
		 // The same folder path is rebuilt in both click listeners. Changing it here alone would
		 // make playback and deletion look in a different place.
		 File targetDirectory = new File(Environment.getExternalStorageDirectory()+"/"+"VoiceChangerSoundFiles"+"/"+"favorites");
		 
			// listFiles returns null when the folder is missing or is not a directory, so the null
			// check keeps a fresh install from crashing. The suffix test is case-sensitive, so
			// "a.WAV" is skipped. Only the bare name is stored.
			File[] files = targetDirectory.listFiles();
			if(files!=null && files.length!=0){
				for(int i=0;i<files.length;i++){
					if( (files[i].toString().endsWith(".wav")) || (files[i].toString().endsWith(".ogg"))){
						al.add(files[i].getName());
						 aa.notifyDataSetChanged();
					}
				}
			}
		 
			// Checked after the scan, so the toast appears only when no matching file was found.
			if (favoritelistID.getCount()==0){
				Toast.makeText(this, "Your Favorite list is empty!", Toast.LENGTH_SHORT).show();
			}
		 
		 
        favoritelistID.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// playHandler reads playfilepath and clears it after each playback attempt.
				pos = favoritelistID.getPositionForView(view);
				// The list text is the bare file name, so the path is the folder plus that name.
				// For example, "clip.wav" becomes
				// "<external>/VoiceChangerSoundFiles/favorites/clip.wav".
				fileitem = favoritelistID.getItemAtPosition(pos).toString();
			
					File file = new File(Environment.getExternalStorageDirectory()+"/"+"VoiceChangerSoundFiles"+"/"+"favorites");
					 playfilepath = file.getAbsolutePath()+"/";
				
				    playfilepath = playfilepath+fileitem ;
					
					// A tap while something is playing is ignored, so the current sound is neither
					// stopped nor queued.
					if(!mMediaPlayer.isPlaying()){
						playHandler.sendEmptyMessage(0);
						}
			}

				
		});
       
       
       favoritelistID.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			 // selectedfilepath stays set after the long press. The Share and Delete handlers read
			 // it later, so it must still point at this file.
			 selectedpos = favoritelistID.getPositionForView(view);
				selectedfileitem = favoritelistID.getItemAtPosition(selectedpos).toString();
				
				File folder = new File(Environment.getExternalStorageDirectory()+"/"+"VoiceChangerSoundFiles"+"/"+"favorites");
					selectedfilepath = folder.getAbsolutePath()+"/";
			
			    selectedfilepath = selectedfilepath+selectedfileitem ;
			    
			    File selectedfile = new File(selectedfilepath);
			     
			    // The dialog opens only if the file is still on disk. Returning true consumes the
			    // long press, so the tap listener does not also fire.
			    if(selectedfile.exists()){
			     addsubmenu("Choose any Option",options);
			    }
		    
		 return true;
		}
       });
       
       
       mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

   		@Override
   		public void onCompletion(MediaPlayer mp) {
   			// Here you can do nothing when the play reach the end
   		}
       });
	
	}
	
	
	/****************************
	 * Background Audio  
	 ***************************/
	 public Handler playHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
			// Each message replaces the player with a new instance, after letting the idle one go.
			// The completion listener set in onCreate is not attached to it, and stopPlayer acts on
			// this newest one.
			mMediaPlayer.release();
			mMediaPlayer = new MediaPlayer(); 
			// Only what 0 loads a file. Any other code leaves the new player unprepared.
			if(msg.what==0){
				try {
					mMediaPlayer.setDataSource(playfilepath);
					mMediaPlayer.prepare();
					mMediaPlayer.start();
				} catch (Exception e) {
					Toast.makeText(Favlist.this, "Selected Audio could not be played!", Toast.LENGTH_SHORT).show();
				}
				playfilepath = "";
			}
		}
	};
			
			
	
	/*************************** 
	 * Submenu with Delete and Share options for the selected file
	 **********************/
		    
		    public void addsubmenu(String title, String[] items){
		    	// A fresh builder is created on each long press. The click callback's pos is the
		    	// index into items and hides the field of the same name.
		    	AlertDialog.Builder builder = new AlertDialog.Builder(Favlist.this);
		    	builder.setTitle(title);
		 
		    	builder.setItems(items, new DialogInterface.OnClickListener() {
		    	    @Override
		    	    public void onClick(DialogInterface dialog, int pos) {
		    	        if(pos==0)
		    	        {
		    	        	showCustomDialog();	

		    	        } //pos==0 end
		    	        
		    	        /****************
		    	         * Share options
		    	         ****************/
		    	        if(pos==1)
		    	        {
		    	        	
		    	        	// Checked again because the file may be gone between the long press
		    	        	// and the choice.
		    	        	File selectedfile = new File(selectedfilepath);
		    	  		      
		    	        	if(selectedfile.exists()){
		    	        		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    	                shareIntent.setType("audio/*");
		    	                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"A new Sound file has been shared from 'Change Your Voice' Android app.");
		    	                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + selectedfilepath));
		    	                shareIntent.putExtra(Intent.EXTRA_TEXT,"PFA for the Audio file with applied effect.");
		    	                startActivity(Intent.createChooser(shareIntent, "Share Audio Via"));
		    	  		      	     
		    	        	} //selectedfile.exist end 

		    	        }

		    }
		    	});
		    	
		    		builder.show();
		    	
		    	
		    	}
		    
	 /*************************** 
     * Delete the selected file
     ***************************/
    public void showCustomDialog(){
  	  
	        ald.setMessage("Would you like to delete this Audio?");
	        ald.setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        
	                    	// Deletes whatever file the most recent long press selected.
	                    	File selectedfile = new File(Favlist.this.selectedfilepath);
	                        	if(selectedfile.exists()){
	                        		if(selectedfile.delete()){
	                        			Toast.makeText(Favlist.this, "Selected Audio is deleted successfully!", Toast.LENGTH_SHORT).show();	
	                        		}else{
	                        			Toast.makeText(Favlist.this, "Selected Audio could not be deleted!", Toast.LENGTH_SHORT).show();
	                        		}
	                        	
	                        	} //selectedfile.exist end 
	                        	
	                        	// Restarting the activity makes onCreate rescan the folder so the
	                        	// list matches the disk. This runs whether the delete succeeded,
	                        	// failed, or the file was already missing.
	                        	Intent i = new Intent(Favlist.this,Favlist.class);
	                        	Favlist.this.finish();
	                        	startActivity(i);
	                    } //onClick end
	                });
	        // No only dismisses the dialog, and selectedfilepath is left as it was.
	        ald.setNegativeButton("No",new DialogInterface.OnClickListener() {
	        
	            	
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
	            	});
	        ald.show();
    }
    
   
    
	 /*************************** 
     * Notify that the selected file was deleted
     ***************************/	     
	    public void showDialog(){
	    	Toast.makeText(this, "Selected file deleted successfully!", Toast.LENGTH_SHORT).show();	
	    }
	    
		 /**
		  * Stops only when playback is active. playfilepath is cleared only in that case.
		  */
		 private void stopPlayer() { 
				
				if(mMediaPlayer.isPlaying()){
					mMediaPlayer.stop(); 
					playfilepath = "";
				} 
				} 
		 
		/**
		 * Setting the flag lets the next activity's onResume schedule its interstitial.
		 */
		public void onBackPressed() {
			
			stopPlayer(); 
			Constants.AD_SHOWN_STATUS = true;
			finish();
		}
	
	//On Destroy					
	public void onDestroy() {  
		  if (adView != null) {
		      adView.destroy();
		    }
		  // Drops a pending delayed ad message so it cannot fire after the activity is destroyed.
		  handler.removeMessages(0);
		  mMediaPlayer.release();
		  super.onDestroy();
		}
		  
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
			    // The flag is static and shared with other activities. The first resume that sees
			    // true schedules the ad for 3000 ms later and clears the flag, so later resumes,
			    // such as returning from the share chooser, do not schedule it again.
			    if(Constants.AD_SHOWN_STATUS){  //If true then show a full page ad
			    	handler.sendEmptyMessageDelayed(0, 3000);
			    	Constants.AD_SHOWN_STATUS = false;
			    }
			    
			  }
		    
		    public Handler handler = new Handler(){
		     	@Override
		    	public void handleMessage(Message msg) {
		    		// Shows the ad loaded in onCreate once it is ready; otherwise a fresh load is
		    		// requested for the next time.
					if(mInterstitial!=null && mInterstitial.isLoaded()){
						mInterstitial.show();
					}else{
						mInterstitial.loadAd(new AdRequest.Builder().build());
					}
					
				}
		    	
		    };
}
