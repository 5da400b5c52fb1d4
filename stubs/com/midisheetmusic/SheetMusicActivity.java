// Stand-in for the sheet-music library's viewer screen. The real sheet renderer is not rebuilt:
// this plain screen reads the extras "MidiTitleID" and "path", opens the song's bytes and shows
// its title (and whether the data is a MIDI file) in a TextView built in code.
package com.midisheetmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SheetMusicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String title = intent.getStringExtra("MidiTitleID");
		String path = intent.getStringExtra("path");
		t song = new t(intent.getData(), path);
		if (title == null) {
			title = song.toString();
		}
		byte[] data = song.a(this);

		StringBuilder text = new StringBuilder("Sheet music (stand-in screen, no score drawn)\n\n");
		text.append(title);
		if (data == null) {
			text.append("\n\nThe song could not be read.");
		} else if (!z.a(data)) {
			text.append("\n\nThis is not a MIDI file.");
		} else {
			text.append("\n\n").append(data.length).append(" bytes of MIDI data");
		}

		// Only a centred line of text is shown here, with the title and the byte count or a read
		// error; the sheet-music library's own SheetMusicActivity draws the score from the MIDI
		// data.
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20);
		view.setText(text);
		setContentView(view);
	}
}
