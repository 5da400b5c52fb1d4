/*
 * Runnable that removes the bubble from the game layout and drops its drawing cache, without
 * touching the lives text.
 */
package com.lorlenor.bud.style;

class ViewRemoveTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    ViewRemoveTask(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    public void run() {
        this.activity.gameLayout.removeView(this.bubble);
        this.bubble.destroyDrawingCache();
    }
}
