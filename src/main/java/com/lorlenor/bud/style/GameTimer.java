/*
 * Counts down on its own thread while MyiApplication.musicOn is true, polling the clock and acting
 * once per new whole second since startTime. Each second lowers ticksPerBeat and sends it,
 * formatted, to ActivityListview.uiHandler as message 1; below 0 it resets to 480, raises
 * blockWidth and sends message 0, and once blockWidth passes 4 it sends message 3 and stops.
 */
package com.lorlenor.bud.style;

import android.os.Bundle;
import android.os.Message;

class GameTimer implements Runnable{
		long lastSecond = 0;
		@Override
		public void run() {
			while(MyiApplication.musicOn){
				long thisSecond = (System.nanoTime()
						- MyiApplication.startTime) /
						1000000000;
				// lastSecond starts at 0, so the first step comes after one full second; if
				// several seconds pass between checks only one step is taken.
				if (thisSecond > lastSecond) {
					lastSecond = thisSecond;
					MyiApplication.ticksPerBeat--;
					if (MyiApplication.ticksPerBeat < 0) {
						MyiApplication.ticksPerBeat=480;
						MyiApplication.blockWidth++;
						Message tickMsg=new Message();
						tickMsg.what=0;
						Bundle lifeBun=new Bundle();
						lifeBun.putInt("life_num", MyiApplication.blockWidth);
						tickMsg.setData(lifeBun);
						ActivityListview.uiHandler.sendMessage(tickMsg);
					}
					Message msg=new Message();
					msg.what=1;
					Bundle bun=new Bundle();
					if(MyiApplication.blockWidth>4){
						bun.putString("time", " ");
					}else{
						bun.putString("time", MyiApplication.formatTime(MyiApplication.ticksPerBeat));
					}
					msg.setData(bun);
					ActivityListview.uiHandler.sendMessage(msg);
					if(MyiApplication.blockWidth>4){
						MyiApplication.musicOn = false;
						Message overmsg=new Message();
						overmsg.what=3;
						ActivityListview.uiHandler.sendMessage(overmsg);
					}
				}
			}
		}
		
	}
