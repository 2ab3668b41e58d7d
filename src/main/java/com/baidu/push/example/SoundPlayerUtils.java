/*
 * Loads one bundled sound clip into a shared static SoundPool and plays it on demand. init must
 * run before play, because play uses the sample id stored by the latest init call. The helper
 * instance and the volume ratio are created only on the first init, while the clip is loaded again
 * on every call.
 */
package com.baidu.push.example;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.prinonex.R;

//声音管理工具
public class SoundPlayerUtils
{
	//播放工具
	public static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
    //soundid
	private static int soundID;
	
	/**
	 * Created on the first init and returned by every later call.
	 */
	public static SoundPlayerUtils soundPlayUtils = null;
	static Context mContext;
	//音量比例
	private static float volumnRatio;
    public static SoundPlayerUtils init(Context context)
    {
        if (soundPlayUtils == null)
        {
            soundPlayUtils = new SoundPlayerUtils();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC); 
            // Ratio of the current to the maximum music-stream volume; for example 6 of 15 gives
            // 0.4.
            volumnRatio = audioCurrentVolumn / audioMaxVolumn;
        }
		mContext = context;
		// Loading again on each call replaces soundID, so play uses the most recently loaded
		// sample.
		soundID = mSoundPlayer.load(mContext, R.raw.arrived, 1);
		mSoundPlayer.setOnLoadCompleteListener(new  SoundPool.OnLoadCompleteListener() {  
            @Override  
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {  
                Log.e("SoundPlayerUtils", "======onLoadComplete==========");  
            }  
        });
        
        
        return soundPlayUtils; 
	}

	public static void play(Context context) {
		  // Plays at full left and right volume, with priority 0, no loop (0) and normal rate (1).
		  mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
	}
}
