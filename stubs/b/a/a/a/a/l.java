// Stand-in for the MIDI library's "MIDI device unavailable" exception. The stand-in sequencer
// needs no device, so nothing throws it; the app only catches it.
package b.a.a.a.a;

public class l extends Exception {
	private static final long serialVersionUID = 1L;
}
