/*
 * Flips the static isPlaying flag of WaterfallActivity_SMALL on each click. The dialog is
 * dismissed only when the flag goes from false to true; a click while it is true just clears it
 * and leaves the dialog showing.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class SmallDialogToggleListener implements View.OnClickListener {
    private final Dialog dialog;
    final WaterfallActivity_SMALL owner;

    SmallDialogToggleListener(WaterfallActivity_SMALL waterfallActivity_SMALL, Dialog dialog) {
        this.owner = waterfallActivity_SMALL;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (!WaterfallActivity_SMALL.isPlaying) {
            this.dialog.dismiss();
            WaterfallActivity_SMALL.isPlaying = true;
            return;
        }
        WaterfallActivity_SMALL.isPlaying = false;
    }
}
