/*
 * Toggles pause from the dialog button, zeroing the shared static counters on every click. When
 * input was off, it closes the dialog, re-enables input and restarts each pending note's animation
 * under that list's lock. Otherwise it only turns input off and leaves the dialog open.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

//在暂停界面继续,重置歌曲。这个要重置逻辑！
class ResumeClickListener2 implements View.OnClickListener {
    private final Dialog dialog;
    final  ScaleActivity activity;
    ResumeClickListener2(ScaleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        ScaleActivity.missCount = 0;
        ScaleActivity.hitCount = 0;
        ScaleActivity.songTime = 0;
        ScaleActivity.comboCount = 0;
        if (!activity.canInput) {
            dialog.dismiss();
            activity.canInput = true;
            synchronized (activity.pendingNotes) {
                for (Object o : activity.pendingNotes
                ) {
                    ((PianoImageView) o).getAnimation().start();
                }
            }

        } else {
            activity.canInput = false;
        }
    }
}
