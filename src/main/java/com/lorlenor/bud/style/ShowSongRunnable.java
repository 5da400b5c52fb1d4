/*
 * Holds a song object and a name so that showSong can be called with them later, on whichever
 * thread runs this.
 */
package com.lorlenor.bud.style;

class ShowSongRunnable implements Runnable {
	final ActivityListview listView;

	private final com.midisheetmusic.t song;

	private final String name;

	ShowSongRunnable(final ActivityListview activityListview, final com.midisheetmusic.t song, final String name) {
		listView = activityListview;
		this.song = song;
		this.name = name;
	}

	public void run() {
		listView.showSong(song, name);
	}
}
