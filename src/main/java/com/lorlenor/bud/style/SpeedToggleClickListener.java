/*
 * Each click moves GameConfig.changeSpeed from 0 to 1 to 2 and back to 0. It commits the new value
 * to preferences as "change_speed_int" and shows the matching speedDrawables entry on the button.
 * Clicks do nothing while the exit dialog is shown.
 */
package com.lorlenor.bud.style;

import android.graphics.drawable.Drawable;
import android.view.View;

class SpeedToggleClickListener implements View.OnClickListener {
	private final PianoImageView button;
	final ShowTimeActivity activity;
	
	SpeedToggleClickListener( ShowTimeActivity activity,PianoImageView btn ) {
		this.activity = activity;
		this.button = btn;
	}

	public void onClick( View pView ) {
		if(!activity.exitDialogShown){
			// GameLoopRunnable4 ignores tempoMap changes while this value is 2.
			if ( GameConfig.changeSpeed == 0 ) {
				GameConfig.changeSpeed = 1;
				MyiApplication.prefsEditor.putInt("change_speed_int", GameConfig.changeSpeed);
        		MyiApplication.prefsEditor.commit();
			} else if ( GameConfig.changeSpeed == 1 ) {
				GameConfig.changeSpeed = 2;
				MyiApplication.prefsEditor.putInt("change_speed_int", GameConfig.changeSpeed);
        		MyiApplication.prefsEditor.commit();
			} else if ( GameConfig.changeSpeed == 2 ) {
				GameConfig.changeSpeed = 0;
				MyiApplication.prefsEditor.putInt("change_speed_int", GameConfig.changeSpeed);
        		MyiApplication.prefsEditor.commit();
			}
			// A value outside 0 to 2 matches no branch and is left as is, but the button still
			// gets the entry at that index.
			button.setBackgroundDrawable((Drawable) activity.speedDrawables.get(GameConfig.changeSpeed));
		}
	}
}
