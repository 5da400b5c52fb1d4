/*
 * Handler that scans both note lists for notes that have reached the miss line. An unpressed note
 * that reaches it while running costs one life, updates the lives text, blinks the icon and the
 * text, and vibrates. At 0 lives the note stays on screen blinking and play stops; otherwise the
 * note is removed. A pressed note past the line is removed without penalty. Each list is scanned
 * while holding its own lock.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.List;

class MissChecker extends Handler {
    final SYNCActivity activity;

    MissChecker(SYNCActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        List leftLock = this.activity.leftNotes;
        // Locking the list object holds back other code that locks the same list while the
        // iterator walks it; removals go through iterator.remove so the walk can continue.
        synchronized(leftLock) {
            Iterator iterator = this.activity.leftNotes.iterator();

            while(iterator.hasNext()) {
                PianoImageView note = (PianoImageView)iterator.next();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                // Requiring running means that once lives hit 0 and running is cleared, later
                // notes in this scan or later scans cost nothing.
                if((double)params.topMargin >= this.activity.missLineY && !note.pressed && this.activity.running) {
                    --this.activity.lives;
                    this.activity.tempoText.setText(String.valueOf(this.activity.lives));
                    // At 0 lives the missed note is kept in the list and on screen for the end
                    // animation.
                    if (this.activity.lives == 0) {
                        Animation slide = null;
                        // Tall notes slide up by their height minus one line unit; e.g. a height
                        // of 250 and a lineUnit of 100 move the note up 150 px.
                        if ((double) note.getHeight() > 2.0D * this.activity.lineUnit) {
                            slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (-note.getHeight() + this.activity.lineUnit));
                            ((Animation) slide).setDuration(500L);
                        }

                        Animation blink = new AlphaAnimation(1.0F, 0.5F);
                        blink.setDuration(100L);
                        blink.setRepeatCount(10);
                        AnimationSet set = new AnimationSet(true);
                        set.setInterpolator(new LinearInterpolator());
                        set.setFillEnabled(true);
                        set.setFillAfter(true);
                        // The same height test as above, so slide is never null when it is added.
                        if ((double) note.getHeight() > 2.0D * this.activity.lineUnit) {
                            set.addAnimation((Animation) slide);
                        }

                        set.addAnimation(blink);
                        note.startAnimation(set);
                        this.activity.running = false;
                        // The end step comes 1500 ms later, through finishHandler message 0.
                        this.activity.finishHandler.sendEmptyMessageDelayed(0, 1500L);
                    } else {
                        // The note leaves the layout and the list together, so it is neither drawn
                        // nor checked again.
                        this.activity.gameLayout.removeView(note);
                        iterator.remove();
                        note.destroyDrawingCache();
                    }

                    // This feedback runs for every counted miss, including the one that stops
                    // play.
                    Animation warning = new AlphaAnimation(1.0F, 0.5F);
                    warning.setDuration(100L);
                    warning.setRepeatCount(10);
                    this.activity.iconView.startAnimation(warning);
                    this.activity.tempoText.startAnimation(warning);
                    this.activity.vibrator.vibrate(200L);
                } else if (params.topMargin > this.activity.missLineY && note.pressed) {
                    this.activity.gameLayout.removeView(note);
                    iterator.remove();
                    note.destroyDrawingCache();
                }
            }
        }

        // The right list follows the same rules, except that a final missed note only blinks and
        // never slides.
        List rightLock = this.activity.rightNotes;
        synchronized(rightLock) {
            Iterator iterator = this.activity.rightNotes.iterator();

            while(iterator.hasNext()) {
                PianoImageView note = (PianoImageView)iterator.next();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                if((double)params.topMargin >= this.activity.missLineY && !note.pressed && this.activity.running) {
                    --this.activity.lives;
                    this.activity.tempoText.setText(String.valueOf(this.activity.lives));
                    if(this.activity.lives == 0) {
                        Animation blink = new AlphaAnimation(1.0F, 0.5F);
                        blink.setDuration(100L);
                        blink.setRepeatCount(10);
                        AnimationSet set = new AnimationSet(true);
                        set.setInterpolator(new LinearInterpolator());
                        set.setFillEnabled(true);
                        set.setFillAfter(true);
                        set.addAnimation(blink);
                        note.startAnimation(set);
                        this.activity.running = false;
                        this.activity.finishHandler.sendEmptyMessageDelayed(0, 1500L);
                    } else {
                        this.activity.gameLayout.removeView(note);
                        iterator.remove();
                        note.destroyDrawingCache();
                    }

                    Animation warning = new AlphaAnimation(1.0F, 0.5F);
                    warning.setDuration(100L);
                    warning.setRepeatCount(10);
                    this.activity.iconView.startAnimation(warning);
                    this.activity.tempoText.startAnimation(warning);
                    this.activity.vibrator.vibrate(200L);
                } else if (params.topMargin > this.activity.missLineY && note.pressed) {
                    this.activity.gameLayout.removeView(note);
                    iterator.remove();
                    note.destroyDrawingCache();
                }
            }
        }
    }
}
