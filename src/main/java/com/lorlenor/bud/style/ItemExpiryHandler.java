/*
 * Walks falling notes and then sliding notes, each under its own lock, against missLineY. An
 * unpressed note at or past the line while running costs a life and blinks the heart and count. If
 * lives reach 0, that note plays a game-over animation, running goes false and the end message is
 * sent after 1500 ms; otherwise the note is removed. Pressed notes past the line are removed
 * silently.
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

/// <summary>
/// Checks notes that reach the miss line on both lanes; each unpressed one costs a life.
/// </summary>
class ItemExpiryHandler extends Handler {

    final Acclerator_FulledSYNCActivity activity;

    ItemExpiryHandler(Acclerator_FulledSYNCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        synchronized (activity.fallingNotes) {
            // An explicit iterator is used because notes are deleted mid-walk, and it.remove is
            // the way to do that without breaking the iteration.
            Iterator<PianoImageView> it = activity.fallingNotes.iterator();
            while (it.hasNext()) {
                PianoImageView view = it.next();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Checking running means that after the last life is lost, no more lives are
                // taken. Notes that were not pressed stay in the list from then on.
                if (params.topMargin>= activity.missLineY && !view.pressed&& activity.running) {
                    activity.livesLeft--;
                    activity.countText.setText(String.valueOf(activity.livesLeft));
                    // At exactly 0 lives the missed note stays in the list and layout so it can
                    // show the end animation.
                    if(activity.livesLeft ==0){
                        Animation translateAnim = null;
                        // Notes taller than two units slide up by their height minus one unit over
                        // 500 ms. For example, height 300 with unit 100 gives a translate to -200.
                        // The same test guards the addAnimation below, so translateAnim is never
                        // null when it is added.
                        if(view.getHeight()>activity.unit *2.0){
                            translateAnim = new TranslateAnimation(0,0,0,(float) (-view.getHeight()+ activity.unit));
                            translateAnim.setDuration(500);
                        }
                        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
                        alphaAnim.setDuration(100);
                        alphaAnim.setRepeatCount(10);

                        AnimationSet growSet =new AnimationSet(true);
                        growSet.setInterpolator(new LinearInterpolator());
                        growSet.setFillEnabled(true);
                        // Fill-after holds the final slide and half opacity until the end message
                        // arrives.
                        growSet.setFillAfter(true);
                        if(view.getHeight()>activity.unit *2.0){
                            growSet.addAnimation(translateAnim);
                        }

                        growSet.addAnimation(alphaAnim);

                        view.startAnimation(growSet);
                        activity.running=false;
                        activity.endHandler.sendEmptyMessageDelayed(0,1500);
                    }else{
                        activity.gameLayer.removeView(view);
                        it.remove();
                        view.destroyDrawingCache();
                    }
                    // The heart and count blink runs for every miss, including the last one. It
                    // has no fill, so both views go back to full opacity afterwards.
                    AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
                    alphaAnim.setDuration(100);
                    alphaAnim.setRepeatCount(10);

                    activity.heartView.startAnimation(alphaAnim);
                    activity.countText.startAnimation(alphaAnim);
                    activity.vibrator.vibrate(200);
                    // continue skips the pressed-note removal check for a note that was just
                    // counted as missed.
                    continue;
                }
                // The test is strictly greater than here, so a pressed note sitting exactly on
                // missLineY stays until it moves further.
                if (params.topMargin> activity.missLineY &&view.pressed) {
                    activity.gameLayer.removeView(view);
                    it.remove();
                    view.destroyDrawingCache();
                }
            }
        }
        synchronized (activity.slidingNotes) {
            Iterator<PianoImageView> it = activity.slidingNotes.iterator();
            while (it.hasNext()) {
                PianoImageView view = it.next();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Sliding notes follow the same miss rules, except that their game-over animation
                // has no slide-up.
                if (params.topMargin>= activity.missLineY && !view.pressed&& activity.running) {
                    activity.livesLeft--;
                    activity.countText.setText(String.valueOf(activity.livesLeft));
                    if(activity.livesLeft ==0){
                        AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
                        alphaAnim.setDuration(100);
                        alphaAnim.setRepeatCount(10);

                        AnimationSet growSet =new AnimationSet(true);
                        growSet.setInterpolator(new LinearInterpolator());
                        growSet.setFillEnabled(true);
                        growSet.setFillAfter(true);

                        growSet.addAnimation(alphaAnim);

                        view.startAnimation(growSet);
                        activity.running=false;
                        activity.endHandler.sendEmptyMessageDelayed(0,1500);
                    }else{
                        activity.gameLayer.removeView(view);
                        it.remove();
                        view.destroyDrawingCache();
                    }
                    AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0.5f);
                    alphaAnim.setDuration(100);
                    alphaAnim.setRepeatCount(10);

                    activity.heartView.startAnimation(alphaAnim);
                    activity.countText.startAnimation(alphaAnim);
                    activity.vibrator.vibrate(200);
                    continue;
                }
                // Pressed sliding notes past the line are removed the same way as falling ones.
                if (params.topMargin> activity.missLineY &&view.pressed) {
                    activity.gameLayer.removeView(view);
                    it.remove();
                    view.destroyDrawingCache();
                }
            }
        }
    }
}
