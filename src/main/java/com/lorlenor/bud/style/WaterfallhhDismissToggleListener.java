/*
 * Toggles the static Waterfallhh.isPlaying flag on each click. When the flag is false the dialog
 * is dismissed and isPlaying becomes true; otherwise isPlaying is cleared and the dialog stays
 * open.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class WaterfallhhDismissToggleListener implements View.OnClickListener {
    final Waterfallhh activity;
    private final Dialog dialog;

    WaterfallhhDismissToggleListener(Waterfallhh activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!Waterfallhh.isPlaying) {
            dialog.dismiss();
            Waterfallhh.isPlaying = true;
        } else {
            Waterfallhh.isPlaying = false;
        }
    }
}
