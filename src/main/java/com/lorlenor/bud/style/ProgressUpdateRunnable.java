/*
 * Applies one note-on event to a key of the owner's activity. It looks up the tile by the id in
 * params[6] and gives it the pressed white or black skin by its scale of 1 or 2. It then sets that
 * key's volume from params[5] and moves the progress bar to params[7] when MainActivity.volume
 * equals params[8]. A tile whose scale is neither 1 nor 2 is left unchanged.
 */
package com.lorlenor.bud.style;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {
    private final int[] params;
    final TileTaskHost owner;

    ProgressUpdateRunnable(TileTaskHost tileTaskHost, int[] params) {
        this.owner = tileTaskHost;
        this.params = params;
    }

    public void run() {
        if (((PianoImageView) this.owner.activity.tileById.get(Integer.valueOf(this.params[6]))).scale == 1) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileById.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyWhitePressed);
            // params[5] is read as a percentage, e.g. 80 gives a volume of 0.8f.
            this.owner.activity.setKeyVolume(this.params[6], ((float) this.params[5]) / 100.0f);
            // The progress bar follows the part that ends last (1 melody, 2 background).
            if (MainActivity.volume == this.params[8]) {
                this.owner.activity.progressBar.setProgress(this.params[7]);
            }
        } else if (((PianoImageView) this.owner.activity.tileById.get(Integer.valueOf(this.params[6]))).scale == 2) {
            this.owner.activity.setViewBackground((View) this.owner.activity.tileById.get(Integer.valueOf(this.params[6])), MyiApplication.pianoKeyBlackPressed);
            this.owner.activity.setKeyVolume(this.params[6], ((float) this.params[5]) / 100.0f);
            if (MainActivity.volume == this.params[8]) {
                this.owner.activity.progressBar.setProgress(this.params[7]);
            }
        }
    }
}
