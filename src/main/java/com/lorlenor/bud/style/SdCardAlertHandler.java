/*
 * Shows a dialog for any message, whatever its what value; its one button finishes LoadingActivity
 * through FinishClickListener.
 */
package com.lorlenor.bud.style;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class SdCardAlertHandler extends Handler {
   final LoadingActivity activity;                //所属的LoadingActivity
   SdCardAlertHandler(LoadingActivity activity){this.activity=activity;}
   @Override
   public void handleMessage(Message msg) {
      // A new dialog is built per message, so repeated messages show several dialogs.
      AlertDialog.Builder builder=new AlertDialog.Builder(activity);
      builder.setTitle("提示信息");               //设置标题
      builder.setMessage("请安装SD\ufffd?");              //设置文本
      builder.setPositiveButton("确定", new FinishClickListener(this)); //点击"确定"按钮后关闭消息
      builder.create().show(); //创建窗口对象，并显示
   }
}
