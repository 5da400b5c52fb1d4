/*
 * Hosts a message loop for idleHandler. idleHandler is only assigned once run has prepared the
 * looper, so it stays unset until this thread starts.
 */
package com.lorlenor.bud.style;

import android.os.Looper;

class LooperThread3 extends Thread {

    final ScaleActivity activity;

    LooperThread3(ScaleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.running) {  //开始执行指令
            Looper.prepare(); //创建消息队列
            activity.idleHandler = new LooperThreadHandler(this); //定义处理消息的方法
            Looper.loop();//消息循环，处理所有消息
        }
    }
}
