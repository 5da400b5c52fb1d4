/*
 * Captures audio in fixed-size frames and turns each frame into a peak-frequency measurement.
 * getInstance lazily creates one shared recorder at 8000 Hz with 256-sample frames. startRecording
 * resets the measurement list and starts a background task that calls recordFrame repeatedly while
 * the volatile recording flag is true. stopRecording clears the flag. Each frame starts and stops
 * the AudioRecord, scales the samples to doubles and passes them to the spectrum analyzer.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;

/*
Records audio and determines the prominent frequency of each recorded frame from its spectrum.
 */
public class AudioRecorder {

    private static AudioRecorder instance = null;

    private RecordingTask recordingTask;

    private AudioRecord recorder;
    /**
     * Volatile because the background task reads it while the caller's thread sets it.
     */
    volatile boolean recording;
    private ArrayList measurements;

    private int sampleRate;
    private int bufferSize;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = 2;

    private SpectrumAnalyzer analyzer;


    private AudioRecorder() {
        this(8000, 256);
    }

    private AudioRecorder(int sampleRate, int bufferSize) {
        this.measurements = null;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.recording = false;
        this.analyzer = new SpectrumAnalyzer(bufferSize, sampleRate, WindowType.HANN);

        // The platform's internal buffer uses the reported minimum size, separate from the
        // 256-sample frame length read per call.
        int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
        recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, this.sampleRate, this.channelConfig, this.audioFormat, minBufferSize);
    }

    public static AudioRecorder getInstance() {
        if(instance == null){
            instance = new AudioRecorder();
        }
        return instance;
    }

    void recordFrame(){
        short[] shorts = new short[bufferSize];
        double[] doubles = new double[bufferSize];

        Measurement measurement = new Measurement(this);
        measurement.setStartTime(System.currentTimeMillis());
        this.recorder.startRecording();
        int read = this.recorder.read(shorts, 0, bufferSize);
        this.recorder.stop();
        // Slots past the count actually read stay 0; a negative read result skips the loop and
        // leaves the frame all zeros.
        for (int i = 0; i < bufferSize && i < read; i++) {
            // Dividing by 32768 maps the 16-bit short range onto -1.0 up to just under 1.0.
            doubles[i] = shorts[i] / 32768.0;
        }
        Peak peak = this.analyzer.detectPeak(doubles); // detect the prominent frequency of recorded sound
        measurement.setEndTime(System.currentTimeMillis());
        measurement.setPeak(peak);
        this.measurements.add(measurement);
    }

    public void startRecording(){
        this.recording = true;
        // A fresh list per session, so measurements from an earlier recording are dropped.
        this.measurements = new ArrayList();
        this.recordingTask = new RecordingTask(this);
        this.recordingTask.execute((Void) null, null, null);
    }

    public void stopRecording(){
        this.recording = false;
    }
}
