/*
 * Applies one scheduled note event to WaterfallActivity_SMALL, with params[8] choosing the track.
 * The key comes from tileViews by the id in params[6], its volume from params[5] as a percentage,
 * and the progress value from params[7]. Both tracks light and sound a key only when handMode is
 * off and loopEnabled is on. Track 2 also plays the sound without lighting any key while handMode
 * and loopEnabled are both on. Other track values return at once.
 */
package com.lorlenor.bud.style;

import android.view.View;

class SmallTileActionRunnable implements Runnable {
    private final boolean resetFlag;
    private final int[] params;
    final SmallTileHost owner;

    SmallTileActionRunnable(SmallTileHost smallTileHost, int[] params, boolean resetFlag) {
        this.owner = smallTileHost;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    public void run() {
        switch (this.params[8]) {
            case 1:
                // A white key needs scale 1, handMode off and loopEnabled on; failing any of these
                // moves on to the black-key test.
                if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 1 &
                        !WaterfallActivity_SMALL.handMode & this.owner.activity.loopEnabled) {
                    this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyWhitePressed);
                    // params[5] is a percentage, e.g. 65 gives a volume of 0.65f.
                    this.owner.activity.setNoteVolume(this.params[6], ((float) this.params[5]) / 100.0f);
                    if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                        WaterfallActivity_SMALL.isPlaying = false;
                    }
                } else if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 2 &
                        !WaterfallActivity_SMALL.handMode & this.owner.activity.loopEnabled) {
                    this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyBlackPressed);
                    this.owner.activity.setNoteVolume(this.params[6], ((float) this.params[5]) / 100.0f);
                    if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                        WaterfallActivity_SMALL.isPlaying = false;
                    }
                }
                // Case 1 moves the progress bar when longerTrack is 1, and case 2 does so when it
                // is 2.
                if (GameConfig.longerTrack == 1) {
                    this.owner.activity.progressBar.setProgress(this.params[7]);
                }
                break;
            case 2:
                // Track 2 checks the same conditions as track 1, but sets the volume before the
                // skin.
                if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 1 &
                        !WaterfallActivity_SMALL.handMode & this.owner.activity.loopEnabled) {
                    this.owner.activity.setNoteVolume(this.params[6], ((float) this.params[5]) / 100.0f);
                    this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyWhitePressed);
                    if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                        WaterfallActivity_SMALL.isPlaying = false;
                    }
                } else {
                    if (((PianoImageView) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6]))).scale == 2 &
                            !WaterfallActivity_SMALL.handMode & this.owner.activity.loopEnabled) {
                        this.owner.activity.setNoteVolume(this.params[6], ((float) this.params[5]) / 100.0f);
                        this.owner.activity.setViewBackground((View) this.owner.activity.tileViews.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyBlackPressed);
                        if (this.resetFlag && WaterfallActivity_SMALL.handMode) {
                            WaterfallActivity_SMALL.isPlaying = false;
                        }
                    } else {
                        // Reached in handMode, when loopEnabled is off, or when the scale is
                        // neither 1 nor 2. Only handMode with loopEnabled on plays the note here,
                        // and the key's skin stays as it is.
                        if (WaterfallActivity_SMALL.handMode & this.owner.activity.loopEnabled) {
                            this.owner.activity.setNoteVolume(this.params[6], ((float) this.params[5]) / 100.0f);
                        }
                    }
                }
                if (GameConfig.longerTrack == 2) {
                    this.owner.activity.progressBar.setProgress(this.params[7]);
                }
                break;
            // Any track other than 1 or 2 changes nothing, including the progress bar.
            default:
                return;
        }
    }
}
