package com.lorlenor.bud.style;

/// <summary>
/// Removes a view from the game layer and releases its cache
/// </summary>
class RemoveViewRunnable implements Runnable {

    final Acclerator_FulledSYNCActivity activity;

    private final PianoImageView view;

    RemoveViewRunnable(Acclerator_FulledSYNCActivity activity, PianoImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the view shown is removed; its list entries are not touched.
        activity.gameLayer.removeView(view);
        view.destroyDrawingCache();
    }
}
