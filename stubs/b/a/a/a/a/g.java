// Stand-in for the MIDI library's event type: wraps a javax.sound.midi.MidiEvent.
package b.a.a.a.a;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

public class g {
	final MidiEvent event;

	g(MidiEvent event) {
		this.event = event;
	}

	/** The message: a q for channel (short) messages, a d_2 for meta messages, a plain i otherwise (SysEx). */
	public i a() {
		MidiMessage message = event.getMessage();
		if (message instanceof ShortMessage) {
			return new q((ShortMessage) message);
		}
		if (message instanceof MetaMessage) {
			return new d_2((MetaMessage) message);
		}
		return new i(message);
	}

	/** The tick the event sits at. */
	public long b() {
		return event.getTick();
	}
}
