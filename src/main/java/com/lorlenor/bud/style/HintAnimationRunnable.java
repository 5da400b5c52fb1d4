/*
 * Updates the remaining-notes label and then animates one tile. The tile blinks from full to half
 * opacity, and when it is taller than two note heights it also slides upward. Afterwards the
 * owner's running flag is cleared and message 0 is sent to endHandler 1.5 seconds later.
 */
package com.lorlenor.bud.style;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class HintAnimationRunnable implements Runnable {
    private final PianoImageView tile;
    final AccleratorSYNCActivity owner;

    HintAnimationRunnable(AccleratorSYNCActivity accleratorSYNCActivity, PianoImageView tile) {
        this.owner = accleratorSYNCActivity;
        this.tile = tile;
    }

    public void run() {
        Animation translateAnimation;
        this.owner.remainingView.setText(String.valueOf(this.owner.remainingNotes));
        if (((double) this.tile.getHeight()) > ((double) this.owner.noteHeight) * 2.0d) {
            // The tile moves up by its height minus one note height, e.g. height 300 and
            // noteHeight 100 give a 200-pixel rise over 500 ms.
            translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.tile.getHeight() + this.owner.noteHeight));
            translateAnimation.setDuration(500);
        } else {
            translateAnimation = null;
        }
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(100);
        // A repeat count of 10 gives eleven 100 ms passes, so the blink lasts about 1.1 seconds.
        alphaAnimation.setRepeatCount(10);
        // Passing true makes the set's LinearInterpolator apply to every child animation.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillEnabled(true);
        // Fill-after keeps the tile at the last frame of the set once it ends, rather than
        // snapping back.
        animationSet.setFillAfter(true);
        // The same height test guards the add, because translateAnimation is null whenever the
        // tile is two note heights or shorter.
        if (((double) this.tile.getHeight()) > ((double) this.owner.noteHeight) * 2.0d) {
            animationSet.addAnimation(translateAnimation);
        }
        animationSet.addAnimation(alphaAnimation);
        this.tile.startAnimation(animationSet);
        this.owner.running = false;
        this.owner.endHandler.sendEmptyMessageDelayed(0, 1500);
    }
}
