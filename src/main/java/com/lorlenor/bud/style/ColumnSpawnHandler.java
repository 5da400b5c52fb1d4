/*
 * Turns one slot of activity.frontMelody, indexed by the message's what, into falling bubbles. The
 * slot is an ArrayList of int arrays: [0] goes through getLaneIndex, [1] is kept as a tick, and
 * [2] sets a long drop's height. A single-note slot looks ahead to the next non-null slot and
 * picks a side bubble, a long drop or a short bubble from the gap and the lane direction. A chord
 * below 130 bpm becomes two bubbles in mirrored lane groups, while at 130 bpm or more it becomes
 * one bubble carrying every note. Each bubble joins holdNotes, is laid out at the top of
 * gameLayout and starts a grow-and-drop animation whose end listener moves it on. maxScore grows
 * by 4 per short bubble and 24 per long or side one.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Spawns the falling bubbles for the time slot given as the message's what, choosing single,
 * paired, long-drop or side bubbles from the notes of this slot and the next occupied one.
 */
class ColumnSpawnHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // The slot for what must be non-null, or the size check throws. An empty list matches no
        // branch, so nothing spawns.
        ArrayList<int[]> scrollingBlocks = (ArrayList<int[]>) activity.frontMelody.get(what);
        // Exactly one note, so the loop below runs once with i = 0.
        if (scrollingBlocks.size() == 1) {
        for (int i = 0; i < scrollingBlocks.size(); i++) {
            int lane = activity.getLaneIndex(scrollingBlocks.get(i)[0]);
            int tick = scrollingBlocks.get(i)[1];
            // Over noteGap ms the bubble moves down speed pixels while growing from 10% to full
            // size about its centre. Fill-after keeps the end frame drawn until the listener
            // writes the real position.
            Animation animation = new TranslateAnimation(0, 0, 0, (float) activity.speed);
            animation.setDuration(activity.noteGap);
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            ScaleAnimation scale = new ScaleAnimation((float) 0.1, 1, (float) 0.1, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(activity.noteGap);
            scale.setFillEnabled(true);
            scale.setFillAfter(true);
            AnimationSet animationSets = new AnimationSet(true);
            animationSets.setInterpolator(new LinearInterpolator());
            animationSets.setFillEnabled(true);
            animationSets.setFillAfter(true);
            animationSets.addAnimation(animation);
            animationSets.addAnimation(scale);
            // ClassifyEndListener files the bubble by its frame value once the drop ends, so the
            // frame set in the branches below decides its next list.
            animationSets.setAnimationListener(new ClassifyEndListener(this));
            int next = what;
            // The pre-increment starts the search at what + 1. The loop stops at the first slot
            // that is not null, or at lastTick.
            while (next < GameConfig.lastTick && activity.frontMelody.get(++next) == null) {
                // advance to the next time slot that holds notes
            }
            // If no later slot holds notes, the search stops at lastTick. If that slot is empty
            // too, this note spawns nothing.
            if (activity.frontMelody.get(next) != null) {
                final PianoImageView bubble = new PianoImageView(activity);
                // Only the first note of the next occupied slot decides the direction.
                int nextLane = activity.getLaneIndex(((ArrayList<int[]>) activity.frontMelody.get(next)).get(0)[0]);
                FrameLayout.LayoutParams params;
                // A gap over resolution towards a higher lane gives a side bubble with frame 0.
                // With resolution 480, what 960 and next 1920 the gap is 960, so a step from lane
                // 2 to lane 4 lands here.
                if ((next - what) > GameConfig.resolution && nextLane > lane) {
                    AnimationDrawable frames = activity.createFourFrameAnim(11);
                    activity.setBackgroundCompat(bubble, frames);
                    frames.start();
                    params = new FrameLayout.LayoutParams(activity.laneWidth, (int)activity.noteHeight);
                    activity.maxScore += 24;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.leftMargin = activity.laneWidth * lane;
                    params.topMargin = 0;
                    bubble.height = activity.laneWidth * lane;
                    bubble.height = lane;
                    bubble.frame = 0;
                    // judgeIndex advances only in this frame 0 case.
                    activity.judgeIndex++;
            } else if ((next - what) > GameConfig.resolution && nextLane < lane) {
                AnimationDrawable frames = activity.createFourFrameAnim(10);
                activity.setBackgroundCompat(bubble, frames);
                frames.start();
                params = new FrameLayout.LayoutParams(activity.laneWidth, (int)activity.noteHeight);
                activity.maxScore += 24;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = activity.laneWidth * lane;
                params.topMargin = 0;
                bubble.height = activity.laneWidth * lane;
                bubble.height = lane;
                bubble.frame = 1;
            } else if ((next - what) > GameConfig.resolution) {
                activity.setBackgroundCompat(bubble, MyiApplication.longDropBlock);
                params = new FrameLayout.LayoutParams(activity.laneWidth, scrollingBlocks.get(i)[2]);
                activity.maxScore += 24;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = activity.laneWidth * lane;
                params.topMargin = -scrollingBlocks.get(i)[2];
                bubble.height = activity.laneWidth * lane;
                bubble.column = lane;
                bubble.velocity = 1;
                bubble.progress = scrollingBlocks.get(i)[2];
            } else {
                AnimationDrawable frames = activity.createFourFrameAnim(activity.random.nextInt(5));
                activity.setBackgroundCompat(bubble, frames);
                frames.start();
                params = new FrameLayout.LayoutParams(activity.laneWidth, (int)activity.noteHeight);
                activity.maxScore += 4;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.leftMargin = activity.laneWidth * lane;
                params.topMargin = 0;
                bubble.height = activity.laneWidth * lane;
                bubble.height = lane;
            }
            // lastTime tracks the most recent slot that spawned a bubble.
            activity.lastTime = what;
            // ArrayList.subList returns a view, so the bubble shares this note entry with
            // frontMelody.
            bubble.notes = scrollingBlocks.subList(i, i + 1);
            bubble.lastTick = tick;
            bubble.noteOffset = what;
            // The bubble enters holdNotes before its animation starts, so the end listener, which
            // reads index 0, can find it.
            synchronized (activity.holdNotes) {
                activity.holdNotes.add(bubble);
            }
            activity.gameLayout.addView(bubble, params);
                bubble.startAnimation(animationSets);
            }
        }
            return;
        } else if (scrollingBlocks.size() > 1 && GameConfig.bpm < 130) {
            int diff = activity.random.nextInt(5) + 5;
            int next  = what;
            while (next < GameConfig.lastTick && activity.frontMelody.get(++next) == null) {
                // advance to the next time slot that holds notes
            }
            if (activity.frontMelody.get(next) != null) {
                // The gap must be more than twice resolution for the chord to become two long
                // drops.
                if ((next - what) > GameConfig.resolution * 2.0F) {
                    // Only the first two notes supply tick and height. The notes list is split at
                    // size / 2, so with three notes the left bubble carries one and the right
                    // bubble two.
                    for (int i = 0; i < 2; i++) {
                        int tick = scrollingBlocks.get(i)[1];
                        int lane = activity.getLaneIndex(scrollingBlocks.get(i)[0]);
                        Animation animation = new TranslateAnimation(0, 0, 0, (float) activity.speed);
                        animation.setDuration(activity.noteGap);
                        animation.setFillEnabled(true);
                        animation.setFillAfter(true);
                        ScaleAnimation scale = new ScaleAnimation((float) 0.1, 1, (float) 0.1, 1,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(activity.noteGap);
                        scale.setFillEnabled(true);
                        scale.setFillAfter(true);
                        AnimationSet animationSets = new AnimationSet(true);
                        animationSets.setInterpolator(new LinearInterpolator());
                        animationSets.setFillEnabled(true);
                        animationSets.setFillAfter(true);
                        animationSets.addAnimation(animation);
                        animationSets.addAnimation(scale);
                        // CollectEndListener sends each of these bubbles to fallingNotes whatever
                        // its frame.
                        animationSets.setAnimationListener(new CollectEndListener(this));
                        PianoImageView bubble = new PianoImageView(activity);
                        bubble.velocity = 1;
                        activity.setBackgroundCompat(bubble, MyiApplication.longDropBlock);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.laneWidth, scrollingBlocks.get(i)[2]);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        bubble.lastTick = tick;
                        bubble.noteOffset = what;
                        if (i == 0) {
                            // The left bubble takes a random lane from 0 to 2 and the right one,
                            // chosen independently, a lane from 4 to 6. The two never share a
                            // lane, and lane 3 stays empty.
                            lane = activity.random.nextInt(3);
                            bubble.height = lane;
                            params.leftMargin = activity.laneWidth * lane;
                            // A negative top margin of the bubble's own height starts it wholly
                            // above the layout.
                            params.topMargin = -scrollingBlocks.get(i)[2];
                            bubble.height = activity.laneWidth * lane;
                            bubble.column = lane;
                            bubble.notes = scrollingBlocks.subList(0, scrollingBlocks.size() / 2);
                        } else {
                            lane = activity.random.nextInt(3) + 4;
                            bubble.height = lane;
                            params.leftMargin = activity.laneWidth * lane;
                            params.topMargin = -scrollingBlocks.get(i)[2];
                            bubble.column = lane;
                            bubble.notes = scrollingBlocks.subList(scrollingBlocks.size() / 2, scrollingBlocks.size());
                        }
                        synchronized (activity.holdNotes) {
                            activity.holdNotes.add(bubble);
                        }
                        activity.maxScore += 24;
                        activity.gameLayout.addView(bubble, params);
                        bubble.startAnimation(animationSets);
                        activity.lastTime = what;
                    }
                } else {
                    // lane is declared outside the loop so the second bubble can mirror the first
                    // at lane + 4: lane 1 gives a partner in lane 5.
                    int lane = 0;
                    for (int i = 0; i < 2; i++) {
                        int key = scrollingBlocks.get(i)[0];
                        int tick = scrollingBlocks.get(i)[1];
                        Animation animation = new TranslateAnimation(0, 0, 0, (float) activity.speed);
                        animation.setDuration(activity.noteGap);
                        animation.setFillEnabled(true);
                        animation.setFillAfter(true);
                        ScaleAnimation scale = new ScaleAnimation((float) 0.1, 1, (float) 0.1, 1,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(activity.noteGap);
                        scale.setFillEnabled(true);
                        scale.setFillAfter(true);
                        AnimationSet animationSets = new AnimationSet(true);
                        animationSets.setInterpolator(new LinearInterpolator());
                        animationSets.setFillEnabled(true);
                        animationSets.setFillAfter(true);
                        animationSets.addAnimation(animation);
                        animationSets.addAnimation(scale);
                        // RecycleEndListener pins every bubble by its top edge at speed and sends
                        // it to fallingNotes.
                        animationSets.setAnimationListener(new RecycleEndListener(this));
                        PianoImageView bubble = new PianoImageView(activity);
                        AnimationDrawable frames = activity.createFourFrameAnim(diff);
                        activity.setBackgroundCompat(bubble, frames);
                        frames.start();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.laneWidth, (int)activity.noteHeight);
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        if (i == 0) {
                            lane = activity.random.nextInt(3);
                            bubble.height = lane;
                            params.leftMargin = activity.laneWidth * lane;
                            params.topMargin = 0;
                            bubble.height = activity.laneWidth * lane;
                            bubble.notes = scrollingBlocks.subList(0, scrollingBlocks.size() / 2);
                            // speed marks the pair member: 1 on the left bubble, 0 on the right.
                            bubble.speed = 1;
                        } else {
                            int pairedLane = lane + 4;
                            bubble.height = pairedLane;
                            params.leftMargin = activity.laneWidth * pairedLane;
                            params.topMargin = 0;
                            bubble.height = pairedLane * activity.laneWidth;
                            bubble.notes = scrollingBlocks.subList(scrollingBlocks.size() / 2, scrollingBlocks.size());
                            bubble.speed = 0;
                        }
                        bubble.lastTick = tick;
                        bubble.noteOffset = what;
                        synchronized (activity.holdNotes) {
                            activity.holdNotes.add(bubble);
                        }
                        activity.maxScore += 4;
                        activity.gameLayout.addView(bubble, params);
                        bubble.startAnimation(animationSets);
                        activity.lastTime = what;
                    }
                }
            }
            return;
        } else if (scrollingBlocks.size() > 1 && GameConfig.bpm >= 130) {
            // This reads the same slot as scrollingBlocks, which the size checks above already
            // required to be non-null.
            ArrayList<int[]> block = (ArrayList<int[]>) activity.frontMelody.get(what);
            if (block != null) {
                Animation animation = new TranslateAnimation(0, 0, 0, (float) activity.speed);
                animation.setDuration(activity.noteGap);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                ScaleAnimation scale = new ScaleAnimation((float) 0.1, 1, (float) 0.1, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(activity.noteGap);
                scale.setFillEnabled(true);
                scale.setFillAfter(true);
                AnimationSet animationSets = new AnimationSet(true);
                animationSets.setInterpolator(new LinearInterpolator());
                animationSets.setFillEnabled(true);
                animationSets.setFillAfter(true);
                animationSets.addAnimation(animation);
                animationSets.addAnimation(scale);
                animationSets.setAnimationListener(new ReleaseEndListener(this));
                PianoImageView bubble = new PianoImageView(activity);
                int keyNumber = activity.random.nextInt(5);
                AnimationDrawable frames = activity.createFourFrameAnim(keyNumber);
                activity.setBackgroundCompat(bubble, frames);
                frames.start();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.laneWidth, (int)activity.noteHeight);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                int lane = activity.random.nextInt(6);
                bubble.height = lane;
                params.leftMargin = activity.laneWidth * lane;
                params.topMargin = 0;
                bubble.height = lane * activity.laneWidth;
                // The whole slot list is attached, so this bubble carries every note of the chord,
                // and lastTick is left unset here.
                bubble.notes = block;
                bubble.speed = 1;
                bubble.noteOffset = what;
                synchronized (activity.holdNotes) {
                    activity.holdNotes.add(bubble);
                }
                activity.maxScore += 4;
                activity.gameLayout.addView(bubble, params);
                bubble.startAnimation(animationSets);
                activity.lastTime = what;
            }
        }
    }

    /**
     * Every branch reads frontMelody, lane geometry, timing and the shared note lists from this
     * activity.
     */
    ColumnSpawnHandler(AccleratorSYNCActivity activity) {
        this.activity = activity;
    }

    final AccleratorSYNCActivity activity;
}
