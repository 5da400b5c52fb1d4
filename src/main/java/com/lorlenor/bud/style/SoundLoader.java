/*
 * Builds a shared SoundPool in static fields. The constructor replaces every map, sends the
 * activity's volume keys to the music stream and creates a pool of at most 12 streams. loadSound
 * loads an asset into that pool and records it under an effect id.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundLoader {

	public static HashMap  soundEffects;
	public static HashMap  streamIds;
	public static AssetManager assets;
	public static SoundPool soundPool;

	public static HashMap effectMap;
	public static HashMap  musicMap;
	public static HashMap  noteMap;

	/**
	 * Each construction replaces all five static maps, so ids recorded by earlier loads are no
	 * longer found through them.
	 */
	public SoundLoader(Activity activity) {
		soundEffects = new HashMap();
		streamIds    = new HashMap();
		effectMap    = new HashMap();
		musicMap     = new HashMap();
		noteMap      = new HashMap();
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();

		SoundLoader.soundPool =  new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSound(int effectId, String soundPath) {
		try {
			AssetFileDescriptor assetFileDescriptor = SoundLoader.assets.openFd(soundPath);
			// Loads the sound with priority 1, and the returned sound id wraps in a
			// SoundPoolPlayer.
			int soundId = SoundLoader.soundPool.load(assetFileDescriptor, 1);
			SoundPoolPlayer soundPoolPlayer = new SoundPoolPlayer(SoundLoader.soundPool, soundId);

			// Only ids below 110 are recorded: in soundEffects as a SoundPoolPlayer and in
			// streamIds as the raw sound id. For example, id 115 is loaded into the pool but
			// stored in neither map.
			if(effectId < 110 ){
				SoundLoader.soundEffects.put(effectId, soundPoolPlayer);
				SoundLoader.streamIds.put(effectId, soundId);
			}


		} catch (IOException e) {
			// An IOException becomes an unchecked RuntimeException whose message carries the asset
			// path.
			throw new RuntimeException(soundPath + "'");
		}
	}
}
