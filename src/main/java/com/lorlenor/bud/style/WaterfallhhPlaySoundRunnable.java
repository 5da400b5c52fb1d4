/*
 * Applies one scheduled note event to the keyboard of holder.activity. params[8] selects part 1 or
 * 2, params[6] is the id looked up in keyViewsById, params[5] / 100 becomes that key's track
 * volume, and params[7] moves the progress bar for the part equal to GameConfig.longerTrack. A key
 * is drawn pressed only while soundButtonShown is false and sound is enabled, and then resetFlag
 * decides whether the static isPlaying flag is cleared.
 */
package com.lorlenor.bud.style;

class WaterfallhhPlaySoundRunnable implements Runnable {
    final PositionUpdater holder;
    private final int[] params;
    private final boolean resetFlag;

    WaterfallhhPlaySoundRunnable(PositionUpdater holder, int[] params, boolean resetFlag) {
        this.holder = holder;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    @Override
    public void run() {
        // Values of params[8] other than 1 and 2 change nothing.
        switch (params[8]) {
            case 1:
                // Scale 1 gets the pressed white background and scale 2 the pressed black one;
                // when soundButtonShown is true, part 1 changes no key.
                if (holder.activity.keyViewsById.get(params[6]).scale == 1 & !Waterfallhh.soundButtonShown & holder.activity.isSoundEnabled) {
                    holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                            MyiApplication.pianoKeyWhitePressed);
                    // Example: params[5] of 40 gives 40 / 100.0f = 0.4f; the float divisor keeps
                    // the fraction.
                    holder.activity.setTrackVolume(params[6], params[5] / 100.0f);
                    if (resetFlag) Waterfallhh.isPlaying = false;
                } else if (holder.activity.keyViewsById.get(params[6]).scale == 2 & !Waterfallhh.soundButtonShown & holder.activity.isSoundEnabled) {
                    holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                            MyiApplication.pianoKeyBlackPressed);
                    holder.activity.setTrackVolume(params[6], params[5] / 100.0f);
                    if (resetFlag) Waterfallhh.isPlaying = false;
                }

                // Progress is shown only for the part that ends last.
                if (GameConfig.longerTrack == 1) {
                    holder.activity.progressBar.setProgress(params[7]);
                }
                break;
            case 2:
                if (holder.activity.keyViewsById.get(params[6]).scale == 1 & !Waterfallhh.soundButtonShown & holder.activity.isSoundEnabled) {
                    // In part 2 the volume is set before the background, the reverse of the order
                    // in part 1.
                    holder.activity.setTrackVolume(params[6], params[5] / 100.0f);
                    holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                            MyiApplication.pianoKeyWhitePressed);
                    if (resetFlag) Waterfallhh.isPlaying = false;
                } else if (holder.activity.keyViewsById.get(params[6]).scale == 2 & (Waterfallhh.soundButtonShown ? false : true)
                        & holder.activity.isSoundEnabled) {
                    holder.activity.setTrackVolume(params[6], params[5] / 100.0f);
                    holder.activity.setBackgroundCompat(holder.activity.keyViewsById.get(params[6]),
                            MyiApplication.pianoKeyBlackPressed);
                    if (resetFlag) Waterfallhh.isPlaying = false;
                } else if (Waterfallhh.soundButtonShown & holder.activity.isSoundEnabled) {
                    holder.activity.setTrackVolume(params[6], params[5] / 100.0f);
                }
                // params[7] goes to the bar only when part 2 is GameConfig.longerTrack.
                if (GameConfig.longerTrack == 2) {
                    holder.activity.progressBar.setProgress(params[7]);
                }
                break;
        }
    }
}
