/*
 * Releases one key of the owner's activity after its note ends. The tile with the id in params[6]
 * gets the unpressed white skin if its scale is 1, or black if it is 2, and any other scale is
 * left alone. Only the skin changes, not the pressed state or the volume.
 */
package com.lorlenor.bud.style;

import android.view.View;

class TileReleaseRunnable implements Runnable {
    private final int[] params;
    final TileTaskHost owner;

    TileReleaseRunnable(TileTaskHost tileTaskHost, int[] params) {
        this.owner = tileTaskHost;
        this.params = params;
    }

    public void run() {
        if (((PianoImageView) this.owner.activity.tileById.get(Integer.valueOf(this.params[6]))).scale == 1) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileById.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyWhite);
        } else if (((PianoImageView) this.owner.activity.tileById.get(Integer.valueOf(this.params[6]))).scale == 2) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileById.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyBlack);
        }
    }
}
