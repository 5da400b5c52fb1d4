// Stand-in for the MIDI library's file-format type: wraps a javax.sound.midi.MidiFileFormat.
package b.a.a.a.a;

import javax.sound.midi.MidiFileFormat;

public class h {
	final MidiFileFormat format;

	h(MidiFileFormat format) {
		this.format = format;
	}

	/** Song length in microseconds (MidiFileFormat.UNKNOWN_LENGTH when the reader cannot tell). */
	public long b() {
		return format.getMicrosecondLength();
	}

	/** Ticks per quarter note from the file header. */
	public int c() {
		return format.getResolution();
	}
}
