/*
 * Runs the game thread shared by the waterfall screens, with subclasses supplying the lists,
 * timing, maps, flags and UI runnables. run clears the four lists and works out the tick length
 * and fall time. Then, every 5 ms, it advances a clock that stops while paused, drops every tick's
 * notes up to that clock into the lists, and recomputes each note's top and bottom. The int-array
 * notes are shared with the drawing side under each list's lock.
 */
package com.lorlenor.bud.style;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;
import java.util.Iterator;
import java.util.List;

/**
 * Game thread of the waterfall screens: drops the notes of both melody maps down the overlay so
 * that each reaches the keys two beats after its tick, plays it there and releases it once its
 * length has passed.
 */
abstract class WaterfallLoop implements Runnable {
	// The screens' lists and flags are static, so only the newest game thread runs.
	static WaterfallLoop current;
	final Activity screen;

	WaterfallLoop(Activity screen) {
		this.screen = screen;
	}

	// White-key hand 1, white-key hand 2, black-key hand 2, black-key hand 1: RectOverlayView's order.
	abstract List[] lists();

	// Nanoseconds per tick (0 when the song sets no tempo) and ticks per beat.
	abstract long tickNanos();

	abstract int resolution();

	abstract int height();

	abstract Map melody();

	abstract Map backMelody();

	abstract Map keys();

	// The screen is on (the thread ends otherwise) and the song is moving.
	abstract boolean resumed();

	abstract boolean playing();

	abstract Runnable play(int[] note);

	abstract Runnable release(int[] note);

	public void run() {
		// Claiming current first makes any older loop that is still running fail its check and
		// exit on its next pass.
		current = this;
		List[] lists = lists();
		for (List list : lists) {
			list.clear();
		}
		long tickNanos = tickNanos();
		if (tickNanos <= 0) {
			// MIDI's default tempo, 120 bpm, when the song sets none
			tickNanos = 500000000L / resolution();
		}
		// Worked: resolution 480 with no tempo gives 1,041,666 ns a tick, so fallNanos is about
		// one second, two beats.
		long fallNanos = 2L * resolution() * tickNanos;
		int height = height();
		// Two empty maps give -1, and the loop then ends on its first pass.
		int lastTick = Math.max(lastKey(melody()), lastKey(backMelody()));
		int dropped = -1;
		long elapsed = 0;
		long last = System.nanoTime();
		while (current == this && resumed() && !screen.isFinishing()) {
			long now = System.nanoTime();
			if (playing()) {
				// elapsed grows only while playing, so a pause freezes every note where it is.
				elapsed += now - last;
			}
			last = now;
			// A note starts falling at its own tick and reaches the keys two beats later.
			while (dropped < elapsed / tickNanos && dropped < lastTick) {
				dropped++;
				drop(lists, (ArrayList) melody().get(dropped), dropped, 1);
				drop(lists, (ArrayList) backMelody().get(dropped), dropped, 2);
			}
			boolean empty = true;
			for (List list : lists) {
				synchronized (list) {
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						int[] note = (int[]) iterator.next();
						empty = false;
						// The bottom grows from 0 at the note's tick to height once fallNanos has
						// passed. The top trails it by the note's length in pixels, so a one-beat
						// note is half of height long. The note plays once when its bottom reaches
						// height and goes when its top does.
						note[3] = (int) ((elapsed - note[4] * tickNanos) * height / fallNanos);
						note[1] = (int) (note[3] - note[9] * tickNanos * height / fallNanos);
						if (note[10] == 0 && note[3] >= height) {
							note[10] = 1;
							screen.runOnUiThread(play(note));
						}
						if (note[1] >= height) {
							iterator.remove();
							screen.runOnUiThread(release(note));
						}
					}
				}
			}
			if (empty && dropped >= lastTick) {
				break;
			}
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				// An interrupt ends the thread at once and leaves the lists as they are.
				return;
			}
		}
	}

	/**
	 * Each entry: [0] left, [1] top, [2] right, [3] bottom, [4] start tick, [5] volume percent,
	 * [6] note, [7] progress, [8] hand, [9] length in ticks, [10] 1 once played.
	 */
	private void drop(List[] lists, ArrayList notes, int tick, int hand) {
		if (notes == null) {
			return;
		}
		for (int i = 0; i < notes.size(); i++) {
			int[] midiNote = (int[]) notes.get(i);
			PianoImageView key = (PianoImageView) keys().get(midiNote[0]);
			// A note with no key on the board is not shown.
			if (key == null) {
				continue;
			}
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) key.getLayoutParams();
			int[] note = { params.leftMargin, 0, params.leftMargin + params.width, 0, tick, midiNote[1], midiNote[0], tick, hand, midiNote[2], 0 };
			// Keys with scale 1 send hand 1 to list 0 and hand 2 to list 1; other keys send hand 1
			// to list 3 and hand 2 to list 2.
			lists[key.scale == 1 ? hand - 1 : 4 - hand].add(note);
		}
	}

	private static int lastKey(Map map) {
		int last = -1;
		for (Object tick : map.keySet()) {
			last = Math.max(last, (Integer) tick);
		}
		return last;
	}
}
