/*
 * Handles touches on the game view. A finger going down hits the bubble under it in ScaleActivity,
 * and a finger moving sideways clears slide bubbles. For each pointer in the event it switches on
 * the shared action. The down cases record each pointer id's start X in downXs, which ACTION_MOVE
 * later reads to measure the swipe. A hit plays or scores the bubble's notes, removes it from
 * activeNotes, swaps in the burst animation and queues the view on noteFallHandler. The points
 * awarded depend on the bubble's offsetY band.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BubbleTouchListener
implements View.OnTouchListener {
    /**
     * X of the pointer last tested during a move.
     */
    float moveX;
    /**
     * X of the most recent down, used as the start when a pointer id has no entry in downXs.
     */
    float downX;
    /**
     * Start X per pointer id, so two fingers swiping at once each measure from their own down
     * point. A new down with the same id overwrites its entry.
     */
    private final SparseArray<Float> downXs = new SparseArray<Float>();
    final ScaleActivity activity;

    public BubbleTouchListener(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    @SuppressLint(value={"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent ev) {
        boolean isSingleFingerAction;
        int count = ev.getPointerCount();
        // The label lets continue block30 jump to the next pointer from inside the switch.
        block30: for (int i = 0; i < count; ++i) {
            isSingleFingerAction = false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Falls through into ACTION_POINTER_DOWN on purpose, so ACTION_DOWN shares the
                    // pointer-down code.
                    isSingleFingerAction = true;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // the pointer that went down is handled on ACTION_POINTER_DOWN, the first pointer only on ACTION_DOWN
                    if (!isSingleFingerAction && i == ev.getActionIndex()) {
                        this.downX = ev.getX(i);
                        this.downXs.put(ev.getPointerId(i), this.downX);
                        // findActiveNote hit-tests at this pointer's position; a null result
                        // scores nothing.
                        PianoImageView bubble = this.activity.findActiveNote(ev.getX(i), ev.getY(i));
                        if (bubble != null) {
                            this.activity.lastTickTime = System.nanoTime();
                            bubble.pressed = true;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bubble.getLayoutParams();
                            // For each note the bubble holds, velocity 0 calls updateLane with the
                            // note id and its second value over 100 (80 becomes 0.8f). Velocity 1
                            // shows the clicked long-block background and calls scoreHit. Its
                            // result is stored as the index of the lanePositions slot chosen at
                            // spawn, and as a spriteCache key mapping back to the bubble.
                            for (int k = 0; k < bubble.notes.size(); ++k) {
                                switch (bubble.velocity) {
                                    case 0: {
                                        this.activity.updateLane(bubble.notes.get(k)[0], (float)bubble.notes.get(k)[1] / 100.0f);
                                        break;
                                    }
                                    case 1: {
                                        this.activity.setBackgroundCompat(bubble, MyiApplication.longDropBlockClicked);
                                        int result = this.activity.scoreHit(bubble.notes.get(k)[0], (Integer)this.activity.app.getKeyMap().get(bubble.notes.get(k)[0]), (float)bubble.notes.get(k)[1] / 100.0f);
                                        this.activity.lanePositions.get(bubble.column).index = result;
                                        this.activity.spriteCache.put(result, bubble);
                                        break;
                                    }
                                }
                            }
                            // Removed under the same lock BubbleSpawnHandler takes when adding.
                            synchronized (this.activity.activeNotes) {
                                this.activity.activeNotes.remove(bubble);
                            }
                            // The background is cleared so only the burst shows. The cast requires
                            // boom_animation to load as an AnimationDrawable.
                            this.activity.setBackgroundCompat(bubble, null);
                            bubble.setImageResource(R.drawable.boom_animation);
                            AnimationDrawable draw2 = (AnimationDrawable)bubble.getDrawable();
                            draw2.start();
                            // Queues the view on noteFallHandler with what 0 after 540 ms, letting
                            // the burst play first.
                            Message msg = new Message();
                            msg.obj = bubble;
                            msg.what = 0;
                            this.activity.noteFallHandler.sendMessageDelayed(msg, 540L);
                            // Points depend on the offsetY band. Below 5 gives +4 and bumps the
                            // activity's offsetY, 5 to 7 gives +2 and tickIndex, and 8 and up
                            // gives +1 and comboIndex. Each band ends with break, which leaves the
                            // switch and skips the single-finger block for this pointer.
                            if (bubble.offsetY < 5) {
                                this.activity.score += 4;
                                this.activity.offsetY++;
                                this.activity.levelView.setText("+4");
                                this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                                this.activity.scoreView.setText(String.valueOf(this.activity.score));
                                break;
                            }
                            // Only offsetY of 5 or more reaches here, so this test catches 8 and
                            // up; for example, 6 falls through to +2.
                            if (bubble.offsetY >= 8 || bubble.offsetY <= 4) {
                                this.activity.score += 1;
                                this.activity.levelView.setText("+1");
                                this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                                this.activity.scoreView.setText(String.valueOf(this.activity.score));
                                this.activity.comboIndex++;
                                break;
                            }
                            this.activity.score += 2;
                            this.activity.levelView.setText("+2");
                            this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                            this.activity.scoreView.setText(String.valueOf(this.activity.score));
                            this.activity.tickIndex++;
                            break;
                        }
                    }
                    // ACTION_DOWN reports one pointer, so only index 0 is handled. The steps match
                    // the block above, and the bands are tested in the other order with the same
                    // results.
                    if (isSingleFingerAction && i == 0) {
                        this.downX = ev.getX(i);
                        this.downXs.put(ev.getPointerId(i), this.downX);
                        PianoImageView bubble = this.activity.findActiveNote(ev.getX(i), ev.getY(i));
                        if (bubble != null) {
                            this.activity.lastTickTime = System.nanoTime();
                            bubble.pressed = true;
                            for (int k = 0; k < bubble.notes.size(); ++k) {
                                switch (bubble.velocity) {
                                    case 0: {
                                        this.activity.updateLane(bubble.notes.get(k)[0], (float)bubble.notes.get(k)[1] / 100.0f);
                                        break;
                                    }
                                    case 1: {
                                        this.activity.setBackgroundCompat(bubble, MyiApplication.longDropBlockClicked);
                                        int result = this.activity.scoreHit(bubble.notes.get(k)[0], (Integer)this.activity.app.getKeyMap().get(bubble.notes.get(k)[0]), (float)bubble.notes.get(k)[1] / 100.0f);
                                        this.activity.lanePositions.get(bubble.column).index = result;
                                        this.activity.spriteCache.put(result, bubble);
                                        break;
                                    }
                                }
                            }
                            synchronized (this.activity.activeNotes) {
                                this.activity.activeNotes.remove(bubble);
                            }
                            this.activity.setBackgroundCompat(bubble, null);
                            bubble.setImageResource(R.drawable.boom_animation);
                            AnimationDrawable draw = (AnimationDrawable)bubble.getDrawable();
                            draw.start();
                            Message msg = new Message();
                            msg.obj = bubble;
                            msg.what = 0;
                            this.activity.noteFallHandler.sendMessageDelayed(msg, 540L);
                            if (bubble.offsetY < 5) {
                                this.activity.score += 4;
                                this.activity.offsetY++;
                                this.activity.levelView.setText("+4");
                                this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                                this.activity.scoreView.setText(String.valueOf(this.activity.score));
                                break;
                            }
                            if (bubble.offsetY < 8 && bubble.offsetY > 4) {
                                this.activity.score += 2;
                                this.activity.levelView.setText("+2");
                                this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                                this.activity.scoreView.setText(String.valueOf(this.activity.score));
                                this.activity.tickIndex++;
                                break;
                            }
                            this.activity.score += 1;
                            this.activity.levelView.setText("+1");
                            this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                            this.activity.scoreView.setText(String.valueOf(this.activity.score));
                            this.activity.comboIndex++;
                            break;
                        }
                        // Reached when the first finger touched no bubble.
                        break;
                    }
                    // Ends the down cases so they never run into ACTION_MOVE.
                    break;
                }
                // Each pointer of a move event is tested, since one event reports every finger.
                case MotionEvent.ACTION_MOVE: {
                    PianoImageView bubble = this.activity.findFallingNote(ev.getX(i), ev.getY(i));
                    if (bubble == null) continue block30;
                    bubble.pressed = true;
                    this.moveX = ev.getX(i);
                    // Start X for this pointer id, or downX when none was stored.
                    float startX = this.downXs.get(ev.getPointerId(i), this.downX);
                    // The swipe must move past 8 px from this pointer's down point, in the direction
                    // set by frame.
                    if (this.moveX - startX < -8.0f && bubble.frame == 1) {
                        for (int j = 0; j < bubble.notes.size(); ++j) {
                            this.activity.updateLane(bubble.notes.get(j)[0], (float)bubble.notes.get(j)[1] / 100.0f);
                        }
                        // The direction passed to slideAndRemove matches frame: 1 for a leftward
                        // swipe, 0 for a rightward one.
                        this.activity.slideAndRemove(bubble, 1);
                    } else if (this.moveX - startX > 8.0f && bubble.frame == 0) {
                        for (int j = 0; j < bubble.notes.size(); ++j) {
                            this.activity.updateLane(bubble.notes.get(j)[0], (float)bubble.notes.get(j)[1] / 100.0f);
                        }
                        this.activity.slideAndRemove(bubble, 0);
                    } else {
                        continue block30;
                    }
                    // Scores only when the swipe threshold was met and the slide bubble was
                    // cleared.
                    if (bubble.offsetY < 5) {
                        this.activity.score += 24;
                        this.activity.levelView.setText("+24");
                        this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                        this.activity.scoreView.setText(String.valueOf(this.activity.score));
                        this.activity.offsetY++;
                        break;
                    }
                    if (bubble.offsetY >= 8 || bubble.offsetY <= 4) {
                        this.activity.score += 6;
                        this.activity.levelView.setText("+6");
                        this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                        this.activity.scoreView.setText(String.valueOf(this.activity.score));
                        this.activity.comboIndex++;
                        break;
                    }
                    this.activity.score += 12;
                    this.activity.levelView.setText("+12");
                    this.activity.levelView.startAnimation(this.activity.slideDownAnim);
                    this.activity.scoreView.setText(String.valueOf(this.activity.score));
                    this.activity.tickIndex++;
                }
            }
        }
        // Returning true consumes every event; on ACTION_DOWN, Android needs this for the view to
        // receive the later move events.
        return true;
    }
}
