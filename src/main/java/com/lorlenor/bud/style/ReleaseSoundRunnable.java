/*
 * Undoes a key press from a scheduled note event. The key with id params[6] in keyViews gets its
 * unpressed background back, white for scale 1 and black for scale 2, and resetFlag decides
 * whether the static running flag is cleared.
 */
package com.lorlenor.bud.style;

class ReleaseSoundRunnable implements Runnable {
    final ActivityHolder holder;
    private final int[] params;
    private final boolean resetFlag;

    ReleaseSoundRunnable(ActivityHolder holder, int[] params, boolean resetFlag) {
        this.holder = holder;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    @Override
    public void run() {
        // There is no check on sound or keyboardReady, so the release runs even when muted. A key
        // with any other scale keeps its background, and running is left unchanged.
        if (holder.activity.keyViews.get(params[6]).scale == 1) {
            holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                    MyiApplication.pianoKeyWhite);
            if (resetFlag)
                WaterfallActivitystep.running = false;
        } else if (holder.activity.keyViews.get(params[6]).scale == 2) {
            holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                    MyiApplication.pianoKeyBlack);
            if (resetFlag)
                WaterfallActivitystep.running = false;
        }

    }
}
