/*
 * Starts one falling-star animation per message: each message moves LoadingActivity.tick to the
 * next view in fallingViews, loads a random star image, rotates it by a random angle and slides
 * that view far away along the same slant. How often stars appear depends only on how often
 * messages arrive.
 */
package com.lorlenor.bud.style;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class FlipHandler extends Handler {
   final LoadingActivity activity;
   FlipHandler(LoadingActivity activity){this.activity=activity;}
   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // tick is raised before it is used, so each message takes the view after the previous one; 6
      // wraps to 0, giving seven views in turn.
      activity.tick++;                                                             //计数器加加
      if(activity.tick>6){                                                            //如果大于最后一个动画ID
         activity.tick=0;                                                 //则归0，新的动画会覆盖旧的
      }
      int angle=activity.random.nextInt(30)+30;                          //产生一个30--59之间的随机角度
      int imageIndex=activity.random.nextInt(5);                 //产生0--4之间的随机数，用以随机星星的样貌
      Bitmap oldBitmap= BitmapFactory.decodeStream(         //从输入流读取图片
            activity.getResources().openRawResource(                //打开原始资源
                  activity.fallingStarFrames[imageIndex]));                        //对应的图片资源文件
      Bitmap newBitmap=//按角度变换位图
            activity.transformBitmap(oldBitmap, oldBitmap.getWidth(),           //位图宽度
                  oldBitmap.getHeight(), -angle);                       //位图高度与角度
      ((PianoImageView)activity.fallingViews.get(activity.tick)).           //从集合中获取PianoImageView
            setImageBitmap(newBitmap);                                  //将所获得的图片放入PianoImageView
      // 0.017453292519943295 is pi/180, turning degrees into radians; with angle 30 the target is
      // x = -4330, y = 2500, i.e. 5000 pixels to the left and downward.
      int x=(int) -(5000*Math.cos(Math.abs(angle)*0.017453292519943295));//计算出X坐标
      int y=(int) (5000*Math.sin(Math.abs(angle)*0.017453292519943295)); //计算出Y坐标
      TranslateAnimation ta = new TranslateAnimation(0, x, 0, y);        //X,Y坐标位移
      // The duration is a whole number of seconds from 1 to 8, so stars fall at different speeds.
      ta.setDuration(1000*(activity.random.nextInt(8)+1));    //X,Y位移时间
      ta.setFillAfter(true);                                             //动画结束后停留在结束位置
      ta.setFillEnabled(true);                                           //使填充设置生效
      AnimationSet animationSet=new AnimationSet(true);                  //用于叠加补间动画
      animationSet.addAnimation(ta);                                     //动画集中添加动画
      animationSet.setInterpolator(new LinearInterpolator());            //设置线性插值器
      ((PianoImageView)activity.fallingViews.get(activity.tick)).        //从集合中获取PianoImageView
            startAnimation(animationSet);                               //启动动画
      // The listener is attached after startAnimation has already been called on the view.
      animationSet.setAnimationListener(new FlipAnimationListener(this));//设置动画监听器
   }
}
