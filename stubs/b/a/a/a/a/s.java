// Stand-in for the MIDI library's track type: wraps a javax.sound.midi.Track.
package b.a.a.a.a;

import javax.sound.midi.Track;

public class s {
	final Track track;

	s(Track track) {
		this.track = track;
	}

	/** Number of events in the track (the end-of-track event included). */
	public int a() {
		return track.size();
	}

	/** The event at the given index, in tick order. */
	public g a(int index) {
		return new g(track.get(index));
	}
}
