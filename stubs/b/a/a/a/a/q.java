// Stand-in for the MIDI library's channel (short) message type: wraps a javax.sound.midi.ShortMessage.
package b.a.a.a.a;

import javax.sound.midi.ShortMessage;

public class q extends i {

	q(ShortMessage message) {
		super(message);
	}

	/** The command with the channel bits masked off (144 = NOTE_ON, 128 = NOTE_OFF on any channel). */
	public int a() {
		return ((ShortMessage) message).getCommand();
	}

	/** First data byte (the note number for note messages). */
	public int b() {
		return ((ShortMessage) message).getData1();
	}

	/** Second data byte (the velocity for note messages). */
	public int f() {
		return ((ShortMessage) message).getData2();
	}
}
