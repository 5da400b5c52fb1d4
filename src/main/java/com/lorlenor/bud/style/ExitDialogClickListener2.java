/*
 * Ends a WaterfallActivity game from the exit dialog. It clears the shared static note and key
 * collections and the ready and running flags, stops the posted game loop, and empties the root
 * layout, then leaves and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class ExitDialogClickListener2 implements View.OnClickListener {
    private final Dialog dialog;
    final WaterfallActivity owner;

    ExitDialogClickListener2(WaterfallActivity waterfallActivity, Dialog dialog) {
        this.owner = waterfallActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        WaterfallActivity.missedNotes.clear();
        WaterfallActivity.hitNotes.clear();
        WaterfallActivity.activeNotes.clear();
        WaterfallActivity.pressedKeys.clear();
        WaterfallActivity.ready = false;
        WaterfallActivity.running = false;
        // removeCallbacks has to run before gameLoop is set to null, because the removal matches
        // the same Runnable object that was posted to gameHandler.
        this.owner.gameHandler.removeCallbacks(this.owner.gameLoop);
        this.owner.gameLoop = null;
        this.owner.rootLayout.removeAllViews();
        this.owner.onBackPressed();
        this.owner.finish();
        Runtime.getRuntime().gc();
    }
}
