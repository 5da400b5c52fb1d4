/*
 * Acts on WaterfallActivity_SMALL through the SmallTileHost owner. The key id comes from params[6]
 * and the event tick from params[7], and resetFlag matters only while handMode is on.
 */
package com.lorlenor.bud.style;

import android.view.View;

/**
 * Releases a key after its note ends, and closes the activity when params[7] reaches
 * GameConfig.lastTick.
 */
class SmallGameEndRunnable implements Runnable {
    private final boolean resetFlag;
    private final int[] params;
    final SmallTileHost owner;

    SmallGameEndRunnable(SmallTileHost smallTileHost, int[] params, boolean resetFlag) {
        this.owner = smallTileHost;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    public void run() {
        // On the last tick the flags are cleared and tickTask is removed and nulled before finish,
        // and the key release below still runs afterwards.
        if (this.params[7] == GameConfig.lastTick) {
            WaterfallActivity_SMALL.isActive = false;
            WaterfallActivity_SMALL.isPlaying = false;
            this.owner.activity.gameHandler.removeCallbacks(this.owner.activity.tickTask);
            this.owner.activity.tickTask = null;
            this.owner.activity.finish();
        }
        // A scale 1 tile gets the plain white skin and a scale 2 tile the plain black one; any
        // other scale is left untouched. In either case, with resetFlag set and handMode on,
        // isPlaying is also cleared.
        if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 1) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyWhite);
            if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                WaterfallActivity_SMALL.isPlaying = false;
            }
        } else if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 2) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyBlack);
            if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                WaterfallActivity_SMALL.isPlaying = false;
            }
        }
    }
}
