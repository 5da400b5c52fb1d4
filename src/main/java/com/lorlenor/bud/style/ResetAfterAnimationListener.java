/*
 * Ends a ScaleActivity reset after LifeLossClickListener2's icon animation. It removes the
 * chordEvents, game and note views from gameLayer and clears the note lists. It then puts the
 * cover bitmap back, zeroes score, progress, timing and the static counters, and finally sets
 * canInput.
 */
package com.lorlenor.bud.style;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

class ResetAfterAnimationListener implements
		android.view.animation.Animation.AnimationListener {
	final LifeLossClickListener2 listener;

	@Override
	public void onAnimationStart(Animation pAnim) {
	}

	private boolean fired;

	ResetAfterAnimationListener(LifeLossClickListener2 listener) {
		this.listener = listener;
		this.fired = false;
	}

	/*
	 * The game state is reset only on the first end callback.
	 */
	@Override
	public void onAnimationEnd(Animation pAnim) {
		if (!fired) {
			fired = true;
			// These are the icons LifeLossClickListener2 made visible before the animation
			// started.
			for (View v : MyiApplication.chordEvents) {
				final LifeLossClickListener2 outerClass = this.listener;
				outerClass.activity.gameLayer.removeView(v);
			}
			for (View v : (ArrayList<View>) this.listener.activity.gameViews) {
				final LifeLossClickListener2 outerClass = this.listener;
				outerClass.activity.gameLayer.removeView(v);
			}

			for (PianoImageView v : (List<PianoImageView>) this.listener.activity.fallingNotes) {
				final LifeLossClickListener2 outerClass = this.listener;
				outerClass.activity.gameLayer.removeView(v);
			}
			for (PianoImageView v : (List<PianoImageView>) this.listener.activity.tapTimes) {
				final LifeLossClickListener2 outerClass = this.listener;
				outerClass.activity.gameLayer.removeView(v);
			}
			// tapTimes is emptied once its views are off the layer. The spawnQueue views below are
			// only hidden with GONE and stay in their list.
			this.listener.activity.tapTimes.clear();
			for (PianoImageView v : (List<PianoImageView>) this.listener.activity.spawnQueue) {
				v.setVisibility(View.GONE);
			}
			// fallingNotes is cleared after its loop, because clearing inside a for-each would
			// throw ConcurrentModificationException.
			this.listener.activity.fallingNotes.clear();

			for (int i = 0; i < listener.activity.activeNotes.size(); i++) {
				listener.activity.gameLayer.removeView((View) listener.activity.activeNotes.get(i));
			}
			for (PianoImageView v : (List<PianoImageView>) this.listener.activity.activeNotes) {
				final LifeLossClickListener2 outerClass = this.listener;
				outerClass.activity.gameLayer.removeView(v);
			}
			
			listener.activity.activeNotes.clear();
			// sparkView1 shows coverBitmap again, and setBackgroundCompat clears its background.
			listener.activity.sparkView1.setImageBitmap(listener.activity.coverBitmap);
			listener.activity.setBackgroundCompat(listener.activity.sparkView1, null);
			listener.activity.frameCounter = 0;
			listener.activity.score = 0;
			// Integer division: bpm 120 gives 6, bpm 30 gives 1, and any bpm below 20 gives 0.
			listener.activity.noteScoreStep = listener.activity.bpm / 20;
			listener.activity.scoreView.setText("0");
			listener.activity.offsetY = 0;
			listener.activity.tickIndex = 0;
			listener.activity.comboIndex = 0;
			listener.activity.progressBar.setProgress(listener.activity.frameCounter);
			listener.activity.tapCount = 0;
			listener.activity.lastPauseTime = 0;
			listener.activity.lastHitTime = 0;
			ScaleActivity.missCount = 0;
			ScaleActivity.hitCount = 0;
			ScaleActivity.songTime = 0;
			ScaleActivity.comboCount = 0;
			// Restores the step length from scaledBeatDuration.
			GameConfig.currentBeatDuration = GameConfig.scaledBeatDuration;
			listener.activity.finished = false;
			// Long.MAX_VALUE is above any real timestamp, so no time counts as having reached it
			// until it is set again.
			listener.activity.nextNoteTime = Long.MAX_VALUE;

			listener.activity.elapsedSinceStart = 0;
			listener.activity.lastSpawnTime = 0;

			// canInput is set only after every other field is reset.
			listener.activity.canInput = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation pAnim) {
	}
}
