/*
 * Turns each tick's group of notes into falling views on the game layer. handleMessage reads the
 * group at message.what and builds one or two PianoImageViews with a shrink-in drop animation. It
 * registers each view in activeBubbles and then starts its animation; the listener chosen here
 * later moves the view on to fallingNotes or slidingNotes. Group size, GameConfig.bpm and the gap
 * to the next non-empty tick decide the shape built. Each built view raises maxBeats and sets
 * lastTickTime to the tick.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

class ItemLayoutHandler extends Handler {
    final Acclerator_FulledSYNCActivity activity;

    ItemLayoutHandler(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity) {
        super();
        activity = acclerator_fulledsyncactivity;
    }

    /**
     * noteGroups must hold a list of int[] at message.what. Entry [0] goes to keyToGroup, [1] is
     * the note's tick and [2] is a hold block's pixel length. An empty list matches no branch and
     * builds nothing.
     */
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        ArrayList arraylist = (ArrayList) activity.noteGroups.get(what);
        // A single note, so the loop body runs once, with index 0.
        if (arraylist.size() == 1) {
            for (int index = 0; index < arraylist.size(); index++) {
                int column = activity.keyToGroup(((int[]) arraylist.get(index))[0]);
                int tick = ((int[]) arraylist.get(index))[1];
                // Each drop moves the view down songSpeed pixels and grows it from a tenth to full
                // size about its centre, both over bpmDelay ms with one shared linear
                // interpolator. Fill-after keeps the end state until the listener takes over.
                TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.songSpeed);
                translateanimation.setDuration(activity.bpmDelay);
                translateanimation.setFillEnabled(true);
                translateanimation.setFillAfter(true);
                ScaleAnimation scaleanimation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
                scaleanimation.setDuration(activity.bpmDelay);
                scaleanimation.setFillEnabled(true);
                scaleanimation.setFillAfter(true);
                AnimationSet animationset = new AnimationSet(true);
                animationset.setInterpolator(new LinearInterpolator());
                animationset.setFillEnabled(true);
                animationset.setFillAfter(true);
                animationset.addAnimation(translateanimation);
                animationset.addAnimation(scaleanimation);
                animationset.setAnimationListener(new ItemDropListener(this));
                // find the next tick that has notes
                int nextTick = what;
                // The scan stops at the first later tick with a group, or at GameConfig.lastTick.
                // For example, what 960 with groups at 960 and 1440 ends at 1440. If what is
                // already at or past lastTick, nextTick stays what and the gap is 0.
                while (nextTick < GameConfig.lastTick) {
                    nextTick++;
                    if (activity.noteGroups.get(nextTick) != null) {
                        break;
                    }
                }

                // This is reached only when the scan hits lastTick without a group; then no view
                // is made for this note.
                if (activity.noteGroups.get(nextTick) == null) {
                    continue;
                }
                PianoImageView mynoteimageview = new PianoImageView(activity);
                // The first entry of the next group gives the column the following note sits in.
                int nextColumn = activity.keyToGroup(((int[]) ((ArrayList) activity.noteGroups.get(Integer.valueOf(nextTick))).get(0))[0]);
                android.widget.FrameLayout.LayoutParams layoutparams;
                // Long gaps pick a sprite by the direction to the next note's column, and frame 0
                // or 1 marks the view for slidingNotes in ItemDropListener.
                if (nextTick - what > GameConfig.resolution && nextColumn > column) {
                    // With resolution 480, what 960 and nextTick 1920, the gap is 960. A next
                    // column of 5 against column 2 gives sprite 11 and frame 0, while a next
                    // column of 1 would give sprite 10 and frame 1.
                    AnimationDrawable animationdrawable = activity.createAnimation4(11);
                    activity.setBackgroundCompat(mynoteimageview, animationdrawable);
                    animationdrawable.start();
                    layoutparams = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, (int) activity.unit);
                    // Long-gap views add 24 to maxBeats, and short notes add 4.
                    activity.maxBeats = activity.maxBeats + 24;
                    layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutparams.leftMargin = activity.laneWidth * column;
                    layoutparams.topMargin = 0;
                    // height holds the view's left offset, laneWidth times column, not a pixel
                    // height.
                    mynoteimageview.height = activity.laneWidth * column;
                    mynoteimageview.column = column;
                    mynoteimageview.frame = 0;
                    // progressStep grows only on this rightward branch.
                    activity.progressStep = activity.progressStep + 1;
                } else if (nextTick - what > GameConfig.resolution && nextColumn < column) {
                    AnimationDrawable animationdrawable1 = activity.createAnimation4(10);
                    activity.setBackgroundCompat(mynoteimageview, animationdrawable1);
                    animationdrawable1.start();
                    layoutparams = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, (int) activity.unit);
                    activity.maxBeats = activity.maxBeats + 24;
                    layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutparams.leftMargin = activity.laneWidth * column;
                    layoutparams.topMargin = 0;
                    mynoteimageview.height = activity.laneWidth * column;
                    mynoteimageview.column = column;
                    mynoteimageview.frame = 1;
                } else if (nextTick - what > GameConfig.resolution) {
                    // Same or equal column after a long gap gives a hold block sized by entry [2].
                    // It is placed that many pixels above the top edge so it slides into view, and
                    // velocity 1 makes ItemDropListener land it by its height.
                    activity.setBackgroundCompat(mynoteimageview, MyiApplication.longDropBlock);
                    layoutparams = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, ((int[]) arraylist.get(index))[2]);
                    activity.maxBeats = activity.maxBeats + 24;
                    layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutparams.leftMargin = activity.laneWidth * column;
                    layoutparams.topMargin = -((int[]) arraylist.get(index))[2];
                    mynoteimageview.height = activity.laneWidth * column;
                    mynoteimageview.column = column;
                    mynoteimageview.velocity = 1;
                    int noteLength = ((int[]) arraylist.get(index))[2];
                    mynoteimageview.progress = noteLength;
                } else {
                    // A short gap gives a random sprite, index 0 to 4, one unit tall.
                    AnimationDrawable animationdrawable2 = activity.createAnimation4(activity.random.nextInt(5));
                    activity.setBackgroundCompat(mynoteimageview, animationdrawable2);
                    animationdrawable2.start();
                    layoutparams = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, (int) activity.unit);
                    activity.maxBeats = activity.maxBeats + 4;
                    layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutparams.leftMargin = activity.laneWidth * column;
                    layoutparams.topMargin = 0;
                    mynoteimageview.height = activity.laneWidth * column;
                    mynoteimageview.column = column;
                }
                // lastTickTime records the group's tick what, not the entry's own tick in [1].
                activity.lastTickTime = what;
                // subList gives a one-entry view backed by the group list.
                mynoteimageview.notes = arraylist.subList(index, index + 1);
                mynoteimageview.lastTick = tick;
                mynoteimageview.noteOffset = what;
                // The view joins activeBubbles before its animation starts, so it is already
                // queued when a listener's onAnimationEnd reads the list's head.
                synchronized (activity.activeBubbles) {
                    activity.activeBubbles.add(mynoteimageview);
                }
                activity.gameLayer.addView(mynoteimageview, layoutparams);
                mynoteimageview.startAnimation(animationset);
            }
            return;
        }
        // A chord below 130 bpm always gives two views, one in columns 0 to 2 and one in columns 4
        // to 6. Only entries 0 and 1 set their ticks and sizes, while all entries are split
        // between their notes.
        if (arraylist.size() > 1 && GameConfig.bpm < 130F) {
            // One sprite index from 5 to 9 is shared by both chord notes.
            int animationIndex = 5 + activity.random.nextInt(5);
            // find the next tick that has notes
            int nextTick = what;
            while (nextTick < GameConfig.lastTick) {
                nextTick++;
                if (activity.noteGroups.get(nextTick) != null) {
                    break;
                }
            }

            // If the scan finds no later group, no view is built for the chord.
            if (activity.noteGroups.get(nextTick) == null) {
                return;
            }
            // A gap over twice resolution turns the pair into two hold blocks.
            if (nextTick - what > GameConfig.resolution * 2.0F) {
                // With resolution 480, a gap over 960 ticks gives blocks; a gap of exactly 960
                // takes the short-note path below.
                for (int index = 0; index < 2; index++) {
                    int tick = ((int[]) arraylist.get(index))[1];
                    // The keyToGroup result is not used, because columns here are random.
                    activity.keyToGroup(((int[]) arraylist.get(index))[0]);
                    TranslateAnimation translateanimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.songSpeed);
                    translateanimation1.setDuration(activity.bpmDelay);
                    translateanimation1.setFillEnabled(true);
                    translateanimation1.setFillAfter(true);
                    ScaleAnimation scaleanimation1 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
                    scaleanimation1.setDuration(activity.bpmDelay);
                    scaleanimation1.setFillEnabled(true);
                    scaleanimation1.setFillAfter(true);
                    AnimationSet animationset1 = new AnimationSet(true);
                    animationset1.setInterpolator(new LinearInterpolator());
                    animationset1.setFillEnabled(true);
                    animationset1.setFillAfter(true);
                    animationset1.addAnimation(translateanimation1);
                    animationset1.addAnimation(scaleanimation1);
                    animationset1.setAnimationListener(new ItemDropPoolListener(this));
                    PianoImageView mynoteimageview1 = new PianoImageView(activity);
                    mynoteimageview1.velocity = 1;
                    activity.setBackgroundCompat(mynoteimageview1, MyiApplication.longDropBlock);
                    android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, ((int[]) arraylist.get(index))[2]);
                    layoutparams1.gravity = Gravity.TOP | Gravity.LEFT;
                    mynoteimageview1.lastTick = tick;
                    mynoteimageview1.noteOffset = what;
                    // The first block takes a column from 0 to 2 and the first half of the group;
                    // the second takes a column from 4 to 6 and the rest. With three entries, the
                    // halves hold one and two entries.
                    if (index == 0) {
                        int column = activity.random.nextInt(3);
                        mynoteimageview1.height = column;
                        layoutparams1.leftMargin = activity.laneWidth * column;
                        layoutparams1.topMargin = -((int[]) arraylist.get(index))[2];
                        mynoteimageview1.height = activity.laneWidth * column;
                        mynoteimageview1.column = column;
                        mynoteimageview1.notes = arraylist.subList(0, arraylist.size() / 2);
                    } else {
                        int column = activity.random.nextInt(3) + 4;
                        mynoteimageview1.height = column;
                        layoutparams1.leftMargin = activity.laneWidth * column;
                        layoutparams1.topMargin = -((int[]) arraylist.get(index))[2];
                        mynoteimageview1.height = activity.laneWidth * column;
                        mynoteimageview1.column = column;
                        mynoteimageview1.notes = arraylist.subList(arraylist.size() / 2, arraylist.size());
                    }
                    synchronized (activity.activeBubbles) {
                        activity.activeBubbles.add(mynoteimageview1);
                    }
                    // Each block adds 24 to maxBeats.
                    activity.maxBeats = activity.maxBeats + 24;
                    activity.gameLayer.addView(mynoteimageview1, layoutparams1);
                    mynoteimageview1.startAnimation(animationset1);
                    activity.lastTickTime = what;

                }

                return;
            }
            // Declared outside the loop, so the second note can read the column chosen for the
            // first.
            int leftColumn = 0;
            for (int index = 0; index < 2; index++) {
                int key = ((int[]) arraylist.get(index))[0];
                int tick = ((int[]) arraylist.get(index))[1];
                TranslateAnimation translateanimation2 = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.songSpeed);
                translateanimation2.setDuration(activity.bpmDelay);
                translateanimation2.setFillEnabled(true);
                translateanimation2.setFillAfter(true);
                ScaleAnimation scaleanimation2 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
                scaleanimation2.setDuration(activity.bpmDelay);
                scaleanimation2.setFillEnabled(true);
                scaleanimation2.setFillAfter(true);
                AnimationSet animationset2 = new AnimationSet(true);
                animationset2.setInterpolator(new LinearInterpolator());
                animationset2.setFillEnabled(true);
                animationset2.setFillAfter(true);
                animationset2.addAnimation(translateanimation2);
                animationset2.addAnimation(scaleanimation2);
                animationset2.setAnimationListener(new ItemDropSimpleListener(this));
                PianoImageView mynoteimageview2 = new PianoImageView(activity);
                AnimationDrawable animationdrawable3 = activity.createAnimation4(animationIndex);
                activity.setBackgroundCompat(mynoteimageview2, animationdrawable3);
                animationdrawable3.start();
                android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, (int) activity.unit);
                layoutparams2.gravity = Gravity.TOP | Gravity.LEFT;
                // The right note sits four lanes right of the left one; for example, left column 1
                // puts it in column 5. speed is 1 for the left note and 0 for the right.
                if (index == 0) {
                    leftColumn = activity.random.nextInt(3);
                    // height first gets the bare column and is then overwritten with the pixel
                    // offset laneWidth * column.
                    mynoteimageview2.height = leftColumn;
                    layoutparams2.leftMargin = activity.laneWidth * leftColumn;
                    layoutparams2.topMargin = 0;
                    mynoteimageview2.height = activity.laneWidth * leftColumn;
                    mynoteimageview2.notes = arraylist.subList(0, arraylist.size() / 2);
                    mynoteimageview2.speed = 1;
                } else {
                    int rightColumn = leftColumn + 4;
                    mynoteimageview2.height = rightColumn;
                    layoutparams2.leftMargin = activity.laneWidth * rightColumn;
                    layoutparams2.topMargin = 0;
                    mynoteimageview2.height = rightColumn * activity.laneWidth;
                    mynoteimageview2.notes = arraylist.subList(arraylist.size() / 2, arraylist.size());
                    mynoteimageview2.speed = 0;

                }
                mynoteimageview2.lastTick = tick;
                mynoteimageview2.noteOffset = what;
                synchronized (activity.activeBubbles) {
                    activity.activeBubbles.add(mynoteimageview2);
                }
                activity.maxBeats = activity.maxBeats + 4;
                activity.gameLayer.addView(mynoteimageview2, layoutparams2);
                mynoteimageview2.startAnimation(animationset2);
                activity.lastTickTime = what;
            }

            return;
        }
        // A chord at 130 bpm or more gives one view in a random column from 0 to 5, which carries
        // the whole group, and ItemDropFinalListener lands it. Unlike the other branches, this one
        // sets no lastTick and needs no later group.
        if (arraylist.size() > 1 && GameConfig.bpm >= 130F && activity.noteGroups.get(what) != null) {
            TranslateAnimation translateanimation3 = new TranslateAnimation(0.0F, 0.0F, 0.0F, activity.songSpeed);
            translateanimation3.setDuration(activity.bpmDelay);
            translateanimation3.setFillEnabled(true);
            translateanimation3.setFillAfter(true);
            ScaleAnimation scaleanimation3 = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, 1, 0.5F, 1, 0.5F);
            scaleanimation3.setDuration(activity.bpmDelay);
            scaleanimation3.setFillEnabled(true);
            scaleanimation3.setFillAfter(true);
            AnimationSet animationset3 = new AnimationSet(true);
            animationset3.setInterpolator(new LinearInterpolator());
            animationset3.setFillEnabled(true);
            animationset3.setFillAfter(true);
            animationset3.addAnimation(translateanimation3);
            animationset3.addAnimation(scaleanimation3);
            animationset3.setAnimationListener(new ItemDropFinalListener(this));
            PianoImageView mynoteimageview3 = new PianoImageView(activity);
            AnimationDrawable animationdrawable4 = activity.createAnimation4(activity.random.nextInt(5));
            activity.setBackgroundCompat(mynoteimageview3, animationdrawable4);
            animationdrawable4.start();
            android.widget.FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(activity.laneWidth, (int) activity.unit);
            layoutparams3.gravity = Gravity.TOP | Gravity.LEFT;
            int column = activity.random.nextInt(6);
            mynoteimageview3.height = column;
            layoutparams3.leftMargin = activity.laneWidth * column;
            layoutparams3.topMargin = 0;
            mynoteimageview3.height = column * activity.laneWidth;
            // notes is the group list itself, not a subList.
            mynoteimageview3.notes = arraylist;
            mynoteimageview3.speed = 1;
            mynoteimageview3.noteOffset = what;
            synchronized (activity.activeBubbles) {
                activity.activeBubbles.add(mynoteimageview3);
            }
            activity.maxBeats = activity.maxBeats + 4;
            activity.gameLayer.addView(mynoteimageview3, layoutparams3);
            mynoteimageview3.startAnimation(animationset3);
            activity.lastTickTime = what;

        }
    }
}
