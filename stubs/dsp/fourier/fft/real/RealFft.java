// Stand-in for the real-input FFT library the audio analyser calls: hands the work to JTransforms
// (DoubleFFT_1D.realForward) and rearranges nothing but a[1], so that a[2f] = Re f and
// a[2f+1] = Im f for 0 <= f < n/2.
package dsp.fourier.fft.real;

import org.jtransforms.fft.DoubleFFT_1D;

public class RealFft {
	private final int size;
	private final DoubleFFT_1D fft;

	public RealFft(int size) {
		this.size = size;
		this.fft = new DoubleFFT_1D(size);
	}

	/**
	 * Forward transform in place, unscaled. JTransforms stores the last term (Re n/2 for even n,
	 * Im (n-1)/2 for odd n) in a[1]; it is dropped and a[1] becomes Im 0, which is always 0.
	 */
	public void forward(double[] a) {
		if (a.length != size) {
			throw new IllegalArgumentException("Buffer length " + a.length + " differs from FFT size " + size);
		}
		fft.realForward(a);
		if (size > 1) {
			a[1] = 0;
		}
	}
}
