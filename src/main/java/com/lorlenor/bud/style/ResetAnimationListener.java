/*
 * Resets the round once, the first time the animation ends. It removes chord, result, side,
 * cleared and falling views from gameLayout and hides the digit views. It empties the lists and
 * zeroes scores, counters, timers and static counts. Only after all of that does it set running to
 * true.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.view.animation.Animation;

/// <summary>
/// Resets the round state once the animation ends.
/// </summary>
class ResetAnimationListener implements Animation.AnimationListener {

    /**
     * The activity is reached through host.activity for every reset below.
     */
    final LifeButtonListener host;

    // Guards the cleanup so onAnimationEnd runs once
    private boolean done;

    ResetAnimationListener(LifeButtonListener host) {
        this.host = host;
        this.done = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Later end callbacks on this listener find done set and do nothing.
        if (!done) {
            done = true;
            // The views in the static chordEvents list are taken out of the layout, but the list
            // itself is left as it is.
            for (View view : MyiApplication.chordEvents) {
                host.activity.gameLayout.removeView(view);
            }
            for (View view :host.activity.resultViews) {
                host.activity.gameLayout.removeView(view);
            }
            for (PianoImageView pianoImageView :host.activity.sideNotes) {
                host.activity.gameLayout.removeView(pianoImageView);
            }
            for (PianoImageView pianoImageView :host.activity.clearedNotes) {
                host.activity.gameLayout.removeView(pianoImageView);
            }
            host.activity.clearedNotes.clear();
            // Digit views are hidden with GONE rather than removed, so they stay in the layout for
            // reuse.
            for (PianoImageView pianoImageView : host.activity.digitViews) {
                pianoImageView.setVisibility(View.GONE);
            }
            host.activity.sideNotes.clear();
            for (int i = 0; i < host.activity.fallingNotes.size(); i++) {
                host.activity.gameLayout.removeView(host.activity.fallingNotes.get(i));
            }

            for (PianoImageView pianoImageView :host.activity.fallingNotes) {
                host.activity.gameLayout.removeView(pianoImageView);
            }
            host.activity.fallingNotes.clear();

            // noteViewA is set back to the cached bitmap and loses its background.
            host.activity.noteViewA.setImageBitmap(host.activity.bitmapCache);
            host.activity.setBackgroundCompat(host.activity.noteViewA, null);
            host.activity.progressValue = 0;
            host.activity.currentScore = 0;
            // Integer division: for example, bpm 150 gives 7 remaining notes.
            host.activity.remainingNotes = host.activity.bpm / 20;
            host.activity.remainingView.setText(String.valueOf(host.activity.remainingNotes));
            host.activity.comboView.setText("0");
            host.activity.baseY = 0;
            host.activity.greatCount = 0;
            host.activity.moveTime = 0;
            // progressValue was zeroed just above, so this empties the bar.
            host.activity.progressBar.setProgress(host.activity.progressValue);
            host.activity.pendingCount = 0;
            host.activity.lastPressA = 0L;
            host.activity.lastPressC = 0L;
            // These counts are static on AccleratorSYNCActivity, so they are shared across
            // instances and need an explicit reset.
            AccleratorSYNCActivity.perfectCount = 0;
            AccleratorSYNCActivity.goodCount = 0;
            AccleratorSYNCActivity.hitCount = 0;
            AccleratorSYNCActivity.missCount = 0;
            // Frame steps restart from the base scaled duration, whatever tempo switches the last
            // round made.
            GameConfig.currentBeatDuration = GameConfig.scaledBeatDuration;
            host.activity.touchHeld = false;
            host.activity.touchMoved = false;
            // Long.MAX_VALUE keeps any "time reached" check false until a real end time is
            // set.
            host.activity.endTime = Long.MAX_VALUE;
            host.activity.elapsedTime = 0;
            host.activity.idleTime = 0;
            // running is set last, after every reset, so code that checks it starts from the
            // cleared state.
            host.activity.running = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
