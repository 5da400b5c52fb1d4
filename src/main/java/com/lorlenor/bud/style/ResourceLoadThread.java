/*
 * Loads sounds and the database on its own thread, reporting progress to
 * LoadingActivity.progressHandler. One loop over 0 to 107 loads eight effect sounds at 0 to 7,
 * prepares the database at 0, and loads a music2 file for each index 21 to 107; at 107 it hands
 * SoundLoader's maps to the application and asks for the loading screen to close.
 */
package com.lorlenor.bud.style;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class ResourceLoadThread extends Thread {
   final LoadingActivity activity;                                         //所属的LoadingActivity

   ResourceLoadThread(LoadingActivity activity){this.activity=activity;}
   

   public void run() {
      // The order of names fixes the sound ids 0 to 7 passed to loadSound.
      String[] soundFiles = {"subtractheart.mp3", "miss.m4a", "star.mp3", "coin.m4a", "hightestscore.wav", "level_up.wav", "congratulations.mp3", "over.mp3"};
      SoundLoader loader = new SoundLoader(activity);
      for (int i = 0; i < 108; ++i) {
         if (i<8) {
            loader.loadSound(i, soundFiles[i]);
         }
      if (i == 0) {
         DatabaseInstaller dbHelper = new DatabaseInstaller(activity);
         try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // The database uses the installed versionName; if the package lookup fails the trace
            // is printed and progress still moves to 1.
            dbHelper.prepareDatabase(info.versionName);
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }
         activity.pendingCount = 1;
         activity.progressHandler.sendEmptyMessage(123);                      //向消息队列中发送一个没有参数的消息
    } else if(i==108||i==21||i==22||i==23||i==24||i==25
			 ||i==26||i==27||i==28||i==29||i==30||i==31||i==32||i==33||i==34||i==35||i==36||i==37||i==38||i==39
			 ||i==40||i==41||i==42||i==43||i==44||i==45||i==46||i==47||i==48||i==49||i==50||i==51||i==52||i==53
			 ||i==54||i==55||i==56||i==57||i==58||i==59||i==60||i==61||i==62||i==63||i==64||i==65||i==66||i==67
			 ||i==68||i==69||i==70||i==71||i==72||i==73||i==74||i==75||i==76||i==77||i==78||i==79||i==80||i==81
			 ||i==82||i==83||i==84||i==85||i==86||i==87||i==88||i==89||i==90||i==91||i==92||i==93||i==94||i==95
			 ||i==96||i==97||i==98||i==99||i==100||i==101||i==102||i==103||i==104||i==105||i==106||i==107) {
         // Indexes 1 to 20 load no music, so progress jumps from 1 to 21; index i loads
         // music2/m{i}.mp3, e.g. m60.mp3 for 60.
         loader.loadSound(i, "music2/m" + String.valueOf(i) + ".mp3");
         activity.pendingCount = i;
         activity.progressHandler.sendEmptyMessage(123);                      //向消息队列中发送一个没有参数的消息
      }
      if (i == 107) {
         MyiApplication app = (MyiApplication)activity.getApplication();               //获取应用对象
         // This runs in the last iteration, after index 107 has been loaded.
         MyiApplication.sessionMap = SoundLoader.soundEffects;                         //将MyiApplication.sessionMap设置为SoundLoader.soundEffects的值
         app.setKeyMap(SoundLoader.streamIds);//设置key为SoundLoader.streamIds的值
         app.setColorMap(SoundLoader.effectMap);//设置颜色map为SoundLoader.effectMap的值
         app.setBlockMap(SoundLoader.musicMap);//设置为SoundLoader.musicMap的值
         app.setArrowMap(SoundLoader.noteMap);//设置箭头map为SoundLoader.noteMap的值
         // ProgressHandler gets the close message one second later.
         activity.progressHandler.sendEmptyMessageDelayed(1000, 1000);//延迟1000毫秒后向消息队列中发送一个没有参数的消息
      }
      }
   }
}
