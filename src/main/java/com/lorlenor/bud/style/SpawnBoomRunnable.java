/*
 * Scoring effect for a hit. It shows the pressed-cool image in centerView and adds 4 to the score.
 * It shows "+4" with the sink animation and counts a perfect. It then puts a square boom sprite at
 * the note's spot, plays it, and has removeHandler remove it after 540 ms.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

/// <summary>
/// Adds the +4 bonus and plays a boom animation at the note's position
/// </summary>
class SpawnBoomRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    /**
     * These are the note's layout params, and only their left and top margins are read.
     */
    private final FrameLayout.LayoutParams params;

    SpawnBoomRunnable(Acclerator_FulledSYNCActivity activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        activity.setBackgroundCompat(activity.centerView, MyiApplication.pressedScoreCool);
        activity.currentScore = activity.currentScore +4;
        activity.timeText.setText("+"+4);
        // The shared sinkSet animation is reused for each bonus shown.
        activity.timeText.startAnimation(activity.sinkSet);
        activity.levelText.setText(String.valueOf(activity.currentScore));
        activity.perfectCount++;
        PianoImageView imageView = new PianoImageView(activity);
        // The boom is square, one lane width on each side, and anchored top-left so the margins
        // below place it.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(activity.laneWidth, activity.laneWidth);
        params2.gravity = Gravity.TOP | Gravity.LEFT;
        params2.leftMargin = params.leftMargin;
        // A note with a negative top margin puts the boom one lane width above hitLineY. For
        // example, hitLineY 1200 and laneWidth 150 give 1050. Otherwise the boom is placed at the
        // note's own top.
        if(params.topMargin<0){
            params2.topMargin = activity.hitLineY - activity.laneWidth;
        }else{
            params2.topMargin = params.topMargin;
        }
        activity.gameLayer.addView(imageView, params2);
        imageView.setImageResource(R.drawable.boom_animation);
        // The boom_animation resource is read back as an AnimationDrawable and started by hand.
        AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
        Message msg = new Message();
        msg.obj =imageView;
        msg.what =0;
        // 270 × 2 gives a 540 ms delay before removeHandler takes the boom view out of the layer.
        activity.removeHandler.sendMessageDelayed(msg,270*2L);
        // fadeSet then plays on centerView over the cool image set above.
        activity.centerView.startAnimation(activity.fadeSet);
    }
}
