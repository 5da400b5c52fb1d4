/*
 * Resets a round once an animation ends. It clears note, chord and result views from gameLayout,
 * empties the note lists, and restores score, lives, progress, timing and the shared static
 * counters before setting running back to true. Only onAnimationEnd does any work.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.view.animation.Animation;

class ResetAnimationListener2 implements Animation.AnimationListener {
    final LifeLossClickListener outer;
    /**
     * Guards against a repeated end callback, so the reset runs at most once per listener
     * instance.
     */
    private boolean done;

    ResetAnimationListener2(LifeLossClickListener outer) {
        this.outer = outer;
        done=false;
    }

    public void onAnimationEnd(Animation animation) {
        //清空画布
        if(!done) {
            done=true;
            // The chordEvents views are only detached from the layout; the collection itself is
            // left unchanged.
            for (View iv : MyiApplication.chordEvents
            ) {
                outer.activity.gameLayout.removeView(iv);
            }

            for(View view:outer.activity.resultViews)
            {
                outer.activity.gameLayout.removeView(view);
            }
            for (PianoImageView iv : outer.activity.rightNotes
            ) {
                outer.activity.gameLayout.removeView(iv);
            }
            for (PianoImageView iv : outer.activity.finishedNotes
            ) {
                outer.activity.gameLayout.removeView(iv);
            }
            outer.activity.finishedNotes.clear();
            // Spare notes are hidden rather than removed, so they stay both in the layout and in
            // spareNotes.
            for (PianoImageView iv : outer.activity.spareNotes
            ) {
                iv.setVisibility(View.GONE);
            }
            outer.activity.rightNotes.clear();

            for (int i = 0; i < outer.activity.leftNotes.size(); i++) {
                outer.activity.gameLayout.removeView(outer.activity.leftNotes.get(i));
            }
            for (PianoImageView iv : outer.activity.leftNotes
            ) {
                outer.activity.gameLayout.removeView(iv);
            }
            outer.activity.leftNotes.clear();

            //清空完毕，可以重置状态

            outer.activity.hitEffectA.setImageBitmap(outer.activity.placeholderBitmap);
            outer.activity.setViewBackground(outer.activity.hitEffectA,null);

            // 重置状态，例如bonus score, life, 进度条进度
            outer.activity.bonusScore = 0;
            outer.activity.score = 0;
            // Starting lives come from bpm divided by 20, so bpm 120 gives 6; the same number is
            // then written to tempoText.
            outer.activity.lives = outer.activity.bpm/20;
            outer.activity.tempoText.setText(String.valueOf(outer.activity.lives));
            outer.activity.scoreText.setText("0");
            outer.activity.spareHits=0;
            outer.activity.spareIndex=0;
            outer.activity.spareLevel=0;
            // bonusScore was just zeroed, so this empties the progress bar.
            outer.activity.progressBar.setProgress(outer.activity.bonusScore);
            outer.activity.misses=0;
            outer.activity.lastTapTime=0;
            outer.activity.pauseStartTime=0;
            SYNCActivity.missStreak=0;
            SYNCActivity.hitCount=0;
            SYNCActivity.notesPlayed=0;
            SYNCActivity.perfectCount=0;
            // Note spacing goes back to its default, since the game loop may have changed it from
            // scaledTempoMap.
            GameConfig.currentBeatDuration=GameConfig.scaledBeatDuration;
            outer.activity.judging=false;
            outer.activity.holding=false;
            outer.activity.nextEventTime = Long.MAX_VALUE;
            outer.activity.elapsedTime=0;
            outer.activity.pauseDuration=0;
            // running is set only after all of the state above has been reset.
            outer.activity.running=true;
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
