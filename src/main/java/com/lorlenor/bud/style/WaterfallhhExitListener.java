/*
 * Shuts the game down when clicked: it dismisses the dialog, empties the four static slot lists
 * and clears the static isRunning and isPlaying flags. It then stops the ticker, removes every
 * view and finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class WaterfallhhExitListener implements View.OnClickListener {
    final Waterfallhh activity;
    private final Dialog dialog;

    WaterfallhhExitListener(Waterfallhh activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // These lists are static and outlive the activity, so they are emptied here to keep old
        // slots out of the next game.
        Waterfallhh.whiteNoteSlots.clear();
        Waterfallhh.whiteKeySlots.clear();
        Waterfallhh.blackKeySlots.clear();
        Waterfallhh.whiteNoteSlotsB.clear();
        Waterfallhh.isRunning = false;
        Waterfallhh.isPlaying = false;
        // The ticker is removed from the handler before the field is set to null; after that the
        // runnable could no longer be named to remove it.
        activity.gameHandler.removeCallbacks(activity.gameTicker);
        activity.gameTicker = null;
        activity.rootLayout.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        Runtime.getRuntime().gc();
    }
}
