/*
 * Turns every multi-touch event on the play area into game actions for each pointer it carries.
 * Each pointer is mapped to a key column. A down event scores a note whose velocity is 0 and plays
 * its explosion, or starts the sound of a velocity-1 note and keeps its stream id on the key. A
 * move event slides notes out on a sideways swipe and hands a held key to a neighbouring key. A
 * lift, or a move off every nearby key, unlights the key and ends the long note held there. All
 * shared state lives on the activity: laneSlots holds the column owned at each pointer index,
 * laneHeld marks lit keys, and noteMap maps stream ids back to note views.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class GameTouchListener implements View.OnTouchListener {
	final Acclerator_FulledSYNCActivity activity;
	/**
	 * X of the most recent down of any pointer; used as the swipe start for a pointer id that has
	 * no entry in downXs.
	 */
	float downX = 0;
	float moveX = 0;
	/**
	 * Swipe start X keyed by pointer id, because a finger's id stays fixed during a gesture while
	 * its index shifts when other fingers lift; each down overwrites the entry for its id.
	 */
	private final SparseArray<Float> downXs = new SparseArray<Float>();

	public GameTouchListener(Acclerator_FulledSYNCActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent ev) {
		// Each event carries every active pointer, so all are processed; the branches that concern
		// only the changing pointer filter on getActionIndex.
		final int pointerCount = ev.getPointerCount();
		for (int index = 0; index < pointerCount; index++) {
			// -1 means the point lies over no column, so that pointer skips the switch and only
			// reaches the release check after it.
			int column = activity.findFallingIndex(ev.getX(index), ev.getY(index));
			boolean collisionDetected = false;

			if (column != -1) {
				final int action = ev.getActionMasked();
				switch (action) {
					case MotionEvent.ACTION_MOVE: {
						PianoImageView note = activity.findMissNoteAt(ev.getX(index), ev.getY(index));

						if (note != null) {
							note.pressed = true;
							FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note
									.getLayoutParams();

							moveX = ev.getX(index);
							// If this id has no recorded start, the shared downX is used.
							float startX = downXs.get(ev.getPointerId(index), downX);
							// Example: down at x 300, now 280 gives -20 < -18, so a note with
							// frame 1 plays its notes and slides out with 1; a note with frame 0
							// needs a rightward move of more than 18 px.
							if (moveX - startX < -18
									&& note.frame == 1) {
								for (int i = 0; i < note.notes.size(); i++) {
									activity.playNote(
											note.notes.get(i)[0],
											note.notes.get(i)[1] / 100.0f);
								}
								activity.slideOut(note, 1);
							} else if (moveX - startX > 18
									&& note.frame == 0) {
								for (int i = 0; i < note.notes.size(); i++) {
									activity.playNote(
											note.notes.get(i)[0],
											note.notes.get(i)[1] / 100.0f);
								}
								activity.slideOut(note, 0);
							}

							// Grading by distance from the hit line, e.g. with unit 40: margin 30
							// gives +24, margin 60 gives +12 and margin 95 gives +6; margin
							// exactly 40 takes the first tier and exactly 80 the second.
							int margin = Math
									.abs(p.topMargin - activity.hitLineY);
							if (!note.active && margin <= (int) activity.unit) {
								activity.setBackgroundCompat(activity.centerView,
										MyiApplication.pressedScoreCool);
								activity.currentScore += 24;
								activity.timeText.setText("+24");
								activity.timeText.startAnimation(activity.sinkSet);
								activity.levelText.setText(String
										.valueOf(activity.currentScore));
								activity.perfectCount++;
							} else if (!note.active
									&& margin <= (int) activity.unit * 2
									&& margin >= (int) activity.unit) {
								activity.setBackgroundCompat(activity.centerView,
										MyiApplication.pressedScoreGreat);
								activity.currentScore += 12;
								activity.timeText.setText("+12");
								activity.timeText.startAnimation(activity.sinkSet);
								activity.levelText.setText(String
										.valueOf(activity.currentScore));
								activity.goodCount++;
							} else if (!note.active && margin >= (int) activity.unit * 2) {
								activity.setBackgroundCompat(activity.centerView,
										MyiApplication.pressedScoreBad);
								activity.currentScore += 6;
								activity.timeText.setText("+6");
								activity.timeText.startAnimation(activity.sinkSet);
								activity.levelText.setText(String
										.valueOf(activity.currentScore));
								activity.badCount++;
							}
							activity.centerView.startAnimation(activity.fadeSet);
							// Because active is set after scoring, later moves over the same note
							// still run the swipe check and the centre fade, but add no points.
							note.active = true;
						}
						// Tests the held key and its two neighbours, so a finger sliding onto an
						// adjacent key moves its slot there, lights the new key and unlights the
						// old one; a pointer with slot -1 tests only column 0 and never takes a
						// key here.
						int lane = activity.laneSlots[index];
						for (int i = lane + 1; i >= lane - 1; i--) {
							if (i < 0)
								continue;
							if (i >= activity.fallingStars.size())
								continue;

							if (activity.hitTest(ev.getX(index), ev.getY(index),
									activity.fallingStars.get(i))) {
								collisionDetected = true;
								if (i != lane && lane != -1) {
									activity.laneSlots[index] = -1;

									activity.setBackgroundCompat(activity.fallingStars.get(i),
											MyiApplication.bottomKey2);
									activity.laneHeld[i] = true;

									activity.laneSlots[index] = i;

									if (lane != -1) {
										activity.setBackgroundCompat(activity.fallingStars.get(lane),
												MyiApplication.bottomKey);
										activity.laneHeld[lane] = false;
									}

								}
							}
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						// Runs for every pointer index in the loop, so both bubbles revert even
						// while other fingers stay down.
						activity.hitBubbleA.setImageBitmap(activity.topBarBitmap);
						activity.hitBubbleB.setImageBitmap(activity.topBarBitmap);

						// Only the lifting pointer drops its slot, and later slots shift down one,
						// e.g. [1,3,4,-1,-1] lifting index 0 gives [3,4,-1,-1,-1]; the shift reads
						// up to index 4, so laneSlots needs at least five entries.
						if (ev.getActionIndex() == index) {
							for (int i = index; i < 5; i++) {
								if (i != 4 && activity.laneSlots[i + 1] >= 0) {
									activity.laneSlots[i] = activity.laneSlots[i + 1];
								} else {
									activity.laneSlots[i] = -1;
								}
							}
							// The key is released only when no remaining slot holds the same
							// column, so two fingers on one key keep it lit until both lift.
							boolean stillPressed = false;
							for (int i = 0; i < activity.laneSlots.length; i++) {
								if (activity.laneSlots[i] == column) {
									stillPressed = true;
									break;
								}
							}
							if (!stillPressed && column != -1) {
								activity.setBackgroundCompat(activity.fallingStars.get(column),
										MyiApplication.bottomKey);
								activity.laneHeld[column] = false;

								// A non-negative index is the sound stream of a long note held on
								// this key: its view leaves the layer and fallingNotes, the stream
								// stops, and clearing the index stops a later release from doing
								// it again.
								if (activity.fallingStars.get(column).index != -1) {
									activity.gameLayer.removeView(activity.noteMap.get(activity.fallingStars
											.get(column).index));
									synchronized (activity.fallingNotes) {
										activity.fallingNotes.remove(activity.noteMap.get(activity.fallingStars
												.get(column).index));
									}

									SoundLoader.soundPool.stop(activity.fallingStars.get(column).index);
									activity.fallingStars.get(column).index = -1;
								}
							}
						}
						break;
					case MotionEvent.ACTION_DOWN: {
						// Both the shared and the per-id start are recorded so move events can
						// measure the swipe distance.
						downX = ev.getX(index);
						downXs.put(ev.getPointerId(index), downX);
						activity.hitBubbleA.setImageBitmap(activity.topBarBitmap2);
						activity.hitBubbleB.setImageBitmap(activity.topBarBitmap2);

						PianoImageView note = activity.findNoteAt(ev.getX(index),
								ev.getY(index));

						if (note != null) {
							note.pressed = true;
							FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note
									.getLayoutParams();

							// Velocity 0 notes are scored and exploded at once, velocity 1 notes
							// start a sound that lasts until release, and any other value only
							// marks the note pressed.
							switch (note.velocity) {
							case 0:
								for (int i = 0; i < note.notes.size(); i++) {
									activity.playNote(
											note.notes.get(i)[0],
											note.notes.get(i)[1] / 100.0f);
								}
								// The list is changed only inside a block synchronized on it.
								synchronized (activity.fallingNotes) {
									activity.fallingNotes.remove(note);
								}

								activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.noteIndex);

								// speed picks which view shows the grade: 0 the right view, 1 the
								// left view, anything else the centre view.
								int typ = note.speed;
								final int diff = Math
										.abs(p.topMargin - activity.hitLineY);
								// Stamp read by POINTER_DOWN to decide whether a second finger
								// landed within 10 ms; no other branch here sets it.
								activity.lastHitTime = System.nanoTime();
								// With unit 40: diff 40 gives +4, diff 60 gives +2 and diff 80
								// gives +1; the second test uses a non-short-circuit & but yields
								// the same truth value.
								if (diff <= (int) activity.unit) {
									switch (typ) {
									case 0:
										activity.setBackgroundCompat(activity.rightView,
												MyiApplication.pressedScoreCool);
										activity.rightView.startAnimation(activity.rightFlySet);

										break;
									case 1:
										activity.setBackgroundCompat(activity.leftView,
												MyiApplication.pressedScoreCool);
										activity.leftView.startAnimation(activity.leftFlySet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView,
												MyiApplication.pressedScoreCool);
										activity.centerView.startAnimation(activity.fadeSet);
										break;
									}
									activity.currentScore += 4;
									activity.perfectCount++;
									activity.timeText.setText("+4");
									activity.timeText.startAnimation(activity.sinkSet);
									activity.levelText.setText(String
											.valueOf(activity.currentScore));
								} else if (diff < (int) activity.unit * 2
										& diff > activity.unit) {
									switch (typ) {
									case 0:
										activity.setBackgroundCompat(activity.rightView,
												MyiApplication.pressedScoreGreat);
										activity.rightView.startAnimation(activity.rightFlySet);
										break;
									case 1:
										activity.setBackgroundCompat(activity.leftView,
												MyiApplication.pressedScoreGreat);
										activity.leftView.startAnimation(activity.leftFlySet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView,
												MyiApplication.pressedScoreGreat);
										activity.centerView.startAnimation(activity.fadeSet);
										break;
									}
									activity.currentScore += 2;
									activity.timeText.setText("+2");
									activity.timeText.startAnimation(activity.sinkSet);
									activity.levelText.setText(String
											.valueOf(activity.currentScore));
									activity.goodCount++;
								} else if (diff >= (int) activity.unit * 2) {
									switch (typ) {
									case 0:
										activity.setBackgroundCompat(activity.rightView,
												MyiApplication.pressedScoreBad);
										activity.rightView.startAnimation(activity.rightFlySet);
										break;
									case 1:
										activity.setBackgroundCompat(activity.leftView,
												MyiApplication.pressedScoreBad);
										activity.leftView.startAnimation(activity.leftFlySet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView,
												MyiApplication.pressedScoreBad);
										activity.centerView.startAnimation(activity.fadeSet);
										break;
									}
									activity.currentScore += 1;
									activity.timeText.setText("+1");
									activity.timeText.startAnimation(activity.sinkSet);
									activity.levelText.setText(String
											.valueOf(activity.currentScore));
									activity.badCount++;
								}

								activity.setBackgroundCompat(note, null);

								// Makes the note a square of its own width and lifts it by half
								// that height, e.g. width 100 and topMargin 500 become a 100 by
								// 100 box at 450.
								p.height = p.width;
								p.topMargin -= p.height / 2;
								// The cast below needs this resource to yield an
								// AnimationDrawable, otherwise it throws ClassCastException.
								note.setImageResource(R.drawable.boom_animation);

								AnimationDrawable anim = (AnimationDrawable) note
										.getDrawable();
								anim.start();

								Message m = new Message();
								m.obj = note;
								m.what = 0;
								// After 540 ms the remover receives what = 0 with the note as obj.
								activity.removeHandler.sendMessageDelayed(m, 540);
								break;
							// The stream id returned by playSound is stored on the key at
							// note.column and mapped to the note in noteMap, so the release paths
							// can stop that stream and remove the view.
							case 1:
								activity.setBackgroundCompat(note,
										MyiApplication.longDropBlockClicked);
								List<int[]> rs = note.notes;
								int megreId = activity.playSound(rs.get(0)[0],
										activity.app.getKeyMap().get(rs.get(0)[0]),
										rs.get(0)[1] / 100.0f);
								activity.fallingStars.get(note.column).index = megreId;
								activity.noteMap.put(megreId, note);
								break;
							default:
								break;
							}
						}
						// A pointer whose earlier slot is empty fills that slot, which keeps slots
						// packed, e.g. index 1 with slot 0 at -1 writes slot 0.
						if (index != 0) {
							if (activity.laneSlots[index - 1] == -1) {
								activity.laneSlots[index - 1] = column;
							} else {
								activity.laneSlots[index] = column;
							}
						} else {
							activity.laneSlots[index] = column;
						}
						// laneHeld makes the key light only once, so a second finger on a lit key
						// changes nothing here.
						if (!activity.laneHeld[column] && column != -1) {
							activity.setBackgroundCompat(activity.fallingStars.get(column),
									MyiApplication.bottomKey2);
							activity.laneHeld[column] = true;
						}
					}
					// ACTION_DOWN continues into the secondary-pointer handling below
					case MotionEvent.ACTION_POINTER_DOWN:
						// For ACTION_DOWN falling through, the first test is false and nothing
						// runs; for POINTER_DOWN only the newly landed pointer passes, since the
						// others were handled when they came down.
						if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && index == ev.getActionIndex()) {
							activity.hitBubbleA.setImageBitmap(activity.topBarBitmap2);
							activity.hitBubbleB.setImageBitmap(activity.topBarBitmap2);

							downX = ev.getX(index);
							downXs.put(ev.getPointerId(index), downX);
							PianoImageView note = activity.findNoteAt(ev.getX(index),
									ev.getY(index));

							if (note != null) {
								note.pressed = true;
								FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) note
										.getLayoutParams();

								switch (note.velocity) {
								case 0:
									for (int i = 0; i < note.notes.size(); i++) {
										activity.playNote(
												note.notes.get(i)[0],
												note.notes.get(i)[1] / 100.0f);
									}
									synchronized (activity.fallingNotes) {
										activity.fallingNotes.remove(note);
									}

									activity.progressBar.setProgress(Acclerator_FulledSYNCActivity.noteIndex);

									int typ = note.speed;
									final int diff = Math
											.abs(p.topMargin - activity.hitLineY);
									// Measured against the ACTION_DOWN stamp, e.g. a first finger
									// at t and this one at t + 6 ms give 6,000,000 ns, under
									// 10,000,000, so the bonus tiers apply.
									activity.lastMissTime = System.nanoTime();
									// a second finger landing within 10 ms of the last hit scores a bonus
									final long deltaNanos = activity.lastMissTime
											- activity.lastHitTime;
									// Bonus tiers give +6, +5 or +4 with their own backgrounds and
									// spawn a star a quarter lane width right of the note's left
									// margin.
									if (deltaNanos < 10000000L
											&& diff <= (int) activity.unit) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.sharpKeyDrawable);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.sharpKeyDrawable);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.sharpKeyDrawable);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 6; 
										activity.timeText.setText("+6");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));

										activity.perfectCount++;
										activity.spawnStar(p.leftMargin + activity.laneWidth / 4);
									} else if (deltaNanos < 10000000L
											&& diff < (int) activity.unit * 2
											&& diff > activity.unit) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.keyHighlight);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.keyHighlight);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.keyHighlight);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 5;
										activity.timeText.setText("+5");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));

										activity.goodCount++;
										activity.spawnStar(p.leftMargin + activity.laneWidth / 4);
									} else if (deltaNanos < 10000000L
											&& diff >= (int) activity.unit * 2) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.noteMarker);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.noteMarker);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.noteMarker);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 4;
										activity.timeText.setText("+4");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));

										activity.badCount++;
										activity.spawnStar(p.leftMargin + activity.laneWidth / 4);
									} else if (diff <= (int) activity.unit) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.pressedScoreBad);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.pressedScoreBad);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.pressedScoreBad);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 3;
										activity.perfectCount++;
										activity.timeText.setText("+3");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));
									} else if (diff < (int) activity.unit * 2
											& diff > activity.unit) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.pressedScoreBad);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.pressedScoreBad);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.pressedScoreBad);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 2;
										activity.timeText.setText("+2");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));
										activity.goodCount++;
									} else if (diff >= (int) activity.unit * 2) {
										switch (typ) {
										case 0:
											activity.setBackgroundCompat(activity.rightView,
													MyiApplication.pressedScoreBad);
											activity.rightView.startAnimation(activity.rightFlySet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.leftView,
													MyiApplication.pressedScoreBad);
											activity.leftView.startAnimation(activity.leftFlySet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView,
													MyiApplication.pressedScoreBad);
											activity.centerView.startAnimation(activity.fadeSet);
											break;
										}
										activity.currentScore += 1;
										activity.timeText.setText("+1");
										activity.timeText.startAnimation(activity.sinkSet);
										activity.levelText.setText(String
												.valueOf(activity.currentScore));

										activity.badCount++;
									}

									// The same explosion and delayed removal as for a primary down
									// follow.
									activity.setBackgroundCompat(note, null);

									p.height = p.width;
									p.topMargin -= p.height / 2;
									note.setImageResource(R.drawable.boom_animation);

									AnimationDrawable anim = (AnimationDrawable) note
											.getDrawable();
									anim.start();

									Message m = new Message();
									m.obj = note;
									m.what = 0;
									activity.removeHandler.sendMessageDelayed(m, 540);
									break;
								case 1:
									activity.setBackgroundCompat(note,
											MyiApplication.longDropBlockClicked);
									List<int[]> rs = note.notes;
									int megreId = activity.playSound(rs.get(0)[0],
											activity.app.getKeyMap().get(rs.get(0)[0]),
											rs.get(0)[1] / 100.0f);
									activity.fallingStars.get(note.column).index = megreId;
									activity.noteMap.put(megreId, note);
									break;
								default:
									break;
								}
							}
							// Slot assignment follows the same packing rule as ACTION_DOWN.
							if (index != 0) {
								if (activity.laneSlots[index - 1] == -1) {
									activity.laneSlots[index - 1] = column;
								} else {
									activity.laneSlots[index] = column;
								}
							} else {
								activity.laneSlots[index] = column;
							}
							if (!activity.laneHeld[column] && column != -1) {
								activity.setBackgroundCompat(activity.fallingStars.get(column),
										MyiApplication.bottomKey2);
								activity.laneHeld[column] = true;
							}
						}
						break;
					default:
						break;
				}
			}

			// A moving pointer that no longer touches any nearby key releases its lane, ends a long
			// note held there as a lift does, and drops its slot.
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
					&& !collisionDetected
					&& activity.laneSlots[index] != -1) {
				// collisionDetected is set only in the move branch for a pointer over a column, so
				// a pointer dragged onto column -1 is released here as well.
				activity.setBackgroundCompat(activity.fallingStars
						.get(activity.laneSlots[index]),
						MyiApplication.bottomKey);
				activity.laneHeld[activity.laneSlots[index]] = false;
				PianoImageView key = activity.fallingStars.get(activity.laneSlots[index]);
				if (key.index != -1) {
					activity.gameLayer.removeView(activity.noteMap.get(key.index));
					synchronized (activity.fallingNotes) {
						activity.fallingNotes.remove(activity.noteMap.get(key.index));
					}
					SoundLoader.soundPool.stop(key.index);
					key.index = -1;
				}

				// Drops this pointer's slot with the same shift used on lift.
				for (int i = index; i < 5; i++) {
					if (i != 4 && activity.laneSlots[i + 1] >= 0) {
						activity.laneSlots[i] = activity.laneSlots[i + 1];
					} else {
						activity.laneSlots[i] = -1;
					}
				}
			}
		}
		// Returning true consumes every event, so this view keeps receiving the rest of each
		// gesture.
		return true;
	}
}
