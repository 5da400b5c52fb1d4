package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

class DialogToggleListener implements View.OnClickListener {
    private final Dialog dialog;
    final WaterfallActivity owner;

    DialogToggleListener(WaterfallActivity waterfallActivity, Dialog dialog) {
        this.owner = waterfallActivity;
        this.dialog = dialog;
    }

    /**
     * Each click flips running, and the dialog is dismissed only on the click that sets it to
     * true.
     */
    public void onClick(View view) {
        if (!WaterfallActivity.running) {
            this.dialog.dismiss();
            WaterfallActivity.running = true;
            return;
        }
        WaterfallActivity.running = false;
    }
}
