/*
 * On each timer run, posts empty message 0 to fallHandler, so the work happens on that handler's
 * thread.
 */
package com.lorlenor.bud.style;

import java.util.TimerTask;

class TickTask extends TimerTask {
   final LoadingActivity activity;
   TickTask(LoadingActivity activity){this.activity=activity;}
   @Override
   public void run() {                           //定时器任务执行时调用
      activity.fallHandler.sendEmptyMessage(0);               //向消息队列中放入一个没有参数的Message
   }
}
