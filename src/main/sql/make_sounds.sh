#!/bin/sh
# Writes the sound assets from computed tones (run from the project root: sh src/main/sql/make_sounds.sh).
# Needs sox, lame and ffmpeg. Mono, 22050 Hz, low bitrate.
set -e
A=src/main/assets
T=$(mktemp -d)
mkdir -p $A/music2

mp3() { lame --quiet -m m -b 32 --resample 22.05 "$1" "$2"; }
m4a() { ffmpeg -loglevel error -y -i "$1" -ac 1 -ar 22050 -c:a aac -b:a 32k "$2"; }
tone() { out=$1; shift; sox -n -r 22050 -c 1 -b 16 "$out" "$@"; }

# Effects, slots 0..7 of ResourceLoadThread.
tone $T/subtractheart.wav synth 0.35 sine 400-200 fade 0.005 0.35 0.1 vol 0.6
mp3 $T/subtractheart.wav $A/subtractheart.mp3
tone $T/miss.wav synth 0.25 square 150 fade 0.005 0.25 0.08 vol 0.3
m4a $T/miss.wav $A/miss.m4a
tone $T/star.wav synth 0.2 sine 1320 fade 0.005 0.2 0.12 vol 0.5
mp3 $T/star.wav $A/star.mp3
tone $T/coin.wav synth 0.1 sine 988 : synth 0.2 sine 1319 fade 0 0.2 0.12 vol 0.5
m4a $T/coin.wav $A/coin.m4a
tone $A/hightestscore.wav synth 0.4 sine 523-1046 fade 0.005 0.4 0.1 vol 0.5
tone $A/level_up.wav synth 0.1 sine 523 : synth 0.1 sine 659 : synth 0.1 sine 784 : synth 0.1 sine 1046 fade 0 0.1 0.05 vol 0.5
tone $T/congratulations.wav synth 0.4 sine 523 sine 659 sine 784 fade 0.005 0.4 0.15 vol 0.3
mp3 $T/congratulations.wav $A/congratulations.mp3
tone $T/over.wav synth 0.4 sine 392-196 fade 0.005 0.4 0.15 vol 0.5
mp3 $T/over.wav $A/over.mp3

# One sine tone per MIDI note 21..107, file name = note number.
n=21
while [ $n -le 107 ]; do
	f=$(python3 -c "print(440 * 2 ** (($n - 69) / 12))")
	tone $T/m$n.wav synth 0.3 sine $f fade q 0.005 0.3 0.25 vol 0.8
	mp3 $T/m$n.wav $A/music2/m$n.mp3
	n=$((n + 1))
done
rm -r $T
