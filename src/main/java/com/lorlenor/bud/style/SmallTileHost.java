/*
 * Adapts WaterfallActivity_SMALL to WaterfallLoop. It exposes that screen's static note lists,
 * tempo and speed values, play-area height, both melody maps and its tile views by key, with
 * isActive and isPlaying as the loop's run and move flags.
 */
package com.lorlenor.bud.style;

import java.util.List;
import java.util.Map;

/**
 * Game thread of WaterfallActivity_SMALL.
 */
class SmallTileHost extends WaterfallLoop {
	final WaterfallActivity_SMALL activity;

	SmallTileHost(WaterfallActivity_SMALL activity) {
		super(activity);
		this.activity = activity;
	}

	List[] lists() {
		return new List[] { WaterfallActivity_SMALL.rightWideHoldNotes, WaterfallActivity_SMALL.rightHoldNotes, WaterfallActivity_SMALL.leftHoldNotes, WaterfallActivity_SMALL.leftWideHoldNotes };
	}

	long tickNanos() {
		return WaterfallActivity_SMALL.initialTempo;
	}

	int resolution() {
		return WaterfallActivity_SMALL.initialSpeed;
	}

	int height() {
		return activity.playAreaHeight;
	}

	Map melody() {
		return activity.frontMelody;
	}

	Map backMelody() {
		return activity.backMelody;
	}

	Map keys() {
		return activity.tileViews;
	}

	boolean resumed() {
		return WaterfallActivity_SMALL.isActive;
	}

	boolean playing() {
		return WaterfallActivity_SMALL.isPlaying;
	}

	/**
	 * The runnable's flag is true only for hand-1 notes while WaterfallActivity_SMALL.handMode is
	 * set; release gets the same flag.
	 */
	Runnable play(int[] note) {
		return new SmallTileActionRunnable(this, note, note[8] == 1 && WaterfallActivity_SMALL.handMode);
	}

	Runnable release(int[] note) {
		return new SmallGameEndRunnable(this, note, note[8] == 1 && WaterfallActivity_SMALL.handMode);
	}
}
