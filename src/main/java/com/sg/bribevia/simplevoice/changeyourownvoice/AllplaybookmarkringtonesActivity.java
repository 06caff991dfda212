/*
 * Plays back a recording that was just made with a voice effect and lets the user save it under a
 * name, share it, mix in a background sound, or open the theme and store screens. The file's path
 * arrives as the EFFECTFILEPATH intent extra and is kept in effectfilepath. The play, save, share
 * and background actions all check first whether that file still exists, because saving renames it
 * away. Playback uses one MediaPlayer that is prepared asynchronously; onPrepared starts it, and a
 * handler runnable advances the seek bar every 100 ms. Background mixing runs on a worker thread
 * and then posts message 0 to handler, which plays the mixed result on the main thread.
 */
package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.landeza.voicemorpher.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AllplaybookmarkringtonesActivity extends Activity   {
    /**
     * Text of the notice that the set-ringtone button shows; builder is loaded with it once, in
     * onCreate.
     */
    String message="This feature is not supported with this version! Thank You!";
    AlertDialog.Builder builder;
    Button playbtnID,favoritebtnID,sharebtnID,sharebtnID1,setringtonebtnID,setnewthemebtnID,removeAdsbtnID;
    public SeekBar player_progress_seekbarID;
    /**
     * ringtonefilepath and ringtonefilename are set by the save dialog without an extension, while
     * sharingfilepath gets ".wav" added. Share falls back on sharingfilepath once effectfilepath
     * no longer exists.
     */
    String ringtonefilepath,effectfilepath,ringtonefilename,sharingfilepath;
    Bundle bundle;
    Intent intent;
    /**
     * Becomes true when handler receives any message, that is, after a mix finishes, whether or
     * not the result then plays. From then on, a spinner pick only shows a toast, so each
     * recording gets at most one background on this screen.
     */
    boolean backgroundapplied=false;
    
    public Spinner spinnerbackgroundID;
    /**
     * Shown by applyBackgroundEffect before the worker starts, and dismissed by handler when the
     * worker reports back.
     */
    ProgressDialog progressDialog;
	
	public SharedPreferences sharedpref;
	public SharedPreferences.Editor editor;
	public LinearLayout mainLinearlayoutID1;
   
//=================================================== player part =============================================
  
	private Handler m_Handler = null;
    /**
     * Positions and durations below are in milliseconds. m_StartPosition is where the next prepare
     * will seek to, and m_StartTimeStamp is the uptime at the last progress tick. m_Duration is
     * set in onPrepared and again after a save, and saveAsRingtone passes it to the media store.
     */
    private MediaPlayer m_MediaPlayer = null;
    private int m_CurrentPosition = 0;
    private int m_Duration = 0;
    private int m_StartPosition = 0;
    private long m_StartTimeStamp = 0;

    
    //========================================
	public Handler handler = new Handler()
	{
		// Runs on the main thread, since the Handler is created when the activity is constructed;
		// this is why the dialog and toast calls are allowed here.
		public void handleMessage(Message msg)
		{
			progressDialog.dismiss();
			backgroundapplied=true;
			
			//play now the effect sound; the player is let go once it has played
			final MediaPlayer mMediaPlayer= new MediaPlayer();
			// A separate, one-shot player is used so that the result does not touch m_MediaPlayer
			// or the seek bar. It frees itself when playback completes.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			// Only what == 0 plays anything, and applyBackgroundEffect sends only 0. Any other
			// value would just dismiss the dialog and set the flag.
			if(msg.what==0)
			{
				try {
				mMediaPlayer.setDataSource(effectfilepath);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				
				} catch (Exception e) {
					// Released here because the completion listener never fires when prepare or
					// start has thrown.
					mMediaPlayer.release();
					Toast.makeText(getApplicationContext(), "The background sound could not be played!", Toast.LENGTH_LONG).show();
				}
			}
			
		}
	};
	
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allplaybookmarkringtones);
        
        // Holds the THEMESELECTED flag read below and the BACKGROUNDTHEME name read in
        // setBackgroundTheme.
        sharedpref = getSharedPreferences(SimpleVoiceChangerMainActivity.prefname,Context.MODE_WORLD_READABLE);
		editor = sharedpref.edit();
		mainLinearlayoutID1=(LinearLayout)findViewById(R.id.mainLinearlayoutID1);
		
		// apply the saved theme if one was selected
		String themeselected = sharedpref.getString("THEMESELECTED", "");
		// Here only "yes", in any case, applies the theme; onResume calls setBackgroundTheme on
		// every resume regardless.
		if(themeselected.equalsIgnoreCase("yes"))
			{
				System.out.println("Theme Selected: "+themeselected);
				setBackgroundTheme();
			}
        
        
      //=================================================== player part =============================================  
        m_Handler = new Handler(); 
        // The listeners attached below to this single player make up the playback cycle: play
        // button or seek drag leads to startPlayer, then onPrepared, then onGetProgress ticks,
        // then onCompletion.
        m_MediaPlayer = new MediaPlayer();
        
        intent=getIntent();
        bundle=intent.getExtras();
        // The starting intent must carry EFFECTFILEPATH, since every action on this screen builds
        // a File from this value.
        effectfilepath=bundle.getString("EFFECTFILEPATH");
        
        builder = new AlertDialog.Builder(this);
        builder.setNeutralButton(android.R.string.ok, null);
        builder.setMessage(message); 
        
        playbtnID=(Button)findViewById(R.id.playbtnID);
        favoritebtnID=(Button)findViewById(R.id.favoritebtnID);
         
      //=================================================== player part =============================================
        
        sharebtnID=(Button)findViewById(R.id.sharebtnID);
        sharebtnID1=(Button)findViewById(R.id.sharebtnID1);
        setringtonebtnID=(Button)findViewById(R.id.setringtonebtnID);
        setnewthemebtnID=(Button)findViewById(R.id.setnewthemebtnID);
        removeAdsbtnID=(Button)findViewById(R.id.removeAdsbtnID);
        spinnerbackgroundID=(Spinner)findViewById(R.id.spinnerbackgroundID);
        
        player_progress_seekbarID=(SeekBar)findViewById(R.id.player_progress_seekbarID);
	    // seeking by the user moves the playback position or starts playing from there
	     player_progress_seekbarID.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	      {
	             @Override
	             public void onStartTrackingTouch(SeekBar seekBar) {
	                
	             }

	             @Override
	             public void onStopTrackingTouch(SeekBar seekBar) {
	                
	             }

	             @Override
	             public void onProgressChanged(SeekBar seekBar, int progress,
	                     boolean fromUser) {
	                  // Only drags by the user act here. The setProgress calls made by
	                  // onGetProgress and the listeners report fromUser as false, so they do not
	                  // feed back into a seek.
	                  if (fromUser && m_MediaPlayer != null) {
	                      if (m_MediaPlayer.isPlaying()) {
	                          m_MediaPlayer.seekTo(progress);
	                          m_CurrentPosition = progress;
	                      } else {
	                          // While stopped, a drag records the target and prepares again. For
	                          // example, dragging to 3000 sets m_StartPosition to 3000; onPrepared
	                          // then seeks to 3000, sets m_CurrentPosition to 3000 and resets
	                          // m_StartPosition to 0.
	                          m_StartPosition = progress;
	                          try {
	                              startPlayer();
	                          } catch (IllegalArgumentException IAEex) {
	                              IAEex.printStackTrace();
	                          } catch (IllegalStateException ISEex) {
	                              ISEex.printStackTrace();
	                          } catch (IOException IOEex) {
	                              IOEex.printStackTrace();
	                          }
	                      }
	                  }
	             }
	        });
	        m_MediaPlayer.setOnCompletionListener(
	                new MediaPlayer.OnCompletionListener() {
	                    @Override
	                    public void onCompletion(MediaPlayer mediaplayer) {
	                        // The bar is pinned to its end and play is enabled again.
	                        // m_StartPosition is already 0 from onPrepared, so the next press
	                        // plays from the start.
	                        m_CurrentPosition = 0;
	                        playbtnID.setEnabled(true);
	                        player_progress_seekbarID.setProgress(player_progress_seekbarID.getMax());
	                    } // onCompletion()
	                } // OnCompletionListener
	        	);     
	        
	        m_MediaPlayer.setOnPreparedListener(
	                new MediaPlayer.OnPreparedListener() {
	                    public void onPrepared(MediaPlayer mediaplayer) {
	                        // Seeking before start lets playback resume from a pause or begin from
	                        // a dragged point. Zeroing m_StartPosition afterwards makes a later
	                        // plain press start from the beginning.
	                        mediaplayer.seekTo(m_StartPosition);
	                        mediaplayer.start();
	                        m_CurrentPosition = m_StartPosition;
	                        m_StartPosition = 0;
	                        // Play stays disabled while audio runs, and is enabled again by
	                        // onCompletion or onPause.
	                        playbtnID.setEnabled(false);
	                        m_Duration = m_MediaPlayer.getDuration();
	                        player_progress_seekbarID.setMax(m_Duration);
	                        player_progress_seekbarID.setProgress(m_CurrentPosition);
	                        // The timestamp is taken just before the first tick is posted, so that
	                        // tick adds about 100 ms to m_CurrentPosition.
	                        m_StartTimeStamp = SystemClock.uptimeMillis();
	                        m_Handler.postDelayed(onGetProgress, 100);
	                    } // onPrepared()
	                }
	        ); // setOnPreparedListener
        
	playbtnID.setOnClickListener(new View.OnClickListener() 
	{
		public void onClick(View view) {
			
			
			// After a save, the file has been renamed away from effectfilepath, so this check
			// fails and the toast appears instead.
			File file = new File(effectfilepath);
		     if(file.exists())
		     { 
		        try {
		            startPlayer();
		        } catch (IllegalArgumentException IAEex) {
		            IAEex.printStackTrace();
		        } catch (IllegalStateException ISEex) {
		            ISEex.printStackTrace();
		        } catch (IOException IOEex) {
		            IOEex.printStackTrace();
		        }
		     }
		     else
		     {
		    	Toast.makeText(getApplicationContext(), "The file has been saved, please start a new record!", Toast.LENGTH_LONG).show();   
		     }
		     
			
		  }
	});

	          
	
        
