package com.sg.bribevia.simplevoice.changeyourownvoice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * initSounds must run before addSound or any play call.
 */
public class SoundManager {
	private SoundPool mSoundPool; 
	private AudioManager mAudioManager;
	private Context mContext;
     
	public void initSounds(Context theContext) { 
		 mContext = theContext; 
		 // A pool from an earlier call is let go before it is replaced.
		 release();
		 // Allows up to four streams playing at once on the music stream.
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0); 
		 mSoundPoolMap = new HashMap<Integer, Integer>(); 
		 mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	private HashMap<Integer,Integer> mSoundPoolMap;
	public void addSound(int index,String soundPath)
	{ mSoundPoolMap.put(index, mSoundPool.load(soundPath, 1));}  
	
	  public void playSound(int index,float speed) { 
		  int streamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		  // The index must have been added first. Otherwise the null map value fails when unboxed.
		  mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, speed); 
		  
		  
	}
	  
	  public void playLoopedSound(int index,float speed)
	  {
		  int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		  // Loop -1 repeats until stopLoopedSound stops the stream.
		  mLoopedStreamID = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, speed);
		  
	  }
	  private int mLoopedStreamID;

	  public void stopLoopedSound()
	  {
		  mSoundPool.stop(mLoopedStreamID);
	  }

	  /**
	   * Frees the pool's native resources; initSounds must run again before the next play.
	   */
	  public void release()
	  {
		  if (mSoundPool != null) {
			  mSoundPool.release();
			  mSoundPool = null;
		  }
	  }
}
