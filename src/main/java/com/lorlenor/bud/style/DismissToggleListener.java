/*
 * Toggles the static WaterfallActivitystep.running flag on each click. When the flag is false the
 * dialog is dismissed and running becomes true; when it is true, running is cleared and the dialog
 * stays open.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class DismissToggleListener implements View.OnClickListener {
    final WaterfallActivitystep activity;
    private final Dialog dialog;

    DismissToggleListener(WaterfallActivitystep activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!WaterfallActivitystep.running) {
            dialog.dismiss();
            WaterfallActivitystep.running = true;
        } else {
            WaterfallActivitystep.running = false;
        }
    }
}
