/*
 * Holds one frame's detected peak, its millisecond start and end times taken around recording and
 * analysis, and the recorder that produced it.
 */
package app.audio;

class Measurement {

    private Peak peak;
    private double startTime;
    private double endTime;
    final AudioRecorder owner;

    Measurement(AudioRecorder thisOwner) {
        this.owner = thisOwner;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setPeak(Peak peak) {
        this.peak = peak;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }
}
