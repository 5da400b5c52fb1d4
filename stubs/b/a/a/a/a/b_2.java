// Stand-in for the MIDI library's "invalid MIDI data" exception; carries the
// javax.sound.midi.InvalidMidiDataException it wraps as its cause.
package b.a.a.a.a;

public class b_2 extends Exception {
	private static final long serialVersionUID = 1L;

	b_2(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
