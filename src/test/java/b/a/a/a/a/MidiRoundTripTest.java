/*
 * Builds a resolution-480 sequence with javax.sound.midi, writes it to a temp file as type 1,
 * passes the file to j.a and checks the values read off the returned n and its tracks. The values
 * checked are the resolution, the tempo meta event's bytes and tick, and each note message's
 * command, note, velocity and tick; the sysex must be present but is not counted. A second test
 * gives j.a a file of plain text and expects b_2.
 */
package b.a.a.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

import org.junit.Test;

public class MidiRoundTripTest {
	private static final byte[] TEMPO = { 0x07, (byte) 0xA1, 0x20 }; // 500000 us per quarter

	/**
	 * Track 0 holds only the tempo meta event, and track 1 holds two notes on channels 0 and 3
	 * plus a sysex at tick 960. Writing type 1 keeps the two tracks apart, which the length-2
	 * check relies on.
	 */
	private static File writeSong() throws Exception {
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track tempo = sequence.createTrack();
		tempo.add(new MidiEvent(new MetaMessage(0x51, TEMPO, 3), 0));
		Track melody = sequence.createTrack();
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 480));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 3, 64, 90), 480));
		melody.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 3, 64, 0), 960));
		byte[] sysex = { (byte) 0xF0, 0x7E, 0x7F, 0x09, 0x01, (byte) 0xF7 };
		melody.add(new MidiEvent(new SysexMessage(sysex, sysex.length), 960));
		File file = File.createTempFile("roundtrip", ".mid");
		file.deleteOnExit();
		MidiSystem.write(sequence, 1, file);
		return file;
	}

	@Test
	public void notesTicksAndTempoComeBack() throws Exception {
		File file = writeSong();
		n song;
		try (InputStream in = new FileInputStream(file)) {
			song = j.a(in);
		}
		assertEquals(480, song.d());
		s[] tracks = song.f();
		assertEquals(2, tracks.length);

		byte[] tempo = null;
		for (int k = 0; k < tracks[0].a(); k++) {
			i message = tracks[0].a(k).a();
			if (message instanceof d_2 && ((d_2) message).a() == 0x51) {
				tempo = ((d_2) message).b();
				assertEquals(0, tracks[0].a(k).b());
			}
		}
		assertArrayEquals(TEMPO, tempo);

		// {command, note, velocity, tick} for each note message; the sysex event is neither q nor d_2
		List<long[]> notes = new ArrayList<long[]>();
		boolean sawSysex = false;
		for (int k = 0; k < tracks[1].a(); k++) {
			g event = tracks[1].a(k);
			i message = event.a();
			// Events are taken by index in track order, so at tick 480 the assertions expect the
			// first note's NOTE_OFF before the second note's NOTE_ON, the order in which they were
			// added.
			if (message instanceof q) {
				q note = (q) message;
				notes.add(new long[] { note.a(), note.b(), note.f(), event.b() });
			} else if (!(message instanceof d_2)) {
				sawSysex = true;
			}
		}
		assertTrue(sawSysex);
		assertEquals(4, notes.size());
		// The note-on sent on channel 3 at tick 480 is still expected as 144, so the compared
		// command carries no channel bits.
		assertArrayEquals(new long[] { 144, 60, 100, 0 }, notes.get(0));
		assertArrayEquals(new long[] { 128, 60, 0, 480 }, notes.get(1));
		assertArrayEquals(new long[] { 144, 64, 90, 480 }, notes.get(2));
		assertArrayEquals(new long[] { 128, 64, 0, 960 }, notes.get(3));
	}

	@Test(expected = b_2.class)
	public void nonMidiDataIsRejected() throws Exception {
		File file = File.createTempFile("notmidi", ".mid");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), "not a midi file".getBytes("US-ASCII"));
		j.a(file);
	}
}
