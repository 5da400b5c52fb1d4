/*
 * Undoes a key press from a scheduled note event. The key with id params[6] in keyViewsById gets
 * its unpressed background back, white for scale 1 and black for scale 2, and resetFlag decides
 * whether the static isPlaying flag is cleared.
 */
package com.lorlenor.bud.style;

class WaterfallhhReleaseSoundRunnable implements Runnable {
    final PositionUpdater holder;
    private final int[] params;
    private final boolean resetFlag;

    WaterfallhhReleaseSoundRunnable(PositionUpdater holder, int[] params, boolean resetFlag) {
        this.holder = holder;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    @Override
    public void run() {
        // Sound and soundButtonShown are not checked, so the release also runs when muted. Any
        // other scale leaves both the background and isPlaying as they are.
        if (holder.activity.keyViewsById.get(params[6]).scale == 1) {
            holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                    MyiApplication.pianoKeyWhite);
            if (resetFlag)
                Waterfallhh.isPlaying = false;
        } else if (holder.activity.keyViewsById.get(params[6]).scale == 2) {
            holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                    MyiApplication.pianoKeyBlack);
            if (resetFlag)
                Waterfallhh.isPlaying = false;
        }

    }
}
