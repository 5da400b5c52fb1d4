# Writes the seeded songs as Standard MIDI Files (run from the project root:
# python3 src/main/sql/make_songs.py). Output: src/main/assets/songs/<table>/<ARTIST>/<egname>.mkd
#
# Layout that Activity_browser.parseAndOpen expects: format 1, track 1 holds the tempo (meta 0x51),
# track 2 is the melody (the notes the player plays), track 3 the accompaniment. Every note is a
# NOTE_ON (0x90) / NOTE_OFF (0x80) pair on channel 0, velocity at most 100 (the games use
# velocity / 100 as the volume), pitches between 48 and 84.
import os
import struct

RESOLUTION = 480
OUT = "src/main/assets/songs"


def vlq(value):
	out = [value & 0x7F]
	value >>= 7
	while value:
		out.insert(0, (value & 0x7F) | 0x80)
		value >>= 7
	return bytes(out)


def track(events):
	# events: (tick, order, bytes); at one tick NOTE_OFFs (order 0) come before NOTE_ONs (order 1).
	data = b""
	last = 0
	for tick, _, body in sorted(events, key=lambda e: (e[0], e[1])):
		data += vlq(tick - last) + body
		last = tick
	end = max([e[0] for e in events] + [0])
	data += vlq(0) + b"\xff\x2f\x00"
	return b"MTrk" + struct.pack(">I", len(data)) + data, end


def meta(kind, payload):
	return b"\xff" + bytes([kind]) + vlq(len(payload)) + payload


def note_track(name, notes, velocity):
	# notes: (pitch, beats) played one after another; pitch None is a rest.
	events = [(0, 0, meta(0x03, name.encode("ascii")))]
	tick = 0
	for pitch, beats in notes:
		length = int(beats * RESOLUTION)
		if pitch is not None:
			assert 48 <= pitch <= 84, pitch
			events.append((tick, 1, bytes([0x90, pitch, velocity])))
			events.append((tick + length, 0, bytes([0x80, pitch, 0])))
		tick += length
	return events


def midi(bpm, beats_per_bar, melody, accompaniment):
	mel_beats = sum(b for _, b in melody)
	acc_beats = sum(b for _, b in accompaniment)
	assert mel_beats == acc_beats, (mel_beats, acc_beats)
	tempo = int(60000000 / bpm)
	conductor = [
		(0, 0, meta(0x03, b"tempo")),
		(0, 0, meta(0x58, bytes([beats_per_bar, 2, 24, 8]))),
		(0, 0, meta(0x51, tempo.to_bytes(3, "big"))),
	]
	chunks = [track(conductor)[0], track(note_track("melody", melody, 96))[0],
		track(note_track("accompaniment", accompaniment, 70))[0]]
	header = b"MThd" + struct.pack(">IHHH", 6, 1, len(chunks), RESOLUTION)
	return header + b"".join(chunks), mel_beats * 60.0 / bpm


def q(*pitches):
	return [(p, 1) for p in pitches]


SONGS = [
	# table, ARTIST, egname, bpm, beats per bar, melody, accompaniment
	("pganqia", "A01", "morning_walk", 96, 4,
		q(60, 64, 67, 64) + q(65, 69) + [(67, 2)] + q(64, 67, 72, 67) + q(65, 64) + [(62, 2)]
		+ q(60, 64, 67, 69) + q(67, 65) + [(64, 2)] + q(62, 65, 64, 62) + [(60, 4)],
		[(p, 4) for p in (48, 53, 48, 55, 48, 53, 55, 48)]),
	("pganqia", "A01", "river_song", 108, 4,
		q(69, 72, 71, 69) + [(67, 2), (64, 2)] + q(65, 67, 69, 71) + [(72, 3), (71, 1)]
		+ q(69, 67, 65, 64) + [(62, 2), (64, 2)] + q(65, 64, 62, 59) + [(57, 4)],
		[(p, 2) for p in (57, 52, 55, 48, 53, 48, 52, 55, 53, 57, 50, 52, 53, 52)] + [(57, 4)]),
	("pganqia", "A01", "night_train", 120, 4,
		q(64, 64, 67, 64) + q(69, 67) + [(64, 2)] + q(62, 62, 65, 62) + q(67, 65) + [(62, 2)]
		+ q(64, 67, 71, 72) + [(74, 2), (72, 2)] + q(71, 67, 69, 71) + [(72, 2), (67, 2)]
		+ q(64, 62) + [(60, 2)] + [(60, 4)],
		[(p, 4) for p in (48, 48, 50, 50, 52, 53, 55, 48, 55, 48)]),
	("pganqia", "A02", "little_waltz", 112, 3,
		[(67, 2), (72, 1), (71, 2), (69, 1), (67, 3), (64, 3), (65, 2), (69, 1), (67, 2), (65, 1),
			(64, 3), (62, 3), (67, 2), (72, 1), (76, 2), (74, 1), (72, 2), (71, 1), (72, 3)],
		[(p, 3) for p in (48, 55, 48, 52, 53, 50, 48, 55, 48, 52, 55, 48)]),
	("mcouinzu", "A02", "scale_study", 100, 4,
		q(60, 62, 64, 65, 67, 69, 71, 72) + q(74, 76, 77, 79, 77, 76, 74, 72)
		+ q(71, 69, 67, 65, 64, 62, 60) + [(None, 1)] + [(64, 2), (67, 2), (72, 4)],
		[(p, 4) for p in (48, 53, 55, 48, 52, 53, 55, 48)]),
]

if __name__ == "__main__":
	for table, artist, egname, bpm, bar, melody, accompaniment in SONGS:
		data, seconds = midi(bpm, bar, melody, accompaniment)
		folder = os.path.join(OUT, table, artist)
		os.makedirs(folder, exist_ok=True)
		path = os.path.join(folder, egname + ".mkd")
		with open(path, "wb") as f:
			f.write(data)
		notes = sum(1 for p, _ in melody if p is not None) + len(accompaniment)
		print("%s: %d notes, %.1f s, %d bytes" % (path, notes, seconds, len(data)))
