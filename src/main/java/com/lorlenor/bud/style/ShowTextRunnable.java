package com.lorlenor.bud.style;

import android.os.Message;

// =====================================================================
//  作用: 显示剩余音符数 + 触发缩放动画 + 延迟发送消息给 gameOverHandler
// =====================================================================

class ShowTextRunnable implements Runnable {

    final TwoRowSYNCActivity activity;
    private final PianoImageView item;

    ShowTextRunnable(TwoRowSYNCActivity activity, PianoImageView item) {
        this.activity = activity;
        this.item = item;
    }

    /** 更新剩余音符数并触发缩放动画，按 noteDuration 延迟把音符发送给 gameOverHandler。 */
    @Override
    public void run() {



        activity.bpmLabel.setText(String.valueOf(activity.remainingNotes));

        // Reuses the shared fireAnimation instance kept on the activity.
        item.startAnimation(activity.fireAnimation);

        Message msg = new Message();

        msg.obj = item;

        // The delay comes from the activity's noteDuration, so the note reaches gameOverHandler
        // only after that interval.
        activity.gameOverHandler.sendMessageDelayed(msg, activity.noteDuration);
    }
}
