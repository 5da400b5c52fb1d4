/*
 * Ends a WaterfallActivity_SMALL session from the exit dialog. It clears the four shared hold-note
 * lists and the isActive and isPlaying flags, stops the posted tickTask and empties the root
 * layout, then calls onBackPressed and finish on the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class SmallExitDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    final WaterfallActivity_SMALL owner;

    SmallExitDialogListener(WaterfallActivity_SMALL waterfallActivity_SMALL, Dialog dialog) {
        this.owner = waterfallActivity_SMALL;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        WaterfallActivity_SMALL.leftWideHoldNotes.clear();
        WaterfallActivity_SMALL.leftHoldNotes.clear();
        WaterfallActivity_SMALL.rightHoldNotes.clear();
        WaterfallActivity_SMALL.rightWideHoldNotes.clear();
        WaterfallActivity_SMALL.isActive = false;
        WaterfallActivity_SMALL.isPlaying = false;
        // The removal matches the exact Runnable that was posted to gameHandler, so it must happen
        // before tickTask is set to null.
        this.owner.gameHandler.removeCallbacks(this.owner.tickTask);
        this.owner.tickTask = null;
        this.owner.rootLayout.removeAllViews();
        this.owner.onBackPressed();
        this.owner.finish();
        Runtime.getRuntime().gc();
    }
}