//=================================================== end of player part =============================================          
           
        favoritebtnID.setOnClickListener(new View.OnClickListener() 
    	{
    		public void onClick(View view) {
    			
    			
    			// Asks for a name and moves the recording into the favorites folder under that
    			// name plus ".wav".
    			AlertDialog.Builder alert = new AlertDialog.Builder(AllplaybookmarkringtonesActivity.this);
    			
    			final EditText input = new EditText(AllplaybookmarkringtonesActivity.this);
    			input.setHint("Do not use special characters, &,#,@,^<>?/ etc and 0,1,2..9");
    			     			
    			alert.setView(input);
    			
    			alert.setTitle("Save File");
    			alert.setMessage("Enter a file name to save");
    			
    			alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) 
    			{
    			// The check below looks only at the first character, plus any space anywhere.
    			// "1take" and "my voice" are rejected, while "take1" passes. An empty entry passes
    			// this check and is caught by the length test further down.
    			String value = input.getText().toString();
    			 			
    			//checking first if it has saved before. If so then it doesn't exist
    			//if it exists only then save it
				
    			if(value.startsWith("0")||value.startsWith("1")||value.startsWith("2")||value.startsWith("3")||value.startsWith("4")||value.startsWith("5")||
    			   value.startsWith("6")||value.startsWith("7")||value.startsWith("8")||value.startsWith("9")||value.startsWith(".")||
    			   value.startsWith(",")||value.startsWith("<")||value.startsWith(">")||value.startsWith(",,")||
    			   value.startsWith("@")||value.startsWith("!")||value.startsWith("#")||value.startsWith("$")||value.startsWith("%")||value.startsWith("^")||
    			   value.startsWith("&")||value.startsWith("*")||value.startsWith("(")||value.startsWith(")")||value.startsWith(":)")||value.startsWith(":")||
    			   value.startsWith("{")||value.startsWith("}")||value.startsWith("[")||value.startsWith("]")||value.startsWith("+")||value.startsWith("=")||
    			   value.startsWith(";")||value.startsWith(" ")||value.contains(" ")
    				)
    			{
    				Toast.makeText(getApplicationContext(), "Please start with a valid character such as 'a-z or A-z' or do not use space!", Toast.LENGTH_LONG).show();
    			}
    			else 
    			{
    			// A missing file means this recording was already saved or deleted, so the else
    			// branch reports it.
    			File file = new File(effectfilepath);
    		     
    		     if(file.exists())
    		     {
    		    	if(value.length()==0) // don't allow if length is 0
        		     {
    		    	   Toast.makeText(getApplicationContext(), "Please start with a valid character such as 'a-z or A-z' or do not use space!", Toast.LENGTH_LONG).show();   
        		     }
    		    	else
    		    	{
    		    	// make a folder /favorites in external storage dir
    		    		
    		    	File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/VoiceChangerSoundFiles/favorites");
    		        // mkdir creates only the last folder, so the parent folder must already exist.
    		        // The second exists check is what decides whether saving goes on.
    		        if (! mediaStorageDir.exists())
    		        {
    		            mediaStorageDir.mkdir();
    		        }
    		         
    		        if (mediaStorageDir.exists())
    		        {
    		        	// For the name "hello", this gives ringtonefilepath ".../favorites/hello",
    		        	// ringtonefilename "hello" and sharingfilepath ".../favorites/hello.wav".
    		        	// All three are set before the rename is tried.
    		        	String path = mediaStorageDir.getAbsolutePath()+"/"+value.trim();
    		            ringtonefilename=value.trim();
    		            ringtonefilepath=path; 
    		            
    		            // for sharing files
    		            path=path+".wav";
    		            sharingfilepath=path;
    		            
    		            // renaming; a name the folder cannot take leaves the file where it was
    		            if(!file.renameTo(new File(path)))
    		            {
    		            	// On success, effectfilepath is left pointing at the old path, which
    		            	// now has no file. Play, share, background and the cleanup in
    		            	// onBackPressed and onDestroy all rely on that to treat the recording
    		            	// as saved.
    		            	Toast.makeText(getApplicationContext(), "The file could not be saved under this name, please try another one!", Toast.LENGTH_LONG).show();
    		            	return;
    		            }
    		            
    		            Toast.makeText(AllplaybookmarkringtonesActivity.this, "File is saved successfully!", Toast.LENGTH_SHORT).show();
    		           
    		            // This temporary player exists only to read the saved file's duration into
    		            // m_Duration, and is released right away.
    		            MediaPlayer mp = new MediaPlayer();
    		             try {
    		                mp.setDataSource(path);
    		                mp.prepare();
    		            } catch (IllegalArgumentException IAEex) {
    		                IAEex.printStackTrace();
    		            } catch (IllegalStateException ISEex) {
    		                ISEex.printStackTrace();
    		            } catch (IOException IOEex) {
    		                IOEex.printStackTrace();
    		            }
    		                
    		             m_Duration = mp.getDuration();
    		             mp.release();
    		        } 
    		     
    		          
    		    }
    		}
    		     else
    		     {
    		    	Toast.makeText(getApplicationContext(), "The file has already been saved, please start a new record!", Toast.LENGTH_LONG).show();   
    		     }
    		     
    		  }
    			
    			}
    			});
    			
    			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    			dialog.cancel();
    			}
    			});
    			alert.show();
    			
    			
    			
    			
    		  }
    	});

    
    sharebtnID.setOnClickListener(new View.OnClickListener() 
	{
		public void onClick(View view) {
			
			File file = new File(effectfilepath);
		     
		     // Two separate checks on a file state that does not change in between, so exactly one
		     // share branch runs. The second branch relies on a save in this screen having set
		     // sharingfilepath.
		     if(file.exists())
		     {
		    	 Log.i("Real path1: ", effectfilepath);
		    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		         sendIntent.setType("audio/*");
		         sendIntent.putExtra(Intent.EXTRA_SUBJECT,"A new Sound file has been shared from 'Change Your Voice' Android app.");
		         sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.parse("file://"+effectfilepath));
		         sendIntent.putExtra(Intent.EXTRA_TEXT,"PFA for the Audio file with applied effect.");
		         startActivity(Intent.createChooser(sendIntent,"Share Audio Via"));
		     }
		     if(!file.exists())
		     {
		    	 // renamed so filepath doesn't exist
		    	 Log.i("Real path2: ", sharingfilepath);
		    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
		         sendIntent.setType("audio/*");
		         sendIntent.putExtra(Intent.EXTRA_SUBJECT,"A new Sound file has been shared from 'Change Your Voice' Android app.");
		         sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.parse("file://"+sharingfilepath));
		         sendIntent.putExtra(Intent.EXTRA_TEXT,"PFA for the Audio file with applied effect.");
		         startActivity(Intent.createChooser(sendIntent,"Share Audio Via"));
		     }
			
			
		  }
	});
    
    sharebtnID1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			//share the app
	    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        // Shares plain text only, with no file attached.
	        sendIntent.setType("text/*");
	        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"'Change Your Voice' - Free Android App");
	        sendIntent.putExtra(Intent.EXTRA_TEXT,"Hi, one of your friends has shared an Android App with you.\n\nApp Download Link:\n\nhttps://play.google.com/store/apps/details?id=com.sg.bribevia.simplevoice.changeyourownvoice");
	        startActivity(Intent.createChooser(sendIntent,"Share App Via"));
	    	
		  }
	});
              
    setringtonebtnID.setOnClickListener(new View.OnClickListener() 
	{
		public void onClick(View view) {
			    	
			    	// Only shows the notice dialog built in onCreate.
			    	builder.show();
			 
		  }
		});
    
    
    
    setnewthemebtnID.setOnClickListener(new View.OnClickListener() {
	 public void onClick(View v) {
		
	    	// When this screen comes back to the front, onResume re-reads the theme, so a choice
	    	// made in the selector shows up here.
	    	Intent intent = new Intent(AllplaybookmarkringtonesActivity.this,WallpaperSelector.class);
			startActivity(intent);
			
	   
	    }
	});
    
    
    removeAdsbtnID.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
	    	Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse("market://details?id=com.sg.bribevia.simplevoice.changeyourownvoice.pro"));
			
		    startActivity(intent);
			  }
	});
    
    spinnerbackgroundID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
		

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			// Positions 1 to 6 pass straight through as the background number. Position 0, which
			// the spinner reports when it first shows its default entry, applies nothing.
			if(backgroundapplied==false)
			{
			if(position==1)
			{applyBackgroundEffect(position);}
			if(position==2)
			{applyBackgroundEffect(position);}
			if(position==3)
			{applyBackgroundEffect(position);}
			if(position==4)
			{applyBackgroundEffect(position);}
			if(position==5)
			{applyBackgroundEffect(position);}
			if(position==6)
			{applyBackgroundEffect(position);}
			}
			
			// This is checked after the block above. While a mix just started is still running,
			// the flag is still false, so no toast appears for that pick.
			if(backgroundapplied==true)
			{
				Toast.makeText(getApplicationContext(), "Background is already applied! Please Record a new voice!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	});
    
    
  }
    
//=================================================== end player part =============================================
    
    public void applyBackgroundEffect(final int backtoapply)
    {
    	
    	// Mixes background number backtoapply into the current recording. It refuses once the file
    	// has been saved away, and otherwise hands the work to a worker thread whose result comes
    	// back through handler.
    	File file = new File(effectfilepath);
	     if(file.exists())
	     {
    	
	    	// The dialog is shown on the main thread before the worker starts, and handleMessage
	    	// closes it.
	    	progressDialog = ProgressDialog.show(AllplaybookmarkringtonesActivity.this, "", "Applying Background Sound...");
    	
	    		// The six branches are identical apart from the value of backtoapply, which is
	    		// passed through unchanged.
	    		if(backtoapply==1)
	    		{
	    			// The worker replaces effectfilepath with the path returned by
	    			// main.ApplyVocoderBackground. The later play, save and share actions then use
	    			// the mixed file.
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
			    	
	    		}
	    		
	    		if(backtoapply==2)
	    		{
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
	    			
	    		}
	    		
	    		if(backtoapply==3)
	    		{
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
	    			
	    		}
	    		
	    		
	    		if(backtoapply==4)
	    		{
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
	    			
	    		}
	    		
	    		
	    		if(backtoapply==5)
	    		{
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
	    			
	    		}
	    		
	    		
	    		if(backtoapply==6)
	    		{
	    			new Thread(new Runnable()
			    	{
					   public void run() 
					   {
						// mix the selected background into the effect file
						effectfilepath=main.ApplyVocoderBackground(effectfilepath,backtoapply);
						
				    	// notify the handler to play the result
						handler.sendEmptyMessage(0);
				    
					  }
					}).start();
	    			
	    		}
    
	    	
	     }
	     else
			    {
			    	Toast.makeText(getApplicationContext(), "File has already been saved! Start a new 'Record'", Toast.LENGTH_LONG).show();
			    }
    }
    
//=================================================== begin player part =============================================
    
    private boolean saveAsRingtone(String filePath, String title) 
    {
        // Builds a media store row for the file, with its path, title, size, m_Duration as
        // duration and only the ringtone flag set, and inserts it. It then makes the new row the
        // default ringtone. It returns true only when both the table URI and the inserted row URI
        // are non-null.
        File file = new File(filePath);
        
        boolean result=false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, "Sample Artist");
        
        // Holds whichever duration was read last, either in onPrepared or by the temporary player
        // after a save.
        values.put(MediaStore.Audio.Media.DURATION,m_Duration);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Log.i("player", "the absolute path of the file is :" + file.getAbsolutePath());
        // The platform picks the internal or external audio table from the path; a null result
        // skips the insert, and false is returned.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        
        if(uri!=null)
        {
	        Uri newUri = this.getContentResolver().insert(uri, values);
	        
	        if(newUri!=null)
	        {
	            Log.i("player", "the ringtone uri is :"+ newUri);
	            // Reached only after a row was created, so the default ringtone points at an
	            // existing entry.
	            RingtoneManager.setActualDefaultRingtoneUri(this,
	                  RingtoneManager.TYPE_RINGTONE,newUri);
	            result=true;        
	         } 
        } 
        return result;       
    }
    
  private void startPlayer() throws IllegalArgumentException,IllegalStateException, IOException {
    // Does nothing while audio is playing. Otherwise reset returns the player to its idle state,
    // so a new data source can be set after an earlier play or completion.
    if (!m_MediaPlayer.isPlaying()) {
        m_MediaPlayer.reset();
        
        // Throws IOException, which the callers catch, if the file is gone or cannot be opened.
        FileInputStream fis = new FileInputStream(effectfilepath);

        m_MediaPlayer.setDataSource(fis.getFD());
        fis.close();
        // Returns at once; onPrepared does the seek and start and begins the progress ticks.
        m_MediaPlayer.prepareAsync();
    }
}
  
  private void stopPlayer() {
    if (m_MediaPlayer.isPlaying()) {
        m_MediaPlayer.stop();
    }
  }
  
  /**
   * Advances the bar by the uptime elapsed since the last tick, instead of asking the player for
   * its position. It stops posting itself once playback is no longer running, so pausing or
   * completion ends the loop.
   */
  private Runnable onGetProgress = new Runnable() {
    public void run() {
        if (m_MediaPlayer.isPlaying()) {   
            // For example, with m_CurrentPosition at 3000 and a tick 100 ms later, the new value
            // is 3100.
            m_CurrentPosition += (SystemClock.uptimeMillis() - m_StartTimeStamp);
            player_progress_seekbarID.setProgress(m_CurrentPosition);
            m_StartTimeStamp = SystemClock.uptimeMillis();
            m_Handler.postDelayed(onGetProgress, 100);
             }
    }
  };
  
