package com.lorlenor.bud.style;

import android.view.View;

/**
 * Makes digitViews entry number pendingCount visible, only while pendingCount is below 20.
 */
class ItemShower implements Runnable {
    final GameLoopRunnable2 holder;

    ItemShower(GameLoopRunnable2 holder) {
        this.holder = holder;
    }

    public void run() {
        if (this.holder.activity.pendingCount < 20) {
            ((PianoImageView) this.holder.activity.digitViews.get(this.holder.activity.pendingCount)).setVisibility(View.VISIBLE);
        }

    }
}
