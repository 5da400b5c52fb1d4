/*
 * Runnable that refreshes the lives text, then removes the bubble from the game layout and drops
 * its drawing cache.
 */
package com.lorlenor.bud.style;

class RemoveViewTask implements Runnable {
    final SYNCActivity activity;
    private final PianoImageView bubble;

    RemoveViewTask(SYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    public void run() {
        this.activity.tempoText.setText(String.valueOf(this.activity.lives));
        this.activity.gameLayout.removeView(this.bubble);
        this.bubble.destroyDrawingCache();
    }
}
