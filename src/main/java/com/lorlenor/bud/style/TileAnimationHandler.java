/*
 * Judges notes that have passed the judge line, scanning activeNotes and then fallingNotes with
 * the same rules, each under its own lock. An unpressed note at or below judgeLineEnd while input
 * is on counts as a miss: the device vibrates for 200 ms and noteScoreStep is decremented. The
 * note is removed unless that count reaches zero; in that case the note stays and blinks, input is
 * turned off, and finishHandler gets message 0 after 1500 ms. Pressed notes are removed once
 * strictly past judgeLineEnd, whether or not input is on.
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

//移去所有范围外数字。
class TileAnimationHandler extends Handler {
    final ScaleActivity activity;

    TileAnimationHandler(ScaleActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        //主线程进行UI操作
        super.handleMessage(msg);
        //移除超出判定线的音符块。
        PianoImageView iv0;
        FrameLayout.LayoutParams iv0Params;
        synchronized (activity.activeNotes) {
            Iterator iter0 = activity.activeNotes.iterator();
            while (iter0.hasNext()) {
                iv0 = (PianoImageView) iter0.next();

                iv0Params = (FrameLayout.LayoutParams) iv0.getLayoutParams();
                // topMargin is the note's vertical offset in gameLayer, so >= judgeLineEnd means
                // it has reached or crossed the line.
                if (iv0Params.topMargin >= activity.judgeLineEnd && !iv0.pressed && activity.canInput) {
                    activity.noteScoreStep--;
                    // Example: a noteScoreStep of 3 lets the first two misses pass and ends the
                    // game on the third.
                    if (activity.noteScoreStep == 0) {
                        Animation outAnim = null;
                        // Only tall notes, more than two steps high, also slide.
                        if (iv0.getHeight() > activity.stepSize * 2.0) {
                            // ABSOLUTE is the constant 0 here, so this moves from y 0 to stepSize
                            // minus the height. A 300 px note with stepSize 100 rises 200 px over
                            // 500 ms.
                            outAnim = new TranslateAnimation(
                                    0,
                                    0,
                                    TranslateAnimation.ABSOLUTE,
                                    TranslateAnimation.ABSOLUTE
                                            + (-iv0.getHeight() + activity.stepSize));
                            outAnim.setDuration(500);
                        }
                        //闪烁
                        Animation alphaAnim0 = new AlphaAnimation(1, 0.5f);
                        alphaAnim0.setDuration(100);
                        // Ten repeats after the first run give eleven 100 ms blinks, about 1.1 s,
                        // which finishes before the 1500 ms delay below.
                        alphaAnim0.setRepeatCount(10);

                        AnimationSet tileMissAni = new AnimationSet(true);
                        tileMissAni.setInterpolator(new LinearInterpolator());
                        tileMissAni.setFillEnabled(true);
                        tileMissAni.setFillAfter(true);
                        if (iv0.getHeight() > activity.stepSize * 2.0) {
                            tileMissAni.addAnimation(outAnim);
                        }
                        tileMissAni.addAnimation(alphaAnim0);
                        iv0.startAnimation(tileMissAni);
                        // With input off, no further note in this pass or later passes counts as a
                        // miss, and the game loop idles.
                        activity.canInput = false;
                        activity.finishHandler.sendEmptyMessageDelayed(0, 1500);
                    } else {
                        //还没死
                        activity.gameLayer.removeView(iv0);
                        // Removing through the iterator keeps the scan going; removing from the
                        // list directly would invalidate the iterator.
                        iter0.remove();
                        iv0.destroyDrawingCache();//释放图片缓存
                    }

                    Animation alphaAnim0 = new AlphaAnimation(1, 0.5f);
                    alphaAnim0.setDuration(100);
                    alphaAnim0.setRepeatCount(10);
                    activity.vibrator.vibrate(200);  //震动200毫秒
                } else if (iv0Params.topMargin > activity.judgeLineEnd && iv0.pressed) {
                    activity.gameLayer.removeView(iv0);
                    iter0.remove();
                    iv0.destroyDrawingCache();//释放图片缓存
                }
            }
        }
        synchronized (activity.fallingNotes) {
            Iterator iter0 = activity.fallingNotes.iterator();
            while (iter0.hasNext()) {
                iv0 = (PianoImageView) iter0.next();

                iv0Params = (FrameLayout.LayoutParams) iv0.getLayoutParams();
                // Same miss rule as for activeNotes, except that the game-over animation is only
                // the blink, with no slide.
                if (iv0Params.topMargin >= activity.judgeLineEnd && !iv0.pressed && activity.canInput) {
                    activity.noteScoreStep--;
                    if (activity.noteScoreStep == 0) {
                        //闪烁
                        Animation alphaAnim0 = new AlphaAnimation(1, 0.5f);
                        alphaAnim0.setDuration(100);
                        alphaAnim0.setRepeatCount(10);

                        AnimationSet tileMissAni = new AnimationSet(true);
                        tileMissAni.setInterpolator(new LinearInterpolator());
                        tileMissAni.setFillEnabled(true);
                        tileMissAni.setFillAfter(true);
                        tileMissAni.addAnimation(alphaAnim0);
                        iv0.startAnimation(tileMissAni);
                        activity.canInput = false;
                        activity.finishHandler.sendEmptyMessageDelayed(0, 1500);
                    } else {
                        //还没死
                        activity.gameLayer.removeView(iv0);
                        iter0.remove();
                        iv0.destroyDrawingCache();//释放图片缓存
                    }

                    Animation alphaAnim0 = new AlphaAnimation(1, 0.5f);
                    alphaAnim0.setDuration(100);
                    alphaAnim0.setRepeatCount(10);
                    activity.vibrator.vibrate(200);  //震动200毫秒
                } else if (iv0Params.topMargin > activity.judgeLineEnd && iv0.pressed) {
                    activity.gameLayer.removeView(iv0);
                    iter0.remove();
                    iv0.destroyDrawingCache();//释放图片缓存
                }
            }
        }
    }
}
