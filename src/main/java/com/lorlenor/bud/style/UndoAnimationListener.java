/*
 * Resets the game activity for a fresh round once the life-spend animation ends. It removes life
 * icons, result views and note views from the game layer and clears the note lists. It then zeroes
 * scores, counters and timers before setting running again.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

class UndoAnimationListener implements Animation.AnimationListener {
	final LifeUndoClickListener owner;
/**
 * Ensures the reset runs only once, even if onAnimationEnd is delivered more than once.
 */
private boolean done;

UndoAnimationListener(final LifeUndoClickListener owner) {
	this.owner = owner;
	done=false;
}

public void onAnimationEnd(Animation arg0) {
	if(!done){
		done=true;
		for(View lv : MyiApplication.chordEvents){
			owner.activity.gameLayer.removeView(lv);
		}for (View iv : (ArrayList<View>) owner.activity.resultViews) {
			owner.activity.gameLayer.removeView(iv);
		}for(PianoImageView nv : (List<PianoImageView>) owner.activity.slidingNotes){
			owner.activity.gameLayer.removeView(nv);
		}for(PianoImageView nv : (List<PianoImageView>) owner.activity.doneNotes){
			owner.activity.gameLayer.removeView(nv);
		}
		// doneNotes and slidingNotes are cleared only after their views are removed, since the
		// removal loops read them.
		owner.activity.doneNotes.clear();
		for(PianoImageView lv : (List<PianoImageView>) owner.activity.progressViews)
			lv.setVisibility(View.GONE);
		owner.activity.slidingNotes.clear();
		for(int m=0;m<owner.activity.fallingNotes.size();m++){
			owner.activity.gameLayer.removeView((View) owner.activity.fallingNotes.get(m));
		}for (PianoImageView nv : (List<PianoImageView>) owner.activity.fallingNotes) {
			owner.activity.gameLayer.removeView(nv);
		}
		owner.activity.fallingNotes.clear();
		owner.activity.centerView.setImageBitmap(owner.activity.cacheBitmap);
		owner.activity.setBackgroundCompat(owner.activity.centerView, null);
		owner.activity.bitmapIndex=0;
		owner.activity.currentScore=0;
		// Lives for the new round come from the bpm field by integer division; e.g. bpm 120 gives
		// 6 and bpm 90 gives 4.
		owner.activity.livesLeft=owner.activity.bpm/20;
		owner.activity.countText.setText(String.valueOf(owner.activity.livesLeft));
		owner.activity.levelText.setText(String.valueOf(0));
		owner.activity.perfectCount=0;
		owner.activity.goodCount=0;
		owner.activity.badCount=0;
		owner.activity.progressBar.setProgress(owner.activity.bitmapIndex);
		owner.activity.currentCombo = 0;
		owner.activity.lastNoteTime = 0;
		owner.activity.lastClearTime = 0;
		Acclerator_FulledSYNCActivity.comboTotal = 0;
		Acclerator_FulledSYNCActivity.noteIndex = 0;
		Acclerator_FulledSYNCActivity.tickCount = 0;
		Acclerator_FulledSYNCActivity.missCount = 0;
		// The beat duration returns to the scaled starting value.
		GameConfig.currentBeatDuration=GameConfig.scaledBeatDuration;
		owner.activity.finished=false;
		owner.activity.usedHint=false;
		owner.activity.nextEventTime = Long.MAX_VALUE;
		owner.activity.elapsedTime = 0;
		owner.activity.pauseStart = 0;
		// running is set last, after every other field has been reset.
		owner.activity.running=true;
	}
}

public void onAnimationRepeat(Animation arg0) {
}

public void onAnimationStart(Animation arg0) {
}

}
