/*
 * Handles touches on the play board by scanning pointers, asking the activity what lies under each
 * finger (falling block, hold note, keyboard key) and writing the results straight into the
 * activity's views, maps and score fields. A press on a single block scores it by its distance
 * from the hit line, applies its note volumes and turns it into an explosion whose follow-up goes
 * to gameOverHandler. A press on a long block starts its sound and stores the sound index on a
 * key, so the lift over that key stops it. Moves score a hold note once, slide it out after a
 * horizontal drag, and carry the key highlight as the finger slides. Lifts release the key
 * recorded for that pointer in viewsById.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BoardTouchListener implements View.OnTouchListener {
	/**
	 * Owning screen; every lookup, view, map and score field used below is read or written on it
	 * directly.
	 */
	final TwoRowSYNCActivity activity;
	
	/**
	 * X at the last down and last move; downXs keeps each pointer's own drag origin by its id.
	 */
	float downX, moveX;
	private final SparseArray<Float> downXs = new SparseArray<Float>();

	public BoardTouchListener(TwoRowSYNCActivity a) {
		activity = a;
	}

	/**
	 * Returns true for every event, which on Android keeps the following moves and lifts of the
	 * gesture coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every pointer is scanned on move events, so one MotionEvent can run the handler below
		// several times; pointer up and down events handle only the pointer that changed.
		final int pointerCount = event.getPointerCount();

		for (int i = 0; i < pointerCount; i++) {
			final int masked = event.getActionMasked();
			final int pointerId = event.getPointerId(i);
			// For pointer down and up events the changed pointer is getActionIndex(); e.g. with
			// two fingers down and the second lifting, the pass with i 0 is skipped and only i 1
			// runs.
			if ((masked == MotionEvent.ACTION_POINTER_DOWN || masked == MotionEvent.ACTION_POINTER_UP)
					&& i != event.getActionIndex()) {
				continue;
			}
			// Pointers outside every note lane (index -1) are ignored, but for a lift there, which
			// lets go of the key the finger holds (viewsById, by pointer id).
			if (activity.findNoteIndexAt(event.getX(i), event.getY(i)) != -1) {

				// The action is the same for every loop pass; pointer up and down events only reach
				// here for the pointer that actually changed.
				int action = event.getActionMasked();

				switch (action) {
				// A lift over a lane restores the idle hit-line bitmaps and forgets this pointer's
				// key, then releases whatever key lies under the finger now, which need not be the
				// one it first pressed.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					activity.hitLineView.setImageBitmap(activity.topBarBitmap);
					activity.lowerLineView.setImageBitmap(activity.topBarBitmap);
					activity.viewsById.remove(pointerId);
					// findKeyAt is tried first and findBlackKeyAt only when it misses, so a point
					// covered by both resolves to the findKeyAt view; each kind gets its own idle
					// drawable (pianoKeyWhite below, pianoKeyBlack here).
					PianoImageView bKey = activity.findKeyAt(event.getX(i),
							event.getY(i));
					if (bKey == null) {
						PianoImageView wKey = activity.findBlackKeyAt(
								event.getX(i), event.getY(i));
						if (wKey != null) {
							activity.setBackgroundCompat(wKey,
									MyiApplication.pianoKeyWhite);
							wKey.setPressed(false);
							// index is the sound index stored on this key when a long block was
							// pressed over it; it stops that sound and, through noteSprites, finds
							// the block to take off the layout and out of fallingNotes.
							int index = wKey.index;
							SoundLoader.soundPool.stop(index);
							activity.gameLayout.removeView(activity.noteSprites
									.get(index));
							synchronized (activity.fallingNotes) {
								activity.fallingNotes.remove(activity.noteSprites.get(index));
							}
						}
						// Nothing more applies to this pointer, so the loop goes on to the next
						// one.
						continue;
					}
					// for black key
					activity.setBackgroundCompat(bKey,
							MyiApplication.pianoKeyBlack);
					bKey.setPressed(false);
					int index = bKey.index;
					SoundLoader.soundPool.stop(index);
					activity.gameLayout.removeView(activity.noteSprites.get(index));
					synchronized (activity.fallingNotes) {
						activity.fallingNotes.remove(activity.noteSprites.get(index));
					}

					break;

				case MotionEvent.ACTION_DOWN:

					{
						// A down over a lane shows the pressed hit-line bitmaps and records the
						// drag origin both in downX and under this pointer's id, for the slide
						// test in ACTION_MOVE.
						activity.hitLineView.setImageBitmap(activity.topBarBitmap2);
						activity.lowerLineView.setImageBitmap(activity.topBarBitmap2);
						
						downX = event.getX(i);
						downXs.put(event.getPointerId(i), downX);
						
						PianoImageView fallingBlock = activity.findFallingNoteAt(
								event.getX(i), event.getY(i));
						
						// The block's velocity field picks its kind: 0 a single block, 1 a long
						// block, any other value only leaves it marked pressed.
						if (fallingBlock != null) {
							fallingBlock.pressed = true;
							FrameLayout.LayoutParams fallingBlockLayoutParams = (FrameLayout.LayoutParams) fallingBlock
									.getLayoutParams();
		
							switch (fallingBlock.velocity) {
							// single block
							case 0:
								// Each notes entry is {note, volume in percent}; an entry whose
								// [1] is 80 sets its note to volume 0.8.
								for (int j = 0; j < fallingBlock.notes.size(); j++) {
									activity.setNoteVolume(fallingBlock.notes.get(j)[0], fallingBlock.notes.get(j)[1] / 100f);
								}
								// fallingNotes is shared, so the block is removed under the list's
								// own lock.
								synchronized(activity.fallingNotes) {
									activity.fallingNotes.remove(fallingBlock);
								}
								// plus score logic
								activity.progressBar.setProgress(TwoRowSYNCActivity.comboCount);
								
								int speed = fallingBlock.speed;
								// bias is the pixel distance between the block's top and the hit
								// line in either direction; bias up to noteHeightPx gives +4,
								// above that and below twice it +2, twice or more +1. E.g.
								// noteHeightPx 80, hitLineY 600, topMargin 690: bias 90 gives +2.
								int bias = Math.abs(fallingBlockLayoutParams.topMargin - activity.hitLineY);
								// lastTapTime is what the ACTION_POINTER_DOWN branch measures a
								// second finger's tap against for its chord bonus.
								activity.lastTapTime = System.nanoTime();

									if (bias <= (int) activity.noteHeightPx) {
										// speed picks the rating view and its animation: 0
										// centerView3 with rightSwingSet, 1 centerView2 with
										// leftSwingSet, any other value centerView with fadeInSet.
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreCool);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreCool);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreCool);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;																				
										}
										// Each tier adds its points, shows them in levelLabel,
										// puts the new total in speedLabel and bumps its own
										// counter: startOffset here, tickOffset in the middle
										// tier, spawnCount in the far tier.
										activity.currentScore += 4;
										activity.startOffset++;
										activity.levelLabel.setText("+4");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										
									} else if (bias < (int) activity.noteHeightPx * 2 && bias > activity.noteHeightPx) {
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreGreat);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreGreat);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreGreat);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;
										}
										activity.currentScore += 2;
										activity.levelLabel.setText("+2");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										activity.tickOffset++;
									} else if (bias >= (int) activity.noteHeightPx * 2) {
										// drop plus score
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreBad);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreBad);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreBad);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;
										}
										activity.currentScore += 1;
										activity.levelLabel.setText("+1");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										activity.spawnCount++;
									}
									
								// The hit block becomes the explosion: background cleared, height
								// set to its width so the frame is square, and topMargin raised by
								// half that height so the square is centred on the old top edge;
								// e.g. width 120 moves topMargin up 60.
								activity.setBackgroundCompat(fallingBlock, null);
								fallingBlockLayoutParams.height = fallingBlockLayoutParams.width;
								fallingBlockLayoutParams.topMargin -= fallingBlockLayoutParams.height/2;
								fallingBlock.setImageResource(R.drawable.boom_animation);
								// The cast requires boom_animation to inflate to an
								// AnimationDrawable, whose start() runs its frames.
								AnimationDrawable animationDrawable = (AnimationDrawable) fallingBlock
										.getDrawable();
								animationDrawable.start();

								// Posts what 0 with the block as obj to gameOverHandler, delayed
								// 540 ms.
								Message message = new Message();
								message.obj = fallingBlock;
								message.what = 0;
								activity.gameOverHandler.sendMessageDelayed(message, 540);

								break;

							// long block
							case 1:
								// A long block shows its clicked drawable and starts only its
								// first note, passing the note, its keyMap entry and the percent
								// volume divided by 100; the call returns the sound index.
								activity.setBackgroundCompat(fallingBlock,
										MyiApplication.longDropBlockClicked);
								int soundIndex = activity.playNoteWithVolume(
										fallingBlock.notes.get(0)[0],
										activity.app.getKeyMap().get(
												fallingBlock.notes.get(0)[0]),
										fallingBlock.notes.get(0)[1] / 100f);
								// The sound index goes onto the key view found in viewsByPosition
								// by the block's leftMargin, and noteSprites maps it back to the
								// block, which is how a later lift over that key stops the sound
								// and drops the block.
								activity.viewsByPosition
										.get(fallingBlockLayoutParams.leftMargin).index = soundIndex;
								activity.noteSprites.put(soundIndex, fallingBlock);
								break;
							default:
								break;
							}
							
						}
						// The key under the finger is pressed after any block handling, so one tap
						// can both hit a block and press a key; the key is tied to the pointer id
						// for later moves and lifts.
						PianoImageView key = activity.findKeyAt(event.getX(i),
								event.getY(i));
						if (key == null) {
							PianoImageView bk = activity.findBlackKeyAt(
									event.getX(i), event.getY(i));
							if (bk != null) {
								activity.setBackgroundCompat(bk,
										MyiApplication.pianoKeyWhitePressed);
								bk.setPressed(true);
								// Records which key the finger (by pointer id) pressed so ACTION_MOVE can
								// un-press it when the finger slides to another key.
								activity.viewsById.put(pointerId, bk);
							}
						} else {
							activity.setBackgroundCompat(key,
									MyiApplication.pianoKeyBlackPressed);
							key.setPressed(true);
							activity.viewsById.put(pointerId, key);
						}
						// falls through to the pointer-down handling
					}
					
				case MotionEvent.ACTION_POINTER_DOWN:
					
					// ACTION_DOWN was handled above; only additional fingers are scored here.
					if (action == MotionEvent.ACTION_POINTER_DOWN) {
						activity.hitLineView.setImageBitmap(activity.topBarBitmap2);
						activity.lowerLineView.setImageBitmap(activity.topBarBitmap2);
						
						// Same origin bookkeeping as for the first finger, here for the extra one.
						downX = event.getX(i);
						downXs.put(event.getPointerId(i), downX);
		
						PianoImageView posBlock = activity.findFallingNoteAt(event.getX(i), event.getY(i));
						// duration stays 0 unless a single block is hit.
						long duration = 0;
						if (posBlock != null) {
							posBlock.pressed = true;
							FrameLayout.LayoutParams posBlockLayoutParams = (FrameLayout.LayoutParams) posBlock.getLayoutParams();
							
							switch (posBlock.velocity) {
							
							// single block
							case 0:								
								for (int j = 0; j < posBlock.notes.size(); j++) {
									activity.setNoteVolume(posBlock.notes.get(j)[0], posBlock.notes.get(j)[1] / 100f);
								}
								synchronized(activity.fallingNotes) {
									activity.fallingNotes.remove(posBlock);
								}
								
								// plus score logic
								activity.progressBar.setProgress(TwoRowSYNCActivity.comboCount);
								
								int speed = posBlock.speed;
								int bias = Math.abs(posBlockLayoutParams.topMargin - activity.hitLineY);
								activity.currentTapTime = System.nanoTime();
								// duration is nanoseconds since the last first-finger hit on a
								// single block.
								duration = (activity.currentTapTime - activity.lastTapTime);
								
								// Under 10,000,000 ns (10 ms) the two taps count as a chord,
								// scoring 6, 5 or 4 by the same bias tiers and spawning a note;
								// later taps score 3, 2 or 1. E.g. taps 4 ms apart with bias 30
								// and noteHeightPx 80 give +6.
								if (duration < 10000000) {
									if (bias <= (int) activity.noteHeightPx) {
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.sharpKeyDrawable);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.sharpKeyDrawable);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.sharpKeyDrawable);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;																				
										}
										activity.currentScore += 6;
										activity.levelLabel.setText("+6");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										activity.startOffset++;
										// Each chord tier spawns at a quarter lane right of the
										// block's left edge; e.g. leftMargin 200 with laneWidth
										// 160 spawns at 240.
										activity.spawnNote(posBlockLayoutParams.leftMargin + activity.laneWidth / 4);
										
									} else if (bias < (int) activity.noteHeightPx * 2
											&& bias > activity.noteHeightPx) {
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.keyHighlight);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.keyHighlight);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.keyHighlight);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;
										}
										activity.currentScore += 5;
										activity.levelLabel.setText("+5");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										activity.tickOffset++;
										activity.spawnNote(posBlockLayoutParams.leftMargin + activity.laneWidth / 4);
									} else if (bias >= (int) activity.noteHeightPx * 2) {
										// drop plus score
										switch (speed) {
										case 0:
											activity.setBackgroundCompat(activity.centerView3, MyiApplication.noteMarker);
											activity.centerView3.startAnimation(activity.rightSwingSet);
											break;
										case 1:
											activity.setBackgroundCompat(activity.centerView2, MyiApplication.noteMarker);
											activity.centerView2.startAnimation(activity.leftSwingSet);
											break;
										default:
											activity.setBackgroundCompat(activity.centerView, MyiApplication.noteMarker);
											activity.centerView.startAnimation(activity.fadeInSet);
											break;
										}
										activity.currentScore += 4;
										activity.levelLabel.setText("+4");
										activity.levelLabel.startAnimation(activity.fallSet);
										activity.speedLabel.setText(String.valueOf(activity.currentScore));
										activity.spawnCount++;
										activity.spawnNote(posBlockLayoutParams.leftMargin + activity.laneWidth / 4);
									}
								} else if (bias <= (int) activity.noteHeightPx) {
									switch (speed) {
									case 0:
										activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreBad);
										activity.centerView3.startAnimation(activity.rightSwingSet);
										break;
									case 1:
										activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreBad);
										activity.centerView2.startAnimation(activity.leftSwingSet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreBad);
										activity.centerView.startAnimation(activity.fadeInSet);
										break;
									}
									activity.currentScore += 3;
									activity.startOffset++;
									activity.levelLabel.setText("+3");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
								} else if (bias < (int) activity.noteHeightPx * 2
										&& bias > activity.noteHeightPx) {
									switch (speed) {
									case 0:
										activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreBad);
										activity.centerView3.startAnimation(activity.rightSwingSet);
										break;
									case 1:
										activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreBad);
										activity.centerView2.startAnimation(activity.leftSwingSet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreBad);
										activity.centerView.startAnimation(activity.fadeInSet);
										break;
									}
									activity.currentScore += 2;
									activity.levelLabel.setText("+2");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
									activity.tickOffset++;
								} else if (bias >= (int) activity.noteHeightPx * 2) {
									// drop plus score
									switch (speed) {
									case 0:
										activity.setBackgroundCompat(activity.centerView3, MyiApplication.pressedScoreBad);
										activity.centerView3.startAnimation(activity.rightSwingSet);
										break;
									case 1:
										activity.setBackgroundCompat(activity.centerView2, MyiApplication.pressedScoreBad);
										activity.centerView2.startAnimation(activity.leftSwingSet);
										break;
									default:
										activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreBad);
										activity.centerView.startAnimation(activity.fadeInSet);
										break;
									}
									activity.currentScore += 1;
									activity.levelLabel.setText("+1");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
									activity.spawnCount++;
								}
									
								// Same square explosion and delayed what 0 message as for the
								// first finger.
								activity.setBackgroundCompat(posBlock, null);
								posBlockLayoutParams.height = posBlockLayoutParams.width;
								posBlockLayoutParams.topMargin -= posBlockLayoutParams.height/2;
								posBlock.setImageResource(R.drawable.boom_animation);
								AnimationDrawable animationDrawable = (AnimationDrawable) posBlock
										.getDrawable();
								animationDrawable.start();

								Message message = new Message();
								message.obj = posBlock;
								message.what = 0;
								activity.gameOverHandler
										.sendMessageDelayed(message, 540);

								break;

							// long block
							case 1:
								// A long block under an extra finger gets the same sound start and
								// index bookkeeping as under the first finger.
								activity.setBackgroundCompat(posBlock,
										MyiApplication.longDropBlockClicked);
								int soundIndex = activity.playNoteWithVolume(
										posBlock.notes.get(0)[0],
										activity.app.getKeyMap().get(
												posBlock.notes.get(0)[0]),
										posBlock.notes.get(0)[1] / 100f);
								activity.viewsByPosition
										.get(posBlockLayoutParams.leftMargin).index = soundIndex;
								activity.noteSprites.put(soundIndex, posBlock);
								break;

							default:
								break;
							}
						}
						PianoImageView key = activity.findKeyAt(event.getX(i),
								event.getY(i));
						if (key == null) {
							PianoImageView bk = activity.findBlackKeyAt(
									event.getX(i), event.getY(i));
							if (bk != null) {
								activity.setBackgroundCompat(bk,
										MyiApplication.pianoKeyWhitePressed);
								bk.setPressed(true);
								activity.viewsById.put(pointerId, bk);
							}
						} else {
							activity.setBackgroundCompat(key,
									MyiApplication.pianoKeyBlackPressed);
							key.setPressed(true);
							activity.viewsById.put(pointerId, key);
						}
					}
					// ACTION_DOWN also ends here after falling through.
					break;
				case MotionEvent.ACTION_MOVE:
						// A hold note under a moving finger is marked pressed and tested for a
						// horizontal slide from this pointer's origin; downXs.get falls back to
						// the shared downX when the id has no entry.
						PianoImageView holdNoteAt = activity.findHoldNoteAt(event.getX(i), event.getY(i));
						if (holdNoteAt != null) {
							holdNoteAt.pressed = true;
							FrameLayout.LayoutParams fallingBlockLayoutParams = (FrameLayout.LayoutParams) holdNoteAt.getLayoutParams();
							moveX = event.getX(i);
							float startX = downXs.get(event.getPointerId(i), downX);
							
							// A drag over 18 px left while frame is 1, or over 18 px right while
							// frame is 0, applies the notes' volumes and calls slideOutNote with
							// that frame; e.g. down at x 300 and now at 280 gives -20, which fires
							// when frame is 1.
							if ((moveX - startX) < -18 && holdNoteAt.frame == 1) {
								for (int j = 0; j < holdNoteAt.notes.size(); j++) {
									activity.setNoteVolume(holdNoteAt.notes.get(j)[0], holdNoteAt.notes.get(j)[1] / 100f);
								}
								
								activity.slideOutNote(holdNoteAt, 1);
							} else if ((moveX - startX) > 18 && holdNoteAt.frame == 0) {
								for (int j = 0; j < holdNoteAt.notes.size(); j++) {
									activity.setNoteVolume(holdNoteAt.notes.get(j)[0], holdNoteAt.notes.get(j)[1] / 100f);
								}
								activity.slideOutNote(holdNoteAt, 0);
							}
							
							// plus score logic
							int bias = Math.abs(fallingBlockLayoutParams.topMargin - activity.hitLineY);
								// Scoring needs active to be false and active is set true right
								// after, so each hold note scores once; the middle tier includes
								// both ends here, so bias of exactly twice noteHeightPx gives +2,
								// and only centerView is used whatever the speed.
								if (!holdNoteAt.active && bias <= (int) activity.noteHeightPx) {
									activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreCool);
									activity.currentScore += 4;
									activity.levelLabel.setText("+4");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
									activity.startOffset++;
								} else if (!holdNoteAt.active && bias <= (int) activity.noteHeightPx * 2 && bias >= (int) activity.noteHeightPx) {
									activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreGreat);
									activity.currentScore += 2;
									activity.levelLabel.setText("+2");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
									activity.tickOffset++;
								} else if (!holdNoteAt.active && bias >= (int) activity.noteHeightPx * 2) {
									// drop plus score
									activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreBad);
									activity.currentScore += 1;
									activity.levelLabel.setText("+1");
									activity.levelLabel.startAnimation(activity.fallSet);
									activity.speedLabel.setText(String.valueOf(activity.currentScore));
									activity.spawnCount++;
								}
								
								// The fade-in restarts on every move pass over a hold note, scored
								// or not.
								activity.centerView.startAnimation(activity.fadeInSet);
								holdNoteAt.active = true;
							}
						// The rest slides the key highlight: when this pointer's recorded key
						// differs by view id from the key now under it, the old one gets its idle
						// drawable by scale (1 pianoKeyWhite, 2 pianoKeyBlack) and is un-pressed,
						// then the new key is pressed and recorded.
						PianoImageView key = activity.findKeyAt(event.getX(i), event.getY(i));
						if (key == null) {
							PianoImageView bk = activity.findBlackKeyAt(event.getX(i), event.getY(i));
							// For findBlackKeyAt hits nothing happens while viewsById is empty,
							// whereas the findKeyAt branch below presses its key even then.
							if (bk != null && (activity.viewsById.size() > 0)) {

								if (activity.viewsById.get(pointerId) != null
										&& (activity.viewsById.get(pointerId)
												.getId() != bk.getId())) {
										if (activity.viewsById.get(pointerId).scale == 1) {
											activity.setBackgroundCompat(activity.viewsById.get(pointerId),
											MyiApplication.pianoKeyWhite);
									        activity.viewsById.get(pointerId).setPressed(false);
										} else if (activity.viewsById.get(pointerId).scale == 2) {
											activity.setBackgroundCompat(activity.viewsById.get(pointerId),
													MyiApplication.pianoKeyBlack);
											activity.viewsById.get(pointerId).setPressed(false);
										}
								}
								
								activity.setBackgroundCompat(bk, MyiApplication.pianoKeyWhitePressed);
								bk.setPressed(true);
								activity.viewsById.put(pointerId, bk);
							}
						} else {
							if ((activity.viewsById.size() > 0)
									&& (activity.viewsById.get(pointerId) != null)
									&& (activity.viewsById.get(pointerId).getId() != key
											.getId())) {
								if (activity.viewsById.get(pointerId).scale == 1) {
									activity.setBackgroundCompat(activity.viewsById.get(pointerId),
											MyiApplication.pianoKeyWhite);
									activity.viewsById.get(pointerId).setPressed(false);
								} else if (activity.viewsById.get(pointerId).scale == 2) {
									activity.setBackgroundCompat(activity.viewsById.get(pointerId),
											MyiApplication.pianoKeyBlack);
									activity.viewsById.get(pointerId).setPressed(false);
								}
							}
							activity.setBackgroundCompat(key, MyiApplication.pianoKeyBlackPressed);
							key.setPressed(true);
							activity.viewsById.put(pointerId, key);
						}
					
					break;
				}
			} else if ((masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP)
					&& activity.viewsById.get(pointerId) != null) {
				// A lift outside every lane still releases this pointer's key: keyViews membership
				// picks the idle drawable, and its sound index stops the sound and removes its
				// block, as for lifts inside a lane.
				PianoImageView held = activity.viewsById.remove(pointerId);
				activity.setBackgroundCompat(held, activity.keyViews.contains(held) ? MyiApplication.pianoKeyBlack : MyiApplication.pianoKeyWhite);
				held.setPressed(false);
				SoundLoader.soundPool.stop(held.index);
				activity.gameLayout.removeView(activity.noteSprites.get(held.index));
				synchronized (activity.fallingNotes) {
					activity.fallingNotes.remove(activity.noteSprites.get(held.index));
				}
			}
		}
		return true;
	}
}
