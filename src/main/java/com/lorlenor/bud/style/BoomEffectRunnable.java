/*
 * Runs when a note is hit. It adds 4 to currentScore, updates the score labels, starts the text
 * and centre-view animations, and increments startOffset. It also places a new view playing the
 * boom_animation frames over the note. It reads and writes activity fields and views directly, so
 * it has to run on the UI thread. The effect view is handed to gameOverHandler 540 ms later as a
 * message with what 0.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

// =====================================================================
//  作用: 播放音符击中特效（爆炸动画），+4 分并递增 startOffset
// =====================================================================

class BoomEffectRunnable implements Runnable {

    final TwoRowSYNCActivity activity;
    private final PianoImageView item;
    private final FrameLayout.LayoutParams params;

    BoomEffectRunnable(TwoRowSYNCActivity activity, PianoImageView item,
                       FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.item = item;
        this.params = params;
    }

    /** 击中音符：+4 分、播放爆炸动画。
     *  创建独立的爆炸视图，540ms 后交给 gameOverHandler，递增 startOffset。 */
    @Override
    public void run() {


        activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreCool);

        activity.currentScore = activity.currentScore+ 4;

        activity.levelLabel.setText("+"+"4");

        activity.levelLabel.startAnimation(activity.fallSet);

        // speedLabel shows the running total. For example, a score of 36 becomes 40 and the label
        // reads "40".
        activity.speedLabel.setText(String.valueOf(activity.currentScore));

        activity.startOffset++;

        PianoImageView mImageView2 = new PianoImageView(activity);

        // Both sides use the hit note's width, so the burst is a square exactly one note wide.
        FrameLayout.LayoutParams mLayout2 = new FrameLayout.LayoutParams(item.getWidth(),item.getWidth());

        mLayout2.gravity = Gravity.TOP | Gravity.LEFT;

        mLayout2.leftMargin = params.leftMargin;


        // A negative topMargin means the note began above the layout top, as long bars do. In that
        // case the burst's bottom edge is placed on hitLineY. For example, hitLineY 1200 and width
        // 150 give a top of 1050.
        if(params.topMargin < 0)
            mLayout2.topMargin = activity.hitLineY-item.getWidth();
        else
            mLayout2.topMargin = params.topMargin;




        activity.gameLayout.addView(mImageView2,mLayout2);

        mImageView2.setImageResource(R.drawable.boom_animation);

        AnimationDrawable boom = (AnimationDrawable)mImageView2.getDrawable();

        boom.start();


        // what is 0 and obj is the burst view. gameOverHandler receives it 540 ms after the frame
        // animation starts.
        Message message = new Message();

        message.obj = mImageView2;

        message.what = 0;

        activity.gameOverHandler.sendMessageDelayed(message, 540);

        activity.centerView.startAnimation(activity.fadeInSet);

    }
}
