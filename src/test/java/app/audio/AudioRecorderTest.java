package app.audio;

import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

	// Frames are recorded until the recording is stopped; then the background task ends.
	@Test
	public void stopRecordingEndsTheRecordingTask() throws Exception {
		AudioRecorder recorder = AudioRecorder.getInstance();
		recorder.startRecording();
		Thread.sleep(50);
		recorder.stopRecording();
		// The task is private, with no getter.
		Field field = AudioRecorder.class.getDeclaredField("recordingTask");
		field.setAccessible(true);
		// Times out while the loop runs on.
		((AsyncTask<?, ?, ?>) field.get(recorder)).get(5, TimeUnit.SECONDS);
	}
}
