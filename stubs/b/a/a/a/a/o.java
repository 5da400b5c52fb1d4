// Stand-in for the MIDI library's sequencer: a holder that records the sequence it is given and
// answers from it. It plays nothing and needs no sound device (the app only opens and logs it).
package b.a.a.a.a;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Track;

public class o {
	private static final float DEFAULT_MPQ = 500000f; // 120 bpm, the MIDI default

	private n sequence;

	o() {
	}

	/** Open: nothing to acquire. */
	public void b() {
	}

	/** Records the sequence to answer from. */
	public void a(n sequence) {
		this.sequence = sequence;
	}

	/** Tempo factor: playback is never scaled here. */
	public float h() {
		return 1.0f;
	}

	/** Tempo at the start of the sequence, in beats per minute. */
	public float i() {
		return 60000000f / j();
	}

	/** Tempo at the start of the sequence, in microseconds per quarter note. */
	public float j() {
		if (sequence == null) {
			return DEFAULT_MPQ;
		}
		for (Track track : sequence.sequence.getTracks()) {
			for (int k = 0; k < track.size(); k++) {
				MidiEvent event = track.get(k);
				if (event.getTick() > 0) {
					break;
				}
				MidiMessage message = event.getMessage();
				if (message instanceof MetaMessage && ((MetaMessage) message).getType() == 0x51) {
					byte[] data = ((MetaMessage) message).getData();
					if (data.length >= 3) {
						return (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | (data[2] & 0xff);
					}
				}
			}
		}
		return DEFAULT_MPQ;
	}

	/** Length of the recorded sequence in microseconds, 0 when none is set. */
	public long k() {
		return sequence == null ? 0 : sequence.c();
	}
}
