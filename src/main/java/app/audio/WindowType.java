/*
 * Window shapes WindowFunction can build; the recorder's analyzer uses HANN.
 */
package app.audio;

public enum WindowType {
    RECTANGULAR,
    BARTLETT,
    HANN,
    HAMMING,
    BLACKMAN
}