//=================================================== end player part =============================================  

  @Override
  public void onPause()
  {
	  // When paused mid-play, the position is saved so the next press of play resumes there. For
	  // example, pausing at 4200 sets m_StartPosition to 4200, and onPrepared later seeks to 4200.
	  super.onPause();

	  if(m_MediaPlayer.isPlaying())
      {
         m_MediaPlayer.pause();
         m_StartPosition=m_CurrentPosition;
         playbtnID.setEnabled(true);
      }
  }
  
  public void onBackPressed() 
  {
	  // Removes an unsaved recording when the user backs out. A saved file was moved away from
	  // effectfilepath, so it is kept.
	  File file = new File(effectfilepath);
	    if(file.exists())
	     {
	    	file.delete();
	     }
		finish();
  }
  
  @Override
  public void onDestroy()
  {
	  super.onDestroy();
	  // The ticks are removed before the release, so onGetProgress never queries a released
	  // player.
	  m_Handler.removeCallbacks(onGetProgress);
	  m_MediaPlayer.release();
   
	  // Also runs after onBackPressed, where the exists check covers a file already deleted. A
	  // screen destroyed only to be made again, as on rotation, keeps the unsaved file.
	  File file = new File(effectfilepath);
	    if(file.exists() && isFinishing())
	     {
	    	file.delete();
	     }
	 }
  
