/*
 * Restores a round to its starting state when an animation ends. It removes the chord, game,
 * missed, completed and falling note views from gameLayout, hides the speed icons and clears the
 * note lists. It then restores the center image, zeroes the activity's scores, counters and timing
 * fields and the static counters on TwoRowSYNCActivity, and finally sets isRunning. The start and
 * repeat callbacks do nothing.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

class ResetAnimationListener3 implements Animation.AnimationListener {
    /**
     * done makes the reset run at most once per listener, even if onAnimationEnd is called again.
     */
    private boolean done;
    final TryAgainClickListener owner;

    ResetAnimationListener3(TryAgainClickListener lifeButtonClickListener) {
        this.owner = lifeButtonClickListener;
        this.done = false;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!this.done) {
            this.done = true;
            for (View v : MyiApplication.chordEvents) {
                this.owner.activity.gameLayout.removeView(v);
            }
            for (View v : (ArrayList<View>) this.owner.activity.gameViews) {
                this.owner.activity.gameLayout.removeView(v);
            }
            for (PianoImageView note : (List<PianoImageView>) this.owner.activity.missedNotes) {
                this.owner.activity.gameLayout.removeView(note);
            }
            for (PianoImageView note : (List<PianoImageView>) this.owner.activity.completedNotes) {
                this.owner.activity.gameLayout.removeView(note);
            }
            // Each list is cleared only after the loop that removes its views has read it.
            this.owner.activity.completedNotes.clear();
            for (PianoImageView note : (List<PianoImageView>) this.owner.activity.speedIcons) {
                // Speed icons are hidden with GONE rather than removed, so they stay in the layout
                // for later use.
                note.setVisibility(View.GONE);
            }
            this.owner.activity.missedNotes.clear();
            for (int i = 0; i < this.owner.activity.fallingNotes.size(); i++) {
                this.owner.activity.gameLayout.removeView((View) this.owner.activity.fallingNotes.get(i));
            }
            for (PianoImageView note : (List<PianoImageView>) this.owner.activity.fallingNotes) {
                this.owner.activity.gameLayout.removeView(note);
            }
            this.owner.activity.fallingNotes.clear();
            this.owner.activity.centerView.setImageBitmap(this.owner.activity.centerBitmap);
            this.owner.activity.setBackgroundCompat(this.owner.activity.centerView, null);
            TwoRowSYNCActivity.noteCount = 0;
            this.owner.activity.currentScore = 0;
            // The remaining-notes count restarts at bpm / 20 with integer division, e.g. bpm 120
            // gives 6, and bpmLabel shows it.
            this.owner.activity.remainingNotes = this.owner.activity.bpm / 20;
            this.owner.activity.bpmLabel.setText(String.valueOf(this.owner.activity.remainingNotes));
            this.owner.activity.speedLabel.setText("0");
            this.owner.activity.startOffset = 0;
            this.owner.activity.tickOffset = 0;
            this.owner.activity.spawnCount = 0;
            this.owner.activity.progressBar.setProgress(TwoRowSYNCActivity.noteCount);
            this.owner.activity.tapIndex = 0;
            this.owner.activity.lastUpdateTime = 0;
            this.owner.activity.frameTime = 0;
            TwoRowSYNCActivity.missCount = 0;
            TwoRowSYNCActivity.comboCount = 0;
            TwoRowSYNCActivity.noteCount = 0;
            TwoRowSYNCActivity.perfectCount = 0;
            // The beat duration is put back to scaledBeatDuration along with the counters.
            GameConfig.currentBeatDuration = GameConfig.scaledBeatDuration;
            this.owner.activity.isStopped = false;
            this.owner.activity.isStarted = false;
            this.owner.activity.nextSpawnTime = Long.MAX_VALUE;
            this.owner.activity.elapsedTime = 0;
            this.owner.activity.startDelay = 0;
            // isRunning is set last, after every counter, list and timing field has been reset.
            this.owner.activity.isRunning = true;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
