/*
 * Finds the strongest frequency in one frame. detectPeak windows the input, runs a real FFT in
 * place on that buffer, converts its value pairs to magnitudes and picks the largest bin. The
 * transformed flag lets computeMagnitudes transform on its own if called first; detectPeak
 * transforms explicitly, so the flag is already set.
 */
package app.audio;

import dsp.fourier.fft.real.RealFft;

/*
Performs signal analysis on recorded sound.
 */
public class SpectrumAnalyzer {

    private RealFft fft;
    private WindowFunction window;

    private int size;
    private int sampleRate;

    private double[] windowed;
    private double[] magnitudes;

    private boolean transformed;


    public SpectrumAnalyzer(int size, int sampleRate, WindowType windowType){
        this.size = size;
        this.sampleRate = sampleRate;
        this.fft = new RealFft(size);
        this.window = new WindowFunction(size, windowType);

        this.windowed = new double[size];
        // Half the frame size, since each bin occupies two slots of the transformed buffer.
        this.magnitudes = new double[size/2];

        this.transformed = false;
    }

    private void transform(){
        this.transformed = true;
        this.fft.forward(this.windowed);
    }

    private void computeMagnitudes(){

        if (!this.transformed)
            this.transform();

        // the transformed buffer holds interleaved real and imaginary parts
        for(int f = 0; f < this.windowed.length / 2; f++){
            double real = this.windowed[2 * f], imaginary = this.windowed[2 * f + 1];
            this.magnitudes[f] = Math.sqrt(real * real + imaginary * imaginary);
        }
    }

    public Peak detectPeak(double[] soundData){

        if (soundData.length != this.size) {
            throw new IllegalArgumentException("Size of sound data buffer is not equal to FFT size");
        }

        // apply scales soundData in place and returns it, so windowed is the caller's array and
        // the FFT overwrites it.
        this.windowed = this.window.apply(soundData);
        this.transform();
        this.computeMagnitudes();

        // Magnitudes are never negative, so the first bin always beats -1; for silence, bin 0
        // wins.
        double maxMagnitude = -1;
        int frequencyIndex = -1;
        for(int f = 0; f < this.magnitudes.length; f++){
            if(this.magnitudes[f] > maxMagnitude){
                maxMagnitude = this.magnitudes[f];
                frequencyIndex = f;
            }
        }

        // Integer arithmetic truncates the result: with 8000 Hz and 256 samples, bin 16 gives 500
        // Hz and bin 1 gives 31 rather than 31.25.
        return new Peak(this.sampleRate * frequencyIndex / this.size, this.magnitudes[frequencyIndex]);
    }

}
