package com.lorlenor.bud.style;

/**
 * Runnable that refreshes the on-screen counter and removes a bubble from the game layout.
 */
class RemoveViewTask2 implements Runnable {
    final AccleratorSYNCActivity activity;
    private final PianoImageView view;

    RemoveViewTask2(AccleratorSYNCActivity activity, PianoImageView bubble) {
        this.activity = activity;
        this.view = bubble;
    }

    @Override
    public void run() {
        // The counter is refreshed before the bubble is removed. The drawing cache is then
        // released as well.
        activity.remainingView.setText(String.valueOf(activity.remainingNotes));
        activity.gameLayout.removeView(view);
        view.destroyDrawingCache();
    }
}
