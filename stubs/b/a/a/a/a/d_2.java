// Stand-in for the MIDI library's meta message type: wraps a javax.sound.midi.MetaMessage.
package b.a.a.a.a;

import javax.sound.midi.MetaMessage;

public class d_2 extends i {

	d_2(MetaMessage message) {
		super(message);
	}

	/** The meta type (0x51 = tempo). */
	public int a() {
		return ((MetaMessage) message).getType();
	}

	/** A copy of the meta data bytes (for tempo: 3 bytes, microseconds per quarter, big-endian). */
	public byte[] b() {
		return ((MetaMessage) message).getData();
	}
}
