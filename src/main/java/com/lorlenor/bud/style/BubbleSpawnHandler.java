/*
 * Turns the notes stored for one tick into bubble views on the ScaleActivity game layer, which the
 * player can tap or swipe. handleMessage reads the tick from msg.what and looks up its list of
 * {note, sound} pairs in noteMap. It then picks one of three layouts. A single tap gives one
 * bubble, whose kind depends on how far away and in which lane the next tick with notes lies.
 * Several taps below 130 BPM give two paired bubbles, and several taps at 130 BPM or more give one
 * bubble holding them all. Each new bubble goes into activeNotes (under its lock) or fallingNotes,
 * and raises totalNotesInSong.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Built with the no-argument Handler constructor, so it handles messages on the looper of the
 * thread that creates it; since it adds views, that must be the UI thread.
 */
class BubbleSpawnHandler 
extends Handler {
    final ScaleActivity activity;

    BubbleSpawnHandler(ScaleActivity activityIn) {
        this.activity = activityIn;
    }

    @Override
    public void handleMessage(Message msg) {
        PianoImageView bubbleView;
        int randomFrame;
        super.handleMessage(msg);
        // msg.what carries the song tick. Its noteMap entry must exist, because size() is called
        // on it. Each int[] holds a note id at [0] and a sound id at [1].
        int offset = msg.what;
        ArrayList<int[]> taps = this.activity.noteMap.get(offset);
        this.activity.progressBar.setProgress(ScaleActivity.songTime + this.activity.leadTicks);
        if (taps.size() == 1) {
            int i = 0;
            while (i < taps.size()) {
                int nextKey;
                int lane = this.activity.getNoteGroup(taps.get(i)[0]);
                int soundId = taps.get(i)[1];
                // Grows from 10% to full size around the view's own centre (pivot type 1 is
                // Animation.RELATIVE_TO_SELF). It runs a fixed 400 ms here, while the chord
                // branches use noteDuration. Fill is enabled but not kept after the end.
                ScaleAnimation anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                anim.setDuration(400L);
                anim.setFillEnabled(true);
                anim.setFillAfter(false);
                // find the next tick that has notes
                for (nextKey = offset; nextKey < GameConfig.lastTick && this.activity.noteMap.get(++nextKey) == null; nextKey = nextKey) {
                }
                // The scan stops at the first later tick with notes, or at GameConfig.lastTick.
                // For example, offset 10 with the next notes at 13 leaves nextKey at 13 and a gap
                // of 3. If no later tick has notes, this tap spawns nothing.
                if (this.activity.noteMap.get(nextKey) != null) {
                    FrameLayout.LayoutParams params;
                    bubbleView = new PianoImageView(this.activity);
                    int nextLane = this.activity.getNoteGroup(this.activity.noteMap.get(nextKey).get(0)[0]);
                    // A gap wider than slideGap toward a higher lane makes a slide bubble with
                    // frame 0, which BubbleTouchListener clears on a rightward swipe of more than
                    // 8 px. It is added to fallingNotes rather than activeNotes.
                    if (nextKey - offset > GameConfig.slideGap && nextLane > lane) {
                        AnimationDrawable anim2 = this.activity.createSparkAnimation(0x0B);
                        this.activity.setBackgroundCompat(bubbleView, anim2);
                        anim2.start();
                        params = new FrameLayout.LayoutParams(MyiApplication.speedLevel, MyiApplication.speedLevel);
                        // Slide bubbles add 24 to totalNotesInSong, the most a swipe can score in
                        // BubbleTouchListener. Tap bubbles add 4, the most a tap can score.
                        this.activity.totalNotesInSong += 0x18;
                        params.gravity = 0x33;
                        // nextInt(17) + 1 gives a slot key from 1 to 17 into lanePositionMap,
                        // whose {left, top} pair places the bubble.
                        randomFrame = this.activity.random.nextInt(0x11) + 1;
                        params.leftMargin = this.activity.lanePositionMap.get(randomFrame)[0];
                        params.topMargin = this.activity.lanePositionMap.get(randomFrame)[1];
                        bubbleView.height = this.activity.laneWidth * lane;
                        bubbleView.height = lane;
                        bubbleView.frame = 0;
                        this.activity.stageIndex++;
                        this.activity.fallingNotes.add(bubbleView);
                    } else if (nextKey - offset > GameConfig.slideGap && nextLane < lane) {
                        AnimationDrawable anim2 = this.activity.createSparkAnimation(0x0A);
                        this.activity.setBackgroundCompat(bubbleView, anim2);
                        anim2.start();
                        params = new FrameLayout.LayoutParams(MyiApplication.speedLevel, MyiApplication.speedLevel);
                        this.activity.totalNotesInSong += 0x18;
                        params.gravity = 0x33;
                        randomFrame = this.activity.random.nextInt(0x11) + 1;
                        params.leftMargin = this.activity.lanePositionMap.get(randomFrame)[0];
                        params.topMargin = this.activity.lanePositionMap.get(randomFrame)[1];
                        bubbleView.height = this.activity.laneWidth * lane;
                        bubbleView.height = lane;
                        bubbleView.frame = 1;
                        this.activity.fallingNotes.add(bubbleView);
                    } else {
                        // Spark variants 0 to 4 are used for plain tap bubbles.
                        AnimationDrawable spark = this.activity.createSparkAnimation(this.activity.random.nextInt(5));
                        this.activity.setBackgroundCompat(bubbleView, spark);
                        spark.start();
                        params = new FrameLayout.LayoutParams(MyiApplication.speedLevel, MyiApplication.speedLevel);
                        this.activity.totalNotesInSong += 4;
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        randomFrame = this.activity.random.nextInt(17) + 1;
                        params.leftMargin = this.activity.lanePositionMap.get(randomFrame)[0];
                        params.topMargin = this.activity.lanePositionMap.get(randomFrame)[1];
                        bubbleView.height = this.activity.laneWidth * lane;
                        bubbleView.height = lane;
                        // a far-off next note in the same lane makes a held bubble
                        bubbleView.column = randomFrame - 1;
                        // velocity 1 makes BubbleTouchListener call scoreHit on touch instead of
                        // updateLane. column, the slot key minus one (0 to 16), is the
                        // lanePositions index it then writes.
                        bubbleView.velocity = nextKey - offset > GameConfig.slideGap ? 1 : 0;
                        List list = this.activity.activeNotes;
                        // Locked because BubbleTouchListener removes from activeNotes under the
                        // same lock.
                        synchronized (list) {
                            this.activity.activeNotes.add(bubbleView);
                        }
                    }
                    // Every spawn branch sets this, so lastFrameTime holds the tick of the latest
                    // bubble.
                    this.activity.lastFrameTime = offset;
                    // The bubble gets a one-element view of taps at index i, so touch code sees
                    // only this tap. lastTick receives the sound id.
                    bubbleView.notes = taps.subList(i, i + 1);
                    bubbleView.lastTick = soundId;
                    bubbleView.noteOffset = offset;
                    this.activity.gameLayer.addView(bubbleView, params);
                    bubbleView.startAnimation(anim);
                }
                i++;
            }
        } else if (taps.size() > 1 && GameConfig.bpm < 130.0f) {
            int duration;
            int i = this.activity.random.nextInt(5);
            this.activity.random.nextInt(2);
            // This is the same forward scan as the single-tap branch, and nothing spawns when no
            // later tick has notes. The loop variable holds that tick.
            for (duration = offset; duration < GameConfig.lastTick && this.activity.noteMap.get(++duration) == null; duration = duration) {
            }
            if (this.activity.noteMap.get(duration) != null) {
                int baseRow = 0;
                // randomSlot (1 to 8) places the first bubble, and the second uses randomSlot + 9
                // (10 to 17). For example, randomSlot 3 gives slots 3 and 12.
                int randomSlot = this.activity.random.nextInt(8) + 1;
                int frame = 0;
                // Exactly two bubbles are made, reading taps 0 and 1 for their sound ids; the size
                // > 1 test guarantees both exist.
                while (frame < 2) {
                    int noteId = taps.get(frame)[0];
                    int soundId = taps.get(frame)[1];
                    ScaleAnimation anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
                    anim.setDuration(this.activity.noteDuration);
                    anim.setFillEnabled(true);
                    anim.setFillAfter(false);
                    bubbleView = new PianoImageView(this.activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyiApplication.speedLevel, MyiApplication.speedLevel);
                    params.gravity = 0x33;
                    if (frame == 0) {
                        AnimationDrawable anim2 = this.activity.createSparkAnimation(i + 5);
                        this.activity.setBackgroundCompat(bubbleView, anim2);
                        anim2.start();
                        // baseRow (0 to 2) is picked once, on the first pass, and reused by the
                        // second bubble.
                        baseRow = this.activity.random.nextInt(3);
                        params.leftMargin = this.activity.lanePositionMap.get(randomSlot)[0];
                        params.topMargin = this.activity.lanePositionMap.get(randomSlot)[1];
                        bubbleView.height = baseRow;
                        bubbleView.height = this.activity.laneWidth * baseRow;
                        // Taps are split at size / 2. With 3 taps, the first bubble gets index 0
                        // and the second gets indices 1 and 2. speed is 1 for the first bubble and
                        // 0 for the second.
                        bubbleView.notes = taps.subList(0, taps.size() / 2);
                        bubbleView.speed = 1;
                        // frame 10 matches neither swipe direction tested in BubbleTouchListener.
                        bubbleView.frame = 10;
                    } else {
                        AnimationDrawable anim2 = this.activity.createSparkAnimation(i + 5);
                        this.activity.setBackgroundCompat(bubbleView, anim2);
                        anim2.start();
                        // the second half sits four rows below the first
                        int row = bubbleView.height = baseRow + 4;
                        params.leftMargin = this.activity.lanePositionMap.get(randomSlot + 9)[0];
                        params.topMargin = this.activity.lanePositionMap.get(randomSlot + 9)[1];
                        // For example, baseRow 2 gives the second bubble laneWidth * 6.
                        bubbleView.height = this.activity.laneWidth * row;
                        bubbleView.notes = taps.subList(taps.size() / 2, taps.size());
                        bubbleView.speed = 0;
                        bubbleView.frame = 10;
                    }
                    bubbleView.lastTick = soundId;
                    bubbleView.noteOffset = offset;
                    // Each chord bubble adds 4, so a pair adds 8.
                    this.activity.totalNotesInSong += 4;
                    this.activity.gameLayer.addView(bubbleView, params);
                    bubbleView.startAnimation(anim);
                    this.activity.lastFrameTime = offset;
                    List list = this.activity.activeNotes;
                    synchronized (list) {
                        this.activity.activeNotes.add(bubbleView);
                    }
                    frame++;
                }
            }
        } else if (taps.size() > 1 && GameConfig.bpm >= 130.0f && this.activity.noteMap.get(offset) != null) {
            ScaleAnimation anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
            anim.setDuration(this.activity.noteDuration);
            anim.setFillEnabled(true);
            anim.setFillAfter(false);
            bubbleView = new PianoImageView(this.activity);
            AnimationDrawable anim2 = this.activity.createSparkAnimation(this.activity.random.nextInt(5));
            this.activity.setBackgroundCompat(bubbleView, anim2);
            anim2.start();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyiApplication.speedLevel, MyiApplication.speedLevel);
            params.gravity = 0x33;
            // A random row from 0 to 5, scaled by laneWidth below; the slot key runs from 1 to 17.
            randomFrame = bubbleView.height = this.activity.random.nextInt(6);
            int randomSlot = this.activity.random.nextInt(17) + 1;
            params.leftMargin = this.activity.lanePositionMap.get(randomSlot)[0];
            params.topMargin = this.activity.lanePositionMap.get(randomSlot)[1];
            bubbleView.height = this.activity.laneWidth * randomFrame;
            // The whole list is attached, so a touch processes every note of the chord.
            bubbleView.notes = taps;
            bubbleView.speed = 1;
            bubbleView.noteOffset = offset;
            List list = this.activity.activeNotes;
            synchronized (list) {
                this.activity.activeNotes.add(bubbleView);
            }
            this.activity.totalNotesInSong += 4;
            this.activity.gameLayer.addView(bubbleView, params);
            bubbleView.startAnimation(anim);
            this.activity.lastFrameTime = offset;
        }
    }
}
