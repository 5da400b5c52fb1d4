/*
 * Handles LoadingActivity's progress messages: 123 copies pendingCount into the progress bar, and
 * 1000 takes the loading screen down and opens ShowTimeActivity.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
   final LoadingActivity activity;                    //所属的LoadingActivity
   ProgressHandler(LoadingActivity activity){this.activity=activity;}
   public void handleMessage(Message msg) {
      if(msg.what==123){
         activity.progressBar.setProgress(activity.pendingCount);                      //更新进度条
      }
      if(msg.what==1000){
         // animationTimer is cancelled and every view in fallingViews drops its bitmap before the
         // layout is emptied.
         if(activity.animationTimer!=null){           //若动画定时器不为空
            activity.animationTimer.cancel();         //则取消动画定时器
         }
         for(int i=0;i<activity.fallingViews.size();i++){
            ((PianoImageView)activity.fallingViews.get(i)).setImageBitmap(null);
            //清空图片
         }
         System.gc();                                 //通知系统进行垃圾回收
         activity.rootLayout.removeAllViews();        //移除根布局中所有子视图
         // running is cleared before the start, so a second 1000 message tears down again but
         // never opens ShowTimeActivity twice.
         if(activity.running){                        //若仍在运行
            activity.running = false;
            activity.startActivity(new Intent(activity, ShowTimeActivity.class));   //启动ShowTimeActivity
            activity.overridePendingTransition(                      //设置切换动画
                  R.anim.alphain, R.anim.alphaout);
            //R.anim.alphain淡入动画
            //R.anim.alphaout淡出动画
         }
      }
      super.handleMessage(msg);
   }   
}
