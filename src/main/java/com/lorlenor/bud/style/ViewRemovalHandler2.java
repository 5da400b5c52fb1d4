package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;

class ViewRemovalHandler2 extends Handler {
	final SYNCActivity activity;
	
	ViewRemovalHandler2(SYNCActivity activity){
		this.activity = activity;
	}
    
    @Override
    public void handleMessage(Message msg){
		// After the boom animation, msg.obj is always the PianoImageView that was hit; it leaves the
		// layout here and its drawing cache is freed.
		super.handleMessage(msg);
		PianoImageView view = (PianoImageView)msg.obj;
		activity.gameLayout.removeView(view);
		view.destroyDrawingCache();
    }
    
}
