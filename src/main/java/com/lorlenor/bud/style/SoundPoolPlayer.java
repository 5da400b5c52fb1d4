/*
 * Plays one preloaded SoundPool sample for the ProgressListener callbacks. adjustStep returns the
 * stream ID, or 0 on failure.
 */
package com.lorlenor.bud.style;

import android.media.SoundPool;

public class SoundPoolPlayer implements ProgressListener
{
    int soundId;
    SoundPool soundPool ;
    public SoundPoolPlayer( SoundPool pool, int mId )
    {
        soundId=mId;
        soundPool=pool;
    }

    @Override
    public int adjustStep( int mid, float volume ) {

        // A loop value of 1 repeats the sample once, so it sounds twice, while applyScale plays it
        // once at priority 0.
        return soundPool.play( soundId, volume, volume, 1, 1, 1 );
    }

    @Override
    public void applyScale( float scale )
    {
        soundPool.play( soundId, scale, scale, 0, 0, 1 ) ;

    }
}
