/*
 * Checks SpectrumAnalyzer's peak detection on synthetic tones of SIZE samples at RATE Hz, reading
 * the detected frequency through reflection. It also checks that the analyzer and WindowFunction
 * both reject arrays whose length differs from the configured size.
 */
package app.audio;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class SpectrumAnalyzerTest {
	private static final int SIZE = 256;
	private static final int RATE = 8000;

	/**
	 * Fits exactly bin whole cycles into SIZE samples, so the tone's energy sits on a single bin:
	 * bin 10 gives 10 cycles over 256 samples.
	 */
	private static double[] sine(int bin, double amplitude) {
		double[] samples = new double[SIZE];
		for (int n = 0; n < SIZE; n++) {
			samples[n] = amplitude * Math.sin(2 * Math.PI * bin * n / SIZE);
		}
		return samples;
	}

	// Peak keeps its frequency in a private field with no getter.
	private static double frequency(Peak peak) throws Exception {
		// getDeclaredField throws NoSuchFieldException if the field is renamed, and setAccessible
		// lifts the private check before getDouble reads the field.
		Field field = Peak.class.getDeclaredField("frequency");
		field.setAccessible(true);
		return field.getDouble(peak);
	}

	@Test
	public void sineToneLandsInItsBin() throws Exception {
		// bin 20 of 256 at 8000 Hz is exactly 625 Hz
		Peak peak = new SpectrumAnalyzer(SIZE, RATE, WindowType.HANN).detectPeak(sine(20, 0.5));
		assertEquals(625.0, frequency(peak), 0.0);
	}

	@Test
	public void nyquistTermDoesNotLeakIntoBinZero() throws Exception {
		// A loud component at n/2 must not be read as the DC bin; the quieter tone at bin 10 wins.
		double[] samples = sine(10, 0.5);
		for (int n = 0; n < SIZE; n++) {
			// Adding +1, -1, +1, ... puts amplitude 1.0 at bin 128 (SIZE/2), which is twice the
			// tone's 0.5.
			samples[n] += (n % 2 == 0) ? 1.0 : -1.0;
		}
		Peak peak = new SpectrumAnalyzer(SIZE, RATE, WindowType.RECTANGULAR).detectPeak(samples);
		assertEquals(RATE * 10 / SIZE, frequency(peak), 0.0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void detectPeakRejectsWrongSize() {
		new SpectrumAnalyzer(SIZE, RATE, WindowType.HANN).detectPeak(new double[SIZE / 2]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void windowRejectsWrongSize() {
		new WindowFunction(SIZE, WindowType.HAMMING).apply(new double[SIZE + 1]);
	}
}
