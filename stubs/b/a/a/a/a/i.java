// Stand-in for the MIDI library's message base type: wraps a javax.sound.midi.MidiMessage.
package b.a.a.a.a;

import javax.sound.midi.MidiMessage;

public class i {
	final MidiMessage message;

	i(MidiMessage message) {
		this.message = message;
	}
}
