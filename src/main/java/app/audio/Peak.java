/*
 * Pairs a frequency in hertz with the spectral magnitude of that bin.
 */
package app.audio;

public class Peak {

    private double frequency;
    private double magnitude;

    public Peak(double frequency, double magnitude){
        this.frequency = frequency;
        this.magnitude = magnitude;
    }

}
