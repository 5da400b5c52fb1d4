package com.lorlenor.bud.style;

// Runnable that removes a bubble from the game layout, then drops its drawing cache.
class RemoveViewRunnable4 implements Runnable {
    private final PianoImageView view;

    RemoveViewRunnable4(AccleratorSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The bubble leaves the layout first. Its drawing cache is then dropped so the bitmap is
        // not kept.
        activity.gameLayout.removeView(view);
        view.destroyDrawingCache();
    }

    final AccleratorSYNCActivity activity;
}
