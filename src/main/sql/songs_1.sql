-- Rebuild: sqlite3 src/main/res/raw/songs_1 < src/main/sql/songs_1.sql
-- Seed database copied to files/songs_1.db by DatabaseInstaller. Values that go through
-- MyiApplication.crypt are stored encoded: hh.gr mode 0, hh.ll mode 1, hh.gg mode 3, lock mode 2
-- ('taczld' = unlock, 'czldjk' = locked). Song files: assets/songs/<table>/<ARTIST>/<egname>.mkd

DROP TABLE IF EXISTS hh;
DROP TABLE IF EXISTS artist;
DROP TABLE IF EXISTS pganqia;
DROP TABLE IF EXISTS mcouinzu;
DROP TABLE IF EXISTS favoritesongs;

CREATE TABLE hh (
	_id INTEGER PRIMARY KEY,
	gr TEXT,
	gg TEXT,
	ll TEXT
);
-- level 1, gold 100, lives 5
INSERT INTO hh (_id, gr, gg, ll) VALUES (0, '6', '900', '3');

CREATE TABLE artist (
	ARTISTID TEXT,
	CN TEXT,
	TW TEXT,
	EN TEXT,
	ES TEXT,
	RU TEXT,
	PT TEXT,
	DE TEXT,
	KO TEXT,
	JA TEXT,
	FR TEXT,
	IT TEXT,
	AR TEXT
);
INSERT INTO artist (ARTISTID, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR)
	VALUES ('A01', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park', 'Lina Park');
INSERT INTO artist (ARTISTID, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR)
	VALUES ('A02', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes', 'Tom Reyes');

CREATE TABLE pganqia (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	egname TEXT,
	CN TEXT,
	TW TEXT,
	EN TEXT,
	ES TEXT,
	RU TEXT,
	PT TEXT,
	DE TEXT,
	KO TEXT,
	JA TEXT,
	FR TEXT,
	IT TEXT,
	AR TEXT,
	ARTIST TEXT,
	score INTEGER,
	gread INTEGER,
	degree INTEGER,
	bpm INTEGER,
	favorite INTEGER,
	hot INTEGER,
	lock TEXT
);
INSERT INTO pganqia (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock)
	VALUES (1, 'morning_walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'A01', 0, 0, 1, 96, 1, 0, 'taczld');
INSERT INTO pganqia (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock)
	VALUES (2, 'river_song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'River Song', 'A01', 120, 3, 2, 108, 0, 1, 'taczld');
INSERT INTO pganqia (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock)
	VALUES (3, 'night_train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'Night Train', 'A01', 0, 0, 3, 120, 0, 0, 'czldjk');
INSERT INTO pganqia (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock)
	VALUES (4, 'little_waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'Little Waltz', 'A02', 0, 0, 2, 112, 0, 0, 'taczld');

CREATE TABLE mcouinzu (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	egname TEXT,
	CN TEXT,
	TW TEXT,
	EN TEXT,
	ES TEXT,
	RU TEXT,
	PT TEXT,
	DE TEXT,
	KO TEXT,
	JA TEXT,
	FR TEXT,
	IT TEXT,
	AR TEXT,
	ARTIST TEXT,
	score INTEGER,
	gread INTEGER,
	degree INTEGER,
	bpm INTEGER,
	favorite INTEGER,
	hot INTEGER,
	lock TEXT
);
INSERT INTO mcouinzu (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock)
	VALUES (1, 'scale_study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'Scale Study', 'A02', 0, 0, 1, 100, 0, 0, 'taczld');

CREATE TABLE favoritesongs (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	egname TEXT,
	CN TEXT,
	TW TEXT,
	EN TEXT,
	ES TEXT,
	RU TEXT,
	PT TEXT,
	DE TEXT,
	KO TEXT,
	JA TEXT,
	FR TEXT,
	IT TEXT,
	AR TEXT,
	ARTIST TEXT,
	score INTEGER,
	gread INTEGER,
	degree INTEGER,
	bpm INTEGER,
	favorite INTEGER,
	hot INTEGER,
	lock TEXT,
	tablename TEXT
);
INSERT INTO favoritesongs (_id, egname, CN, TW, EN, ES, RU, PT, DE, KO, JA, FR, IT, AR, ARTIST, score, gread, degree, bpm, favorite, hot, lock, tablename)
	VALUES (1, 'morning_walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'Morning Walk', 'A01', 0, 0, 1, 96, 1, 0, 'taczld', 'pganqia');
