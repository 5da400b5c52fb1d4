/*
 * Exits the song from the pause dialog. It resets the shared static counters and the activity's
 * timing and run flags, returns the song id and grade as the result, frees bitmaps and lane
 * backgrounds, and closes the activity. The game loop is stopped both by clearing running and by
 * removing the posted gameLoop callback.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExitClickListener3 implements View.OnClickListener {
    final ScaleActivity activity;
    private final Dialog dialog;

    ExitClickListener3(ScaleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        //在暂停界面结束歌曲或主动关闭游戏界面的逻辑。其他的结束要另算。
        ScaleActivity.missCount = 0;
        ScaleActivity.hitCount = 0;
        ScaleActivity.songTime = 0;
        ScaleActivity.comboCount = 0;
        dialog.dismiss();
        // The caller gets the launching intent back with id and "gread" under result code 1.
        Intent intent0 = activity.getIntent();
        intent0.putExtra("id", activity.songId);
        intent0.putExtra("gread", activity.grade);
        activity.setResult(1, intent0);
        // Null and already recycled bitmaps are skipped.
        for(int i=0;i<activity.bitmapList.size();i++)
        {
            if(activity.bitmapList.get(i)!=null&&!activity.bitmapList.get(i).isRecycled())
            {
                activity.bitmapList.get(i).recycle();//回收图片资源
            }
        }
        activity.lastSpawnTime=0;
        activity.lastPauseTime=0;
        activity.elapsedSinceStart=0;
        activity.running=false;
        activity.canInput=false;
        activity.finished=false;
        activity.gameHandler.removeCallbacks(activity.gameLoop);
        activity.gameLoop = null;
        for(int i=0;i<activity. bitmapList.size();i++)
        {
            if(activity.bitmapList.get(i)!=null&&!activity.bitmapList.get(i).isRecycled())
            {
                activity.bitmapList.get(i).recycle();//回收图片资源
            }
        }
        for(int i=0;i<activity.lanePositions.size();i++)
        {
            // Resource id 0 clears each lane view's background.
            activity.lanePositions.get(i).setBackgroundResource(0);
        }
        activity.gameLayer.removeAllViews();
        activity.onBackPressed();
        activity.finish();
        System.gc();
    }
}