public void setBackgroundTheme()
	{
	    
	    // Case-insensitive names from "background" to "background14" map to the drawable of the
	    // same name. An empty or unknown name leaves the layout background unchanged.
	    String themeselected=sharedpref.getString("BACKGROUNDTHEME", "");
	    
	    mainLinearlayoutID1=(LinearLayout)findViewById(R.id.mainLinearlayoutID1);
		
		if(themeselected.equalsIgnoreCase("background"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background);}
		
		if(themeselected.equalsIgnoreCase("background1"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background1);}
		
		if(themeselected.equalsIgnoreCase("background2"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background2);}
		
		if(themeselected.equalsIgnoreCase("background3"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background3);}
		
		if(themeselected.equalsIgnoreCase("background4"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background4);}
		
		if(themeselected.equalsIgnoreCase("background5"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background5);}
		
		if(themeselected.equalsIgnoreCase("background6"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background6);}
		
		if(themeselected.equalsIgnoreCase("background7"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background7);}
		
		if(themeselected.equalsIgnoreCase("background8"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background8);}
		
		if(themeselected.equalsIgnoreCase("background9"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background9);}
		
		if(themeselected.equalsIgnoreCase("background10"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background10);}
		
		if(themeselected.equalsIgnoreCase("background11"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background11);}
		
		if(themeselected.equalsIgnoreCase("background12"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background12);}
		
		if(themeselected.equalsIgnoreCase("background13"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background13);}
		
		if(themeselected.equalsIgnoreCase("background14"))
		{mainLinearlayoutID1.setBackgroundResource(R.drawable.background14);}
	
	}

@Override
public void onResume() 
{
	super.onResume();
	// Applying the theme on every resume picks up a choice made in WallpaperSelector once the user
	// returns.
	setBackgroundTheme();
 }
  
}
