/*
 * Posted with one PianoImageView. It refreshes countText with livesLeft, then removes that view
 * from gameLayer and frees its drawing cache.
 */
package com.lorlenor.bud.style;

class RemoveViewRunnable2 implements Runnable {
    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    RemoveViewRunnable2(Acclerator_FulledSYNCActivity acclerator_fulledsyncactivity, PianoImageView mynoteimageview) {
        activity = acclerator_fulledsyncactivity;
        view = mynoteimageview;
    }

    public void run() {
        activity.countText.setText(String.valueOf(activity.livesLeft));
        activity.gameLayer.removeView(view);
        view.destroyDrawingCache();
    }
}
