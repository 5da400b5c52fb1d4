/*
 * Handler that, only while running, sets the progress bar to the current beat index and re-adds
 * every note of both lists to the game layout with the layout params it already carries. Removing
 * and re-adding a view with those params makes the layout apply any margin changes made to them
 * since the last pass. Each list is walked under its own lock.
 */
package com.lorlenor.bud.style;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.List;

class ViewRefresher extends Handler {
    final SYNCActivity activity;

    ViewRefresher(SYNCActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(this.activity.running) {
            // Progress is counted in beats: notesPlayed is the static index the game loop advances
            // once for each beat.
            activity.progressBar.setProgress(SYNCActivity.notesPlayed);
            List leftLock = this.activity.leftNotes;
            synchronized(leftLock) {
                Iterator iterator = activity.leftNotes.iterator();

                while(iterator.hasNext()) {
                    PianoImageView note = (PianoImageView)iterator.next();
                    this.activity.gameLayout.removeView(note);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                    params.topMargin = params.topMargin;
                    this.activity.gameLayout.addView(note, params);
                }
            }

            List rightLock = this.activity.rightNotes;
            synchronized(rightLock){
                Iterator iterator = this.activity.rightNotes.iterator();

                while(iterator.hasNext()) {
                    PianoImageView note = (PianoImageView)iterator.next();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)note.getLayoutParams();
                    params.topMargin = params.topMargin;
                    this.activity.gameLayout.removeView(note);
                    this.activity.gameLayout.addView(note, params);
                }
            }
        }
    }
}
