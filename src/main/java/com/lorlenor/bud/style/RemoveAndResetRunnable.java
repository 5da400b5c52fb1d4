/*
 * Refreshes bpmLabel with remainingNotes, then takes one note view out of gameLayout and frees its
 * drawing cache. Because it touches views, it has to run on the UI thread.
 */
package com.lorlenor.bud.style;

// =====================================================================
//  作用: 更新剩余音符数，移除音符视图并销毁缓存
// =====================================================================

class RemoveAndResetRunnable implements Runnable {

    final TwoRowSYNCActivity activity;
    private final PianoImageView item;

    RemoveAndResetRunnable(TwoRowSYNCActivity activity, PianoImageView item) {
        this.activity = activity;
        this.item = item;
    }

    /** 更新剩余音符文本并移除视图，销毁绘图缓存。 */
    @Override
    public void run() {



        activity.bpmLabel.setText(String.valueOf(activity.remainingNotes));
        // Only gameLayout is changed. pendingNotes, fallingNotes and missedNotes are not touched
        // here.
        activity.gameLayout.removeView(item);
        item.destroyDrawingCache();
    }
}
