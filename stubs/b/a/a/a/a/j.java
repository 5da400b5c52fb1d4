// Stand-in for the MIDI file library the app calls (entry point): hands the work to javax.sound.midi.
// Note: javax.sound.midi exists on a desktop JVM, not on an Android device.
package b.a.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;

public class j {

	/** Reads a standard MIDI file from the stream. */
	public static n a(InputStream in) throws b_2, IOException {
		try {
			return new n(MidiSystem.getSequence(in));
		} catch (InvalidMidiDataException e) {
			throw new b_2(e);
		}
	}

	/** Reads a standard MIDI file from disk. */
	public static n a(File file) throws b_2, IOException {
		try {
			return new n(MidiSystem.getSequence(file));
		} catch (InvalidMidiDataException e) {
			throw new b_2(e);
		}
	}

	/** Reads only the header facts (format, resolution, length) of a MIDI file. */
	public static h b(File file) throws b_2, IOException {
		try {
			return new h(MidiSystem.getMidiFileFormat(file));
		} catch (InvalidMidiDataException e) {
			throw new b_2(e);
		}
	}

	/**
	 * Gives a sequencer. The app only opens it, hands it a sequence and logs its state, so this is
	 * a holder that needs no sound device; it never actually throws l.
	 */
	public static o b() throws l {
		return new o();
	}
}
