/*
 * Adapts the Waterfallhh screen to WaterfallLoop: each accessor hands the loop one of that
 * screen's static lists, timing values, maps or state flags. play and release wrap a note that has
 * reached or passed the keys in the runnables the loop posts to the UI thread.
 */
package com.lorlenor.bud.style;

import java.util.List;
import java.util.Map;

/**
 * Game thread of Waterfallhh. In one-hand mode a note of hand 1 holds the fall once released,
 * until a key is touched.
 */
class PositionUpdater extends WaterfallLoop {
	final Waterfallhh activity;

	PositionUpdater(Waterfallhh activity) {
		super(activity);
		this.activity = activity;
	}

	List[] lists() {
		return new List[] { Waterfallhh.whiteKeySlots, Waterfallhh.blackKeySlots, Waterfallhh.whiteNoteSlotsB, Waterfallhh.whiteNoteSlots };
	}

	long tickNanos() {
		return Waterfallhh.rightKeyLimit;
	}

	int resolution() {
		return Waterfallhh.leftKeyLimit;
	}

	int height() {
		return activity.keyAreaHeight;
	}

	Map melody() {
		return activity.melodyMap;
	}

	Map backMelody() {
		return activity.backMelodyMap;
	}

	Map keys() {
		return activity.keyViewsById;
	}

	boolean resumed() {
		return Waterfallhh.isRunning;
	}

	boolean playing() {
		return Waterfallhh.isPlaying;
	}

	/**
	 * The flag is true only for hand-1 notes (index 8 is 1) while Waterfallhh.soundButtonShown is
	 * set; release passes the same flag.
	 */
	Runnable play(int[] note) {
		return new WaterfallhhPlaySoundRunnable(this, note, note[8] == 1 && Waterfallhh.soundButtonShown);
	}

	Runnable release(int[] note) {
		return new WaterfallhhReleaseSoundRunnable(this, note, note[8] == 1 && Waterfallhh.soundButtonShown);
	}
}
