// Stand-in for the MIDI library's sequence type: wraps a javax.sound.midi.Sequence.
package b.a.a.a.a;

import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

public class n {
	final Sequence sequence;

	n(Sequence sequence) {
		this.sequence = sequence;
	}

	/** Timing division type (Sequence.PPQ = 0.0 for tick-per-quarter files). */
	public float b() {
		return sequence.getDivisionType();
	}

	/** Length of the song in microseconds, with its tempo changes applied. */
	public long c() {
		return sequence.getMicrosecondLength();
	}

	/** Ticks per quarter note (or per frame for SMPTE files). */
	public int d() {
		return sequence.getResolution();
	}

	/** Length of the song in ticks. */
	public long e() {
		return sequence.getTickLength();
	}

	/** The tracks, in file order. */
	public s[] f() {
		Track[] tracks = sequence.getTracks();
		s[] out = new s[tracks.length];
		for (int k = 0; k < tracks.length; k++) {
			out[k] = new s(tracks[k]);
		}
		return out;
	}
}
