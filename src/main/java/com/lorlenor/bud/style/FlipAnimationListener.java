/*
 * Animation listener that FlipHandler attaches to each falling-star animation; it only records,
 * once, that the animation ended, and ignores start and repeat.
 */
package com.lorlenor.bud.style;

import android.view.animation.Animation;

class FlipAnimationListener implements Animation.AnimationListener {
   final FlipHandler flipHandler;
   /**
    * Starts false and turns true at the first end callback; later end callbacks leave it true.
    */
   private boolean ended;
   FlipAnimationListener(FlipHandler flipHandler){
      this.flipHandler = flipHandler;
      ended = false;                                   //动画尚未结束
   }
   public void onAnimationEnd(Animation animation) {   //动画结束时调用
      if(!ended){                                      //若尚未标记结束
         ended = true;                                 //标记为已结束
      }
   }
   public void onAnimationRepeat(Animation animation) {//未用到
   }

   public void onAnimationStart(Animation animation) { //未用到
   }

}
