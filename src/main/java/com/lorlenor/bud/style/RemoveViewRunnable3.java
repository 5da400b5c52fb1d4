/*
 * Detaches one note view from gameLayout and frees its drawing cache. It does not change the
 * remaining-note label or any note list.
 */
package com.lorlenor.bud.style;

// =====================================================================
//  作用: 从容器中移除 View 并销毁缓存
// =====================================================================

class RemoveViewRunnable3 implements Runnable {

    final TwoRowSYNCActivity activity;
    private final PianoImageView item;

    RemoveViewRunnable3(TwoRowSYNCActivity activity, PianoImageView item) {
        this.activity = activity;
        this.item = item;
    }

    /** 从 gameLayout 移除视图并销毁绘图缓存。 */
    @Override
    public void run() {
        activity.gameLayout.removeView(item);
        item.destroyDrawingCache();
    }
}
