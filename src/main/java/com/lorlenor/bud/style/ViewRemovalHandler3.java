/*
 * Handles messages whose obj is a View. It stops the view's animation, removes it from
 * TwoRowSYNCActivity's gameLayout and drops its drawing cache. Any other obj fails the cast.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRemovalHandler3 extends Handler {
	final TwoRowSYNCActivity activity;
	
	ViewRemovalHandler3(TwoRowSYNCActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message pMsg) {
		super.handleMessage(pMsg);
		((View)pMsg.obj).clearAnimation();
		this.activity.gameLayout.removeView((View)pMsg.obj);
		((View)pMsg.obj).destroyDrawingCache();
	}

}
