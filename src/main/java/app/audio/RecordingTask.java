/*
 * Runs the owner's recordFrame repeatedly on an AsyncTask background thread.
 */
package app.audio;

import android.os.AsyncTask;

/*
Runs the recording loop on a background thread.
 */
class RecordingTask extends AsyncTask<Void, Object, Void> {

    final AudioRecorder owner;

    RecordingTask(AudioRecorder thisOwner) {
        owner = thisOwner;
    }

    protected Void recordLoop(Void ... params) {

        // The flag is checked only before each frame, so stopping takes effect after any frame
        // already in progress.
        while(owner.recording) {
            owner.recordFrame();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return recordLoop(params);
    }
}
