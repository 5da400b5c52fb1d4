/*
 * Turns one melody tick into falling note views. msg.what is a key into owner.melodyMap, and each
 * int[] entry there supplies a lane ([0]), a tick ([1]) and, for bars, a length in pixels ([2]).
 * One entry gives one note whose kind depends on the gap to the next tick with notes. Several
 * entries give two split notes below 130 bpm or one merged note at or above it. Each view joins
 * pendingNotes, is added to gameLayout and starts a drop-and-grow animation. That animation's
 * listener later moves the head of pendingNotes into fallingNotes or missedNotes.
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

// =====================================================================
//  作用: 根据旋律节点生成下落的音符视图及其动画
//  - 单个音符：一个音符块（与下一节点间隔大时为长条或转向块）
//  - 多个音符：按 bpm 拆成两个音符块或合并为一个
// =====================================================================

class ItemLayoutHandler2 extends Handler {

    final TwoRowSYNCActivity owner;

    ItemLayoutHandler2(TwoRowSYNCActivity owner) {
        this.owner = owner;
    }

    /** 处理音符生成消息：按该节点的音符数量和 bpm 创建对应的动画（单个/两个/合并）并添加到 gameLayout。 */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Callers must only send ticks that have notes, because melodyList.size() is called with
        // no null check.
        int noteIndex = msg.what;

        ArrayList<int[]> melodyList = owner.melodyMap.get(noteIndex);

        //1根据音乐节点坐标 选择创建单一个或者迭加多个图片依次落下来。
        if(melodyList.size() ==1) {
            //单个音符：为该节点创建一个音符块。
            for(int xx = 0; xx < melodyList.size(); xx++) {
                // As used below, index 0 of the returned pair becomes leftMargin and index 1 the
                // view width.
                int[] posCoord = owner.getLanePosition(melodyList.get(xx)[0]);

                // The entry's tick is stored on the view as lastTick.
                int noteTick = melodyList.get(xx)[1];

                // Moves the view down by startStage pixels over delayMillis, starting from its
                // layout position (top 0, or negative for bars). The scale from 0.1 to 1 around
                // the centre runs alongside, so the note grows as it falls.
                Animation mTrans = new TranslateAnimation(0.0f,0.0f,0.0f,
                        (float)(owner.startStage));
                mTrans.setDuration(owner.delayMillis);

                // FillAfter holds the view at its end position until the listener clears the
                // animation and sets a real margin. Without it the view would jump back to its
                // layout position when the animation ends.
                mTrans.setFillEnabled(true);
                mTrans.setFillAfter(true);

                Animation mScale3 = new ScaleAnimation(0.1f, 1f, 0.1f, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                mScale3.setDuration(owner.delayMillis);
                mScale3.setFillEnabled(true);
                mScale3.setFillAfter(true);

                // Passing true makes both child animations use the set's linear interpolator.
                AnimationSet mAnimSet4x = new AnimationSet(true);

                mAnimSet4x.setInterpolator(new LinearInterpolator());

                mAnimSet4x.setFillEnabled(true);
                mAnimSet4x.setFillAfter(true);
                mAnimSet4x.addAnimation(mTrans);
                mAnimSet4x.addAnimation(mScale3);

                // ItemSettleListener is used only in this single-note path. It files the view by
                // its frame value.
                mAnimSet4x.setAnimationListener(new ItemSettleListener(this));


                int nextIdx = noteIndex;

                // Scans forward for the next index that has a note, stopping at lastTick. If
                // none is found, nextIdx ends at lastTick and the check below decides.
                while (nextIdx < GameConfig.lastTick) {
                    nextIdx++;
                    if (owner.melodyMap.get(nextIdx) != null) {
                        //有后续音符
                        break;
                    }
                }

                // Example: note at tick 10 and next notes at tick 14 give nextIdx 14. If no later
                // tick before lastTick has notes, nextIdx stops at lastTick and no view is made
                // unless that tick has notes. If noteIndex is already at or past lastTick, nextIdx
                // stays at noteIndex, the gap is 0 and a plain note is made.
                if (owner.melodyMap.get(nextIdx) != null) {

                    PianoImageView mImage = new PianoImageView(owner);

                    int[] nextCoord = owner.getLanePosition(owner.melodyMap.get(nextIdx).get(0)[0]);

                    FrameLayout.LayoutParams mLayout;
                    // A long gap to a note in another lane makes a turn note, slid toward that lane
                    // (frame 0 right, frame 1 left); in the same lane it makes a long bar.
                    if (nextIdx - noteIndex > GameConfig.longNoteGap && nextCoord[0] != posCoord[0]) {
                        AnimationDrawable mTurn = owner.createNoteAnimation(nextCoord[0] > posCoord[0] ? 11 : 10);
                        owner.setBackgroundCompat(mImage, mTurn);
                        mTurn.start();
                        // Turn notes keep the normal note height rather than a bar length.
                        mLayout = new FrameLayout.LayoutParams(posCoord[1], (int) owner.noteHeightPx);
                        // lifeCount grows by 24 for turn and long notes and by 4 for plain notes.
                        owner.lifeCount = owner.lifeCount+1*24;
                        mLayout.gravity = Gravity.TOP | Gravity.LEFT;
                        mLayout.leftMargin = posCoord[0];
                        mLayout.topMargin = 0;
                        // A frame of 0 or 1 makes ItemSettleListener put this view into
                        // missedNotes instead of fallingNotes.
                        mImage.frame = nextCoord[0] > posCoord[0] ? 0 : 1;
                    //与下一节点间隔较大时使用长条块
                    } else if (nextIdx - noteIndex > GameConfig.longNoteGap) {
                        owner.setBackgroundCompat(mImage, MyiApplication.longDropBlock);


                        // The height comes from entry [2], and the top margin is minus that
                        // height, so the bar starts fully above gameLayout. For example, [2] = 400
                        // gives a 400-px bar at top -400.
                        mLayout = new FrameLayout.LayoutParams((posCoord[1]),
                                melodyList.get(xx)[2]);

                        owner.lifeCount = owner.lifeCount+1*24;
                        mLayout.gravity = Gravity.TOP | Gravity.LEFT;

                        mLayout.leftMargin = posCoord[0];
                        mLayout.topMargin = -melodyList.get(xx)[2];
                        mImage.height = posCoord[0];
                        mImage.column = posCoord[0];
                        // velocity 1 makes ItemSettleListener line up the bar's bottom edge, not
                        // its top, with startStage.
                        mImage.velocity = 1;
                        mImage.progress = melodyList.get(xx)[2];
                    }else {
                        AnimationDrawable mDrawable4;
                        // A full lane width picks one of five note animations (nextInt(5) gives 0
                        // to 4). Any other width picks one of five shake animations.
                        if (posCoord[1] == owner.laneWidth) {
                            int rndIdx = owner.random.nextInt(5);

                            mDrawable4 = owner.createNoteAnimation(rndIdx);

                        } else {
                            int rndIdx = owner.random.nextInt(5);

                            mDrawable4 = owner.createShakeAnimation(rndIdx);
                        }

                        owner.setBackgroundCompat(mImage, mDrawable4);
                        mDrawable4.start();

                        mLayout = new FrameLayout.LayoutParams((posCoord[1]), (int) owner.noteHeightPx);
                        owner.lifeCount = owner.lifeCount+1*4;
                        mLayout.gravity = Gravity.TOP | Gravity.LEFT;
                        mLayout.leftMargin = posCoord[0];
                        mLayout.topMargin = 0;
                        mImage.height = posCoord[0];
                        mImage.height = posCoord[0];
                    }

                    // All view fields are set before the view joins pendingNotes and starts
                    // animating, so the listener always finds a fully set-up view.
                    owner.lastNoteTime = noteIndex;

                    // subList returns a view of melodyList backed by it, holding only entry xx.
                    mImage.notes = melodyList.subList(xx, xx + 1);
                    mImage.lastTick = noteTick;
                    mImage.noteOffset = noteIndex;

                    // The add is locked because listeners remove from pendingNotes. The view is in
                    // the list before its animation starts, so the listener can find it.
                    synchronized (owner.pendingNotes) {
                        owner.pendingNotes.add(mImage);
                    }
                    owner.gameLayout.addView(mImage, mLayout);
                    mImage.startAnimation(mAnimSet4x);
                }
            }
        }else if(melodyList.size() > 1 && GameConfig.bpm < 130.0f){
            //多个音符且 bpm 低于 130：拆成左右两个音符块

            int keyIdx = owner.random.nextInt(5)+5;

            // Same forward scan for the next tick with notes as in the single-note case.
            int nextIdx = noteIndex;

            while (nextIdx < GameConfig.lastTick) {
                nextIdx++;
                if (owner.melodyMap.get(nextIdx) != null) {
                    //有后续音符
                    break;
                }
            }


            if (owner.melodyMap.get(nextIdx) != null) {

                // Two long bars are made only when the gap exceeds twice longNoteGap. For example,
                // longNoteGap 3 needs a gap of 7 or more ticks. Shorter gaps give two short notes.
                if ((float)(nextIdx-noteIndex) > (2 * GameConfig.longNoteGap)) {
                    // Only entries 0 and 1 supply a tick and a length. Any further entries reach
                    // the views only through the notes sublists.
                    for(int jj=0; jj<2; jj++){

                        int noteTick = melodyList.get(jj)[1];
                        int[] posCoord = owner.getLanePosition(melodyList.get(jj)[0]);

                        Animation mTrans2 = new TranslateAnimation(0.0f,0.0f,0.0f,
                                owner.startStage);
                        mTrans2.setDuration(owner.delayMillis);
                        mTrans2.setFillEnabled(true);
                        mTrans2.setFillAfter(true);


                        Animation mScale4 = new ScaleAnimation(0.1f, 1f, 0.1f, 1, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        mScale4.setDuration(owner.delayMillis);
                        mScale4.setFillEnabled(true);
                        mScale4.setFillAfter(true);

                        AnimationSet mAnimSet4 = new AnimationSet(true);
                        mAnimSet4.setInterpolator(new LinearInterpolator());
                        mAnimSet4.setFillEnabled(true);
                        mAnimSet4.setFillAfter(true);
                        mAnimSet4.addAnimation(mTrans2);
                        mAnimSet4.addAnimation(mScale4);

                        // ItemQueueListener aligns by velocity. With velocity 1 set below, each
                        // bar's bottom edge is pinned at startStage.
                        mAnimSet4.setAnimationListener(new ItemQueueListener(this));


                        PianoImageView mImage2 = new PianoImageView(owner);


                        mImage2.velocity = 1;

                        owner.setBackgroundCompat(mImage2, MyiApplication.longDropBlock);

                        // The width is one lane and the height is the entry's length in pixels.
                        FrameLayout.LayoutParams mLayout2 = new FrameLayout.LayoutParams(owner.laneWidth, melodyList.get(jj)[2]);
                        mLayout2.gravity = Gravity.TOP | Gravity.LEFT;

                        mImage2.lastTick = noteTick;
                        mImage2.noteOffset = noteIndex;

                        // The first bar goes to a random column from 0 to 2 and the second to a
                        // column from 4 to 6. leftMargin is the column times laneWidth, so
                        // laneWidth 100 and column 5 give 500.
                        if(jj == 0) {
                            keyIdx = owner.random.nextInt(3);
                            mImage2.height = keyIdx % 3;
                            mLayout2.leftMargin = owner.laneWidth * (keyIdx % 3);
                            mLayout2.topMargin = -melodyList.get(jj)[2];
                            mImage2.height = owner.laneWidth * (keyIdx % 3);
                            mImage2.column = (keyIdx % 3);

                            // With an odd count the first view gets the smaller half. For example,
                            // 5 entries split as 0–1 and 2–4.
                            mImage2.notes = melodyList.subList(0, melodyList.size()/2);
                        }else {
                            keyIdx = owner.random.nextInt(3)+4;
                            mImage2.height = keyIdx;
                            mLayout2.leftMargin = owner.laneWidth * keyIdx;
                            mLayout2.topMargin = -melodyList.get(jj)[2];
                            mImage2.column = keyIdx;

                             mImage2.notes = melodyList.subList(melodyList.size() / 2, melodyList.size());
                        }

                        synchronized (owner.pendingNotes) {
                            owner.pendingNotes.add(mImage2);
                        }
                        owner.lifeCount = owner.lifeCount+1*24;
                        owner.gameLayout.addView(mImage2,mLayout2);
                        mImage2.startAnimation(mAnimSet4);

                        // Set on both passes to the same tick.
                        owner.lastNoteTime = noteIndex;

                    }

                }else {
                    //第二个音符块位于第一个音符块右侧 4 列
                    int firstCol = 0;
                    // The two short notes go in columns firstCol and firstCol + 4. For example,
                    // firstCol 2 gives columns 2 and 6, at 2 × laneWidth and 6 × laneWidth.
                    for (int kk = 0; kk < 2; kk++) {
                        // colIndex starts as the entry's lane, but the first note uses firstCol
                        // and the second replaces colIndex with firstCol + 4.
                        int colIndex = melodyList.get(kk)[0];
                        int noteTick = melodyList.get(kk)[1];

                        Animation mTrans5 = new TranslateAnimation(0.0f, 0.0f, 0.0f, owner.startStage);
                        mTrans5.setDuration(owner.delayMillis);
                        mTrans5.setFillEnabled(true);
                        mTrans5.setFillAfter(true);

                        Animation mScale6 = new ScaleAnimation(0.1f, 1f, 0.1f, 1, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        mScale6.setDuration(owner.delayMillis);
                        mScale6.setFillEnabled(true);
                        mScale6.setFillAfter(true);

                        AnimationSet mAnimSet6 = new AnimationSet(true);
                        mAnimSet6.setInterpolator(new LinearInterpolator());
                        mAnimSet6.setFillEnabled(true);
                        mAnimSet6.setFillAfter(true);
                        mAnimSet6.addAnimation(mTrans5);
                        mAnimSet6.addAnimation(mScale6);

                        // ItemRetireListener pins the top edge at startStage and does not look at
                        // velocity.
                        mAnimSet6.setAnimationListener(new ItemRetireListener(this));

                        PianoImageView mImage5 = new PianoImageView(owner);
                        // keyIdx still holds the 5 to 9 value drawn before the scan, because this
                        // branch never reassigns it, so both notes get the same animation.
                        AnimationDrawable mDrawable2 = owner.createNoteAnimation(keyIdx);
                        owner.setBackgroundCompat(mImage5, mDrawable2);
                        mDrawable2.start();

                        FrameLayout.LayoutParams mLayout5 = new FrameLayout.LayoutParams(owner.laneWidth, (int)owner.noteHeightPx);
                        mLayout5.gravity = Gravity.TOP | Gravity.LEFT;

                        if (kk == 0) {
                            firstCol = owner.random.nextInt(3);
                            mImage5.height = firstCol;
                            mLayout5.leftMargin = owner.laneWidth * firstCol;
                            mLayout5.topMargin = 0;
                            mImage5.height = owner.laneWidth * firstCol;

                            mImage5.notes = melodyList.subList(0, melodyList.size() / 2);
                            mImage5.speed = 1;
                        } else {
                            colIndex = firstCol + 4;
                            mImage5.height = colIndex;
                            mLayout5.leftMargin = owner.laneWidth * colIndex;
                            mLayout5.topMargin = 0;
                            mImage5.height = colIndex * owner.laneWidth;
                            mImage5.notes = melodyList.subList(melodyList.size() / 2, melodyList.size());
                            // speed is 1 on the left note and 0 on the right note.
                            mImage5.speed = 0;
                        }

                        mImage5.lastTick = noteTick;
                        mImage5.noteOffset = noteIndex;

                        synchronized (owner.pendingNotes) {
                            owner.pendingNotes.add(mImage5);
                        }
                        owner.lifeCount = owner.lifeCount + 1 * 4;
                        owner.gameLayout.addView(mImage5, mLayout5);
                        mImage5.startAnimation(mAnimSet6);

                        owner.lastNoteTime = noteIndex;
                    }
                }
            }

        }else if(melodyList.size() > 1 && GameConfig.bpm >= 130.0f){
            //多个音符且 bpm 不低于 130：合并为一个音符块

            if(owner.melodyMap.get(noteIndex) != null) {

                // The merged note takes its lane from the first entry only. All entries stay
                // reachable through notes below.
                int[] posCoord = owner.getLanePosition(melodyList.get(0)[0]);

                Animation mTrans = new TranslateAnimation(0.0f, 0.0f, 0.0f, owner.startStage);
                mTrans.setDuration(owner.delayMillis);
                mTrans.setFillEnabled(true);
                mTrans.setFillAfter(true);

                Animation mScale = new ScaleAnimation(0.1f, 1f, 0.1f, 1, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mScale.setDuration(owner.delayMillis);
                mScale.setFillEnabled(true);
                mScale.setFillAfter(true);

                AnimationSet mAnimSet2 = new AnimationSet(true);

                mAnimSet2.setInterpolator(new LinearInterpolator());

                mAnimSet2.setFillEnabled(true);
                mAnimSet2.setFillAfter(true);
                mAnimSet2.addAnimation(mTrans);
                mAnimSet2.addAnimation(mScale);

                // ItemFinishListener pins the top edge at startStage and moves the view to
                // fallingNotes.
                mAnimSet2.setAnimationListener(new ItemFinishListener(this));

                PianoImageView mImage3 = new PianoImageView(owner);

                AnimationDrawable mDrawable3;

                if (posCoord[1] == owner.laneWidth) {
                    int rndIdx = owner.random.nextInt(5);

                    mDrawable3 = owner.createNoteAnimation(rndIdx);

                } else {
                    int rndIdx = owner.random.nextInt(5);

                    mDrawable3 = owner.createShakeAnimation(rndIdx);
                }

                owner.setBackgroundCompat(mImage3, mDrawable3);
                mDrawable3.start();

                FrameLayout.LayoutParams mLayout3 = new FrameLayout.LayoutParams(posCoord[1], (int) owner.noteHeightPx);
                mLayout3.gravity = Gravity.TOP | Gravity.LEFT;


                mImage3.height = owner.random.nextInt(6);
                mLayout3.leftMargin = posCoord[0];
                mLayout3.topMargin = 0;
                mImage3.height = posCoord[0];
                // notes holds the whole list, not a sublist.
                mImage3.notes = melodyList;

                mImage3.speed = 1;

                mImage3.noteOffset = noteIndex;

                synchronized (owner.pendingNotes) {
                    owner.pendingNotes.add(mImage3);
                }
                owner.lifeCount = owner.lifeCount + 1 * 4;
                owner.gameLayout.addView(mImage3, mLayout3);
                mImage3.startAnimation(mAnimSet2);

                owner.lastNoteTime = noteIndex;
            }
        }
    }
}
