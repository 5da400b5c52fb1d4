/*
 * Adapts WaterfallActivitystep to the WaterfallLoop base class. Each accessor hands the loop a
 * static or instance field of the activity as it stands at the moment of the call. play and
 * release wrap one note array in the matching sound runnable.
 */
package com.lorlenor.bud.style;

import java.util.List;
import java.util.Map;

/**
 * Game thread of WaterfallActivitystep. In one-hand mode a note of hand 1 holds the fall once released,
 * until a key is touched.
 */
class ActivityHolder extends WaterfallLoop {
	final WaterfallActivitystep activity;

	ActivityHolder(WaterfallActivitystep activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Builds a new array on each call from the activity's four static bar lists, always in this
	 * order.
	 */
	List[] lists() {
		return new List[] { WaterfallActivitystep.whiteTileBars, WaterfallActivitystep.whiteHoldBars, WaterfallActivitystep.blackHoldBars, WaterfallActivitystep.blackTileBars };
	}

	long tickNanos() {
		return WaterfallActivitystep.startOffset;
	}

	int resolution() {
		return WaterfallActivitystep.startPosition;
	}

	int height() {
		return activity.trackHeight;
	}

	Map melody() {
		return activity.melodyMap;
	}

	Map backMelody() {
		return activity.backMelodyMap;
	}

	Map keys() {
		return activity.keyViews;
	}

	boolean resumed() {
		return WaterfallActivitystep.resumed;
	}

	boolean playing() {
		return WaterfallActivitystep.running;
	}

	/**
	 * note[8] must exist, so a note array needs at least nine entries. The flag passed on is true
	 * only when that entry is 1 and keyboardReady is set.
	 */
	Runnable play(int[] note) {
		return new PlaySoundRunnable(this, note, note[8] == 1 && WaterfallActivitystep.keyboardReady);
	}

	Runnable release(int[] note) {
		return new ReleaseSoundRunnable(this, note, note[8] == 1 && WaterfallActivitystep.keyboardReady);
	}
}
