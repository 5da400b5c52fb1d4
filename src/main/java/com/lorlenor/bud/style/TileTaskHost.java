/*
 * Adapts WaterfallActivity to WaterfallLoop. Unlike the other two adapters, its play and release
 * runnables take no hand flag, and its fall height is panelTop less 56.
 */
package com.lorlenor.bud.style;

import java.util.List;
import java.util.Map;

/**
 * Game thread of WaterfallActivity.
 */
class TileTaskHost extends WaterfallLoop {
	final WaterfallActivity activity;

	TileTaskHost(WaterfallActivity activity) {
		super(activity);
		this.activity = activity;
	}

	List[] lists() {
		return new List[] { WaterfallActivity.hitNotes, WaterfallActivity.missedNotes, WaterfallActivity.pressedKeys, WaterfallActivity.activeNotes };
	}

	long tickNanos() {
		return WaterfallActivity.initialTempo;
	}

	int resolution() {
		return WaterfallActivity.initialSpeed;
	}

	int height() {
		// panelTop is static, and run reads the height only once, so a later change doesn't reach
		// a loop that is already running.
		return WaterfallActivity.panelTop - 56;
	}

	Map melody() {
		return activity.melodyMap;
	}

	Map backMelody() {
		return activity.backMelodyMap;
	}

	Map keys() {
		return activity.tileById;
	}

	boolean resumed() {
		return WaterfallActivity.ready;
	}

	boolean playing() {
		return WaterfallActivity.running;
	}

	Runnable play(int[] note) {
		return new ProgressUpdateRunnable(this, note);
	}

	Runnable release(int[] note) {
		return new TileReleaseRunnable(this, note);
	}
}
