/*
 * Shows the help screen with a banner ad and a delayed interstitial. It also applies a background
 * image chosen through shared preferences that it shares with SimpleVoiceChangerMainActivity.
 * onCreate applies the theme only when THEMESELECTED is "yes", while onResume applies
 * BACKGROUNDTHEME every time. The static Constants.AD_SHOWN_STATUS flag limits the interstitial to
 * one scheduling until the back key sets it to true again.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Help extends Activity {
	
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; // for Google Admob Publisher Account
	private AdView adView = null;
	public LinearLayout mainLinearlayoutID;
	private InterstitialAd mInterstitial;
	public SharedPreferences sharedpref;
	public SharedPreferences.Editor editor;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
     	LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutAdsID);
        layout.addView(adView);
        
		AdRequest adrequest=new AdRequest.Builder().build();
		adView.loadAd(adrequest);
		
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(AD_UNIT_ID);
		mInterstitial.loadAd(new AdRequest.Builder().build());
		
		// Uses the same preferences file name as the main activity, which is where the
		// THEMESELECTED and BACKGROUNDTHEME keys are read from.
		sharedpref = getSharedPreferences(SimpleVoiceChangerMainActivity.prefname,Context.MODE_WORLD_READABLE);
		editor = sharedpref.edit();
		
		mainLinearlayoutID = (LinearLayout) findViewById(R.id.mainLinearlayoutID);
		
		 // A missing key returns "", which does not match "yes", so the default layout background
		 // stays.
		 String chosenTheme = sharedpref.getString("THEMESELECTED", ""); 
		 if(chosenTheme.equalsIgnoreCase("yes") ){
				System.out.println("Theme Selected: "+chosenTheme);
				setBackgroundTheme();

			}
		 
		
	}
	
	/**
	 * The stored name is matched case-insensitively and in full. For example, "Background3"
	 * selects background3, and "background1" never matches "background10". An empty or unknown
	 * value leaves the current background unchanged.
	 */
	public void setBackgroundTheme(){
		String selectedBackgroundTheme = sharedpref.getString("BACKGROUNDTHEME", "");

		mainLinearlayoutID = (LinearLayout) findViewById(R.id.mainLinearlayoutID);
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background1")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background1);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background2")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background2);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background3")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background3);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background4")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background4);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background5")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background5);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background6")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background6);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background7")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background7);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background8")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background8);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background9")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background9);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background10")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background10);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background11")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background11);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background12")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background12);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background13")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background13);
		}
		
		if(selectedBackgroundTheme.equalsIgnoreCase("background14")){
			mainLinearlayoutID.setBackgroundResource(R.drawable.background14);
		}
	
	
			
		}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	 	// Called without the THEMESELECTED check. A stored BACKGROUNDTHEME is therefore applied on
	 	// every resume, even when onCreate skipped it.
	 	setBackgroundTheme();
	 
	    if (adView != null) {
	        adView.resume();
	     }
	    // Schedules the ad 3000 ms later and clears the shared flag, so other resumes do not show
	    // another ad.
	    if(Constants.AD_SHOWN_STATUS){  //If true then show a full page ad
	    	handler.sendEmptyMessageDelayed(0, 3000);
	    	Constants.AD_SHOWN_STATUS = false;
	    }
	  }
    
    /**
     * Runs on the main thread when the delayed message from onResume arrives.
     */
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
	
	@Override
	public void onDestroy() {  
	      if (adView != null) {
	      adView.destroy();
	    }
	  // Removes a pending ad message so it does not run after the activity is destroyed.
	  handler.removeMessages(0);
	  super.onDestroy();
	}

	// on Pause
	@Override
	   public void onPause() {
	      if (adView != null) {
	        adView.pause();
	      }
	      super.onPause();
	    }
	
	    /**
	     * Only the back key sets the flag and finishes. The event is still passed to the
	     * superclass, and other keys go straight to it.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	System.out.println("onKeyDown(int keyCode, KeyEvent event) clicked!"); 
        	Constants.AD_SHOWN_STATUS = true;
			finish();
        }
        return super.onKeyDown(keyCode, event);
	    }
	    
	    
}
