/*
 * Computes per-sample weights for the chosen window shape once at construction. apply multiplies
 * each signal by these weights, modifying the caller's array and returning it.
 */
package app.audio;

/*
Generates a window function (normalized to 1.0).
Used to manipulate raw data in time-domain before running FFT.
 */
public class WindowFunction {

    private int size;
    private WindowType type;
    private double[] coefficients;

    public WindowFunction(int size, WindowType type){
        this.size = size;
        this.type = type;
        this.coefficients = this.createCoefficients(size);
    }

    private double[] createCoefficients(int size) {
        double[] coefficients = new double[size];
        // Symmetric shapes index n from -M to M-1, filling slots 0 through 2M-1; for an odd size
        // the last slot stays 0.
        int M = size / 2;
        switch (this.type) {
            case RECTANGULAR:
            // Any unlisted type gets all-ones weights, leaving the signal unchanged.
            default:
                for (int n = 0; n < size; n++) {
                    coefficients[n] = 1.0;
                }
                break;
            case BARTLETT:
                for (int n = 0; n < size; n++) {
                    // A triangle that is 1 at n = M and 0 at n = 0; with size 256, M = 128 and n =
                    // 64 gives 0.5.
                    coefficients[n] = 1.0f - ((double) Math.abs(n - M) / M);
                }
                break;
            case HANN: {
                // Dividing by M + 1 keeps the edges above zero: n = -M gives 0.5 +
                // 0.5·cos(128π/129), while n = 0 gives 1.
                final double a = Math.PI / (M + 1);
                for (int n = -M; n < M; n++) {
                    coefficients[M + n] = 0.5 + 0.5 * Math.cos(n * a);
                }
            }
            break;
            case HAMMING: {
                // At n = -M the cosine is -1, so the edge weight is 0.54 - 0.46 = 0.08.
                final double a = Math.PI / M;
                for (int n = -M; n < M; n++) {
                    coefficients[M + n] = 0.54f + 0.46f * Math.cos(n * a);
                }
            }
            break;
            case BLACKMAN: {
                // At n = -M the weight is 0.42 - 0.50 + 0.08 = 0, and at n = 0 it is 1.
                final double a = Math.PI / M;
                for (int n = -M; n < M; n++) {
                    coefficients[M + n] = 0.42f + 0.50f * Math.cos(n * a) + 0.08f * Math.cos(2 * n * a);
                }
            }
            break;
        }
        return coefficients;
    }

    public double[] apply(double[] signal) {
        // Each sample must have exactly one coefficient.
        if (signal.length != this.size)
            throw new IllegalArgumentException("Window is not applicable to this number of samples");

        for (int i = 0; i < signal.length; i++) {
            signal[i] *= this.coefficients[i];
        }
        return signal;
    }
}
