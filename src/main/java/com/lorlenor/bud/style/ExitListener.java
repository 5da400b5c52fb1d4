/*
 * Shuts the game down when clicked: it dismisses the dialog, empties the four static bar lists and
 * clears the static resumed and running flags. It then stops the game loop, removes every view and
 * finishes the activity.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class ExitListener implements View.OnClickListener {
    final WaterfallActivitystep activity;
    private final Dialog dialog;

    ExitListener(WaterfallActivitystep activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The lists are static, so they outlive this activity and would carry old bars into the
        // next one if they were not cleared.
        WaterfallActivitystep.blackTileBars.clear();
        WaterfallActivitystep.whiteTileBars.clear();
        WaterfallActivitystep.whiteHoldBars.clear();
        WaterfallActivitystep.blackHoldBars.clear();
        WaterfallActivitystep.resumed = false;
        WaterfallActivitystep.running = false;
        // Callbacks are removed before gameLoop is set to null, because after that the handler
        // could no longer be told which runnable to drop.
        activity.gameHandler.removeCallbacks(activity.gameLoop);
        activity.gameLoop = null;
        activity.rootLayout.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        Runtime.getRuntime().gc();
    }
}
