/*
 * Runnable that scores a hit worth 4 points. It flashes hitEffectA, shows a dropping "+4", updates
 * the score text and the spareHits counter, and plays a square explosion animation at the note's
 * left margin. The explosion view is posted to bgHandler with what 0 after 540 ms, and the hit
 * effect then runs scaleFadeSet.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

class BoomTask implements Runnable {
    final SYNCActivity activity;
    /**
     * Layout of the note that was hit; only its left and top margins are read.
     */
    private final FrameLayout.LayoutParams params;

    BoomTask(SYNCActivity activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void run() {
        this.activity.setViewBackground(this.activity.hitEffectA, MyiApplication.pressedScoreCool);
        this.activity.score += 4;
        this.activity.timeText.setText("+4");
        this.activity.timeText.startAnimation(this.activity.dropSet);
        this.activity.scoreText.setText(String.valueOf(this.activity.score));
        ++this.activity.spareHits;
        PianoImageView boom = new PianoImageView(this.activity);
        // The explosion is a square, one lane width on each side.
        FrameLayout.LayoutParams boomParams = new FrameLayout.LayoutParams(this.activity.laneWidth, this.activity.laneWidth);
        boomParams.gravity = Gravity.TOP | Gravity.LEFT;
        boomParams.leftMargin = this.params.leftMargin;
        // A note whose top has scrolled above the layout has a negative margin, so its explosion
        // sits one lane width above the judge line instead; e.g. judgeLineY 1200 and laneWidth 150
        // give a top margin of 1050.
        if(this.params.topMargin < 0) {
            boomParams.topMargin = this.activity.judgeLineY - this.activity.laneWidth;
        } else {
            boomParams.topMargin = this.params.topMargin;
        }

        this.activity.gameLayout.addView(boom, boomParams);
        // The image must be set before the cast, because getDrawable returns whatever this
        // resource produced, and the cast expects a frame animation.
        boom.setImageResource(R.drawable.boom_animation);
        ((AnimationDrawable)boom.getDrawable()).start();
        Message message = new Message();
        message.obj = boom;
        message.what = 0;
        this.activity.bgHandler.sendMessageDelayed(message, 540L);
        this.activity.hitEffectA.startAnimation(this.activity.scaleFadeSet);
    }
}
