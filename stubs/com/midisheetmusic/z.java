// Stand-in for the sheet-music library's MIDI-data check: accepts data that starts with the
// standard MIDI file header chunk id "MThd".
package com.midisheetmusic;

public class z {

	public static boolean a(byte[] data) {
		return data != null && data.length >= 4
				&& data[0] == 'M' && data[1] == 'T' && data[2] == 'h' && data[3] == 'd';
	}
}
