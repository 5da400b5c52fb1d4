/*
 * Applies one scheduled note event to the keyboard of holder.activity. params[8] picks part 1 or
 * 2, params[6] is the key id looked up in keyViews, params[5] divided by 100 becomes that key's
 * progress, and params[7] goes to the progress bar when the part equals GameConfig.longerTrack. A
 * key is shown pressed only while keyboardReady is false and sound is enabled, and then resetFlag
 * decides whether the static running flag is cleared.
 */
package com.lorlenor.bud.style;

class PlaySoundRunnable implements Runnable {
    final ActivityHolder holder;
    private final int[] params;
    private final boolean resetFlag;

    PlaySoundRunnable(ActivityHolder holder, int[] params, boolean resetFlag) {
        this.holder = holder;
        this.params = params;
        this.resetFlag = resetFlag;
    }

    @Override
    public void run() {
        // Only 1 and 2 are handled; any other value in params[8] changes nothing, not even the
        // progress bar.
        switch (params[8]) {
            case 1:
                // Scale 1 gets the pressed white background and scale 2 the pressed black one.
                // When keyboardReady is true or sound is off, part 1 leaves the key as it is.
                if (holder.activity.keyViews.get(params[6]).scale == 1 & !WaterfallActivitystep.keyboardReady & holder.activity.soundEnabled) {
                    holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                            MyiApplication.pianoKeyWhitePressed);
                    // Example: params[5] of 75 gives 75 / 100.0f = 0.75f; the float divisor keeps
                    // the fraction, where 75 / 100 would give 0.
                    holder.activity.setKeyProgress(params[6], params[5] / 100.0f);
                    // resetFlag is fixed at construction, so an instance clears running on every
                    // press it shows or on none.
                    if (resetFlag) WaterfallActivitystep.running = false;
                } else if (holder.activity.keyViews.get(params[6]).scale == 2 & !WaterfallActivitystep.keyboardReady & holder.activity.soundEnabled) {
                    holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                            MyiApplication.pianoKeyBlackPressed);
                    holder.activity.setKeyProgress(params[6], params[5] / 100.0f);
                    if (resetFlag) WaterfallActivitystep.running = false;
                }

                // The bar moves only for the part that ends last.
                if (GameConfig.longerTrack == 1) {
                    holder.activity.progressBar.setProgress(params[7]);
                }
                break;
            case 2:
                // Part 2 sets the progress before the background, the reverse of the order in part
                // 1.
                if (holder.activity.keyViews.get(params[6]).scale == 1 & !WaterfallActivitystep.keyboardReady & holder.activity.soundEnabled) {
                    holder.activity.setKeyProgress(params[6], params[5] / 100.0f);
                    holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                            MyiApplication.pianoKeyWhitePressed);
                    if (resetFlag) WaterfallActivitystep.running = false;
                } else if (holder.activity.keyViews.get(params[6]).scale == 2 & !WaterfallActivitystep.keyboardReady & holder.activity.soundEnabled) {
                    holder.activity.setKeyProgress(params[6], params[5] / 100.0f);
                    holder.activity.setViewBackground(holder.activity.keyViews.get(params[6]),
                            MyiApplication.pianoKeyBlackPressed);
                    if (resetFlag) WaterfallActivitystep.running = false;
                } else if (WaterfallActivitystep.keyboardReady & holder.activity.soundEnabled) {
                    holder.activity.setKeyProgress(params[6], params[5] / 100.0f);
                }
                // params[7] reaches the bar only when part 2 is GameConfig.longerTrack.
                if (GameConfig.longerTrack == 2) {
                    holder.activity.progressBar.setProgress(params[7]);
                }
                break;
        }
    }
}
