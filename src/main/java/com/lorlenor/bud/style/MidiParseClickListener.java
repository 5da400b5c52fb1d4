/*
 * On a click, reads the song from MainActivity.songStream, walks every event of every track, pairs
 * note-ons with note-offs into per-tick lists of {key, velocity, length}, then starts
 * WaterfallActivity with them. Notes of the second track go to keyMap and those of later tracks to
 * colorMap, both keyed by start tick; bitmapMap holds each key's still-open notes so a later
 * note-off can fill in the length. The scan also updates static MainActivity fields (fastest
 * tempo, tick time, lowest and highest key, earliest and latest start ticks) that then decide
 * lastLeft, lastRight, volume and tickCount.
 */
package com.lorlenor.bud.style;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MidiParseClickListener implements View.OnClickListener {
	final MainActivity activity;
	/**
	 * Used only in the limit that chooses between lastLeft 2 and 3 after the scan.
	 */
	private final double tempoFactor;
	private final String midiPath;
	
	MidiParseClickListener(MainActivity activity,  String midiPath,double tempoFactor){
		this.activity=activity;
		this.midiPath=midiPath;
		this.tempoFactor=tempoFactor;
		}
	public void onClick(View view) {
		// These two lists are used only for membership tests on note keys further down.
		List  list_source_pianikey_black=Arrays.asList(activity.blackKeyMidi);
		//List数组
		Log.d("abc", "list_source_pianikey_black.size()==" + list_source_pianikey_black.size());
		List  list_source_pianikey_white=Arrays.asList(activity.whiteKeyMidi);
		//List数组
		b.a.a.a.a.n sequence = null;
		// sequence is assigned first, so if a later step here throws, the trace is printed and
		// parsing still goes on with that sequence; only a failure in the first step leaves it
		// null.
		try {

			//在此处获得Sequence格式的乐曲
			sequence = b.a.a.a.a.j.a(activity.songStream);
			b.a.a.a.a.h midiformat = b.a.a.a.a.j.b(new File(midiPath));
			Log.d("abc", "Sequence \u7684\u6301\u7eed\u65f6\u95f4\uff0c\ufffd? MIDI \u8282\u62cd\u6570\u8868\ufffd?==" + sequence.e());
			Log.d("abc", "midiformat.getResolution =" + midiformat.c());
			Log.d("abc", "sequence.getResolution =" + sequence.d());
			// scale is set here, before the scan, because it divides the tempo in the tickTime
			// formula below.
			MainActivity.scale=sequence.d();
			Log.d("abc", "midiformat.getMicrosecondLength =" + midiformat.b());
			Log.d("abc", "sequence.getDivisionType() =" + sequence.b());
			Log.d("abc", "Sequence.PPQ =0.0");
			
			// Values read from the sequencer in this block are only logged.
			b.a.a.a.a.o sequencer = b.a.a.a.a.j.b();
			sequencer.b();
			sequencer.a(b.a.a.a.a.j.a(new File(midiPath)));

			Log.d("abc", "\u8fd4\u56de sequencer \u7684\u5f53\u524d\ufffd?\ufffd\u5ea6\u56e0\u5b50equencer.getTempoFactor() ==" + sequencer.h());
			Log.d("abc", "\u83b7\u5f97\u5f53\u524d\u7684\ufffd?\ufffd\u5ea6\uff0c\u7528\u6bcf\u5206\u949f\u7684\u62cd\u6570\u8868\u793a\u3002equencer.getTempoInBPM() ==" + sequencer.i());
			Log.d("abc", "\u83b7\u5f97\u5f53\u524d\u7684\ufffd?\ufffd\u5ea6\uff0c\u7528\u6bcf\u56db\u5206\u97f3\u7b26\u7684\u5fae\u79d2\u6570\u8868\u793aequencer.getTempoInMPQ() ==" + sequencer.j());
			Log.d("abc", "\u83b7\u5f97\u5f53\u524d sequence \u7684\u957f\u5ea6\uff0c\u7528\u5fae\u79d2\u8868\u793a\uff0c\u5982\u679c\u672a\u8bbe\ufffd? sequence\uff0c\u5219\ufffd? 0;equencer.getMicrosecondLength() ==" + sequencer.k());

		} catch (b.a.a.a.a.b_2 e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (b.a.a.a.a.l e) {
			e.printStackTrace();
		}
		// On a failed read the method returns before the maps are cleared, so the previous song's
		// data stays and no activity starts.
		if (sequence == null) {
			return;
		}

		// Emptied on every click so one song's notes never mix with another's. The static
		// MainActivity fields start again in MainActivity.onCreate.
		activity.keyMap.clear();
		activity.colorMap.clear();
		activity.bitmapMap.clear();
		Log.d("abc", "length===" + sequence.f().length);
		b.a.a.a.a.s[] tracks = sequence.f();
		// trackNumber is increased before the events are read, so the first track counts as 1 and
		// "trackNumber == 2" means the second track. A single track (format 0) counts as the second.
		int trackNumber = tracks.length == 1 ? 1 : 0;
		for (b.a.a.a.a.s track : tracks) {
			System.out
					.println("\n\n\n\nTrack "
							+ trackNumber
							+ ": size =================================================================================" + track.a());
			trackNumber++;
			for (int i = 0; i < track.a(); i++) {
				b.a.a.a.a.g event = track.a(i);
				System.out.print("@" + event.b() + " ");//Ti=TICK计数器
				b.a.a.a.a.i message = event.a();
				// Messages that are not b.a.a.a.a.q only matter if they are a b.a.a.a.a.d_2 of
				// type 0x51, whose three data bytes hold a tempo; everything else is skipped.
				if (!(message instanceof b.a.a.a.a.q)) {//其余为META消息，取其中的节拍
					if (!(message instanceof b.a.a.a.a.d_2)) continue;
					b.a.a.a.a.d_2 m = (b.a.a.a.a.d_2) message;
					if (m.a()==0x51) {
						byte[] data = m.b();
						// The three bytes form a big-endian microseconds-per-beat value: 0x07 0xA1
						// 0x20 gives 500000, so bpm is 60000000 / 500000 = 120.
						int tempo = (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8
								| (data[2] & 0xff);  // tempo in microseconds
						int bpm = 60000000 / tempo;
						// pixelScale only grows, so tickTime follows the fastest tempo in the
						// file; with bpm 120 and scale 480 it is 60000000 / 120 / 480 * 1000,
						// about 1041666.
						if (bpm > activity.pixelScale) {
							activity.pixelScale = bpm;

							GameConfig.tickTime = (int) (60000000f / activity.pixelScale / MainActivity.scale * 1000);
							Log.d("abc", "Tagee.one_ticktime***********************" + GameConfig.tickTime);
						}

					}
					continue;
				} else {
					b.a.a.a.a.q sm = (b.a.a.a.a.q) message;
					// A NOTE_ON with velocity 0 ends a note, as a NOTE_OFF does.
					if (sm.a() == 144 && sm.f() > 0) {//144为NOTE-ON
						activity.offset = sm.f();// 获得力度值
						int key = sm.b();//音符对应的键值
						// Key 60 gives octave 4 and note 0, so noteNames is indexed 0 to 11.
						int octave = (key / 12) - 1;//
						int note = key % 12;//
						String noteName = MainActivity.noteNames[note];//这里和上面都是音符
						System.out.println("Note on, " + noteName + octave + " key="
								+ key + " velocity: "
								+ activity.offset);
						
						//方块定位代码****************************************************************************
						if (key<MainActivity.minTime) {
							// minTime and maxTime hold the lowest and highest note key seen on any
							// track.
							MainActivity.minTime=key;
						}
						if (key>MainActivity.maxTime) {
							MainActivity.maxTime=key;
						}
			 
						// Each key enters each list at most once: a new black key goes to
						// blacklistFull, and the white-key test runs only when that first test
						// fails.
						if (!MainActivity.blacklistFull.contains(key)&list_source_pianikey_black.contains(key)) {

							MainActivity.blacklistFull.add(key);//添加到列表中
						}else
							//****************************************************************************
							if (!MainActivity.eventList.contains(key)&list_source_pianikey_white.contains(key)) {

							MainActivity.eventList.add(key);//添加到列表中
						}
						//****************************************************************************

						//方块定位代码****************************************************************************
						
						
						
						if (trackNumber == 2) {
							
							// Only the second track, or the single track of a one-track file,
							// reaches here; streak ends as its latest start tick.
							if (event.b()>MainActivity.streak) {
								MainActivity.streak=(int)event.b();
							}
							// The third slot starts as tick minus noteIndex and is overwritten
							// with the note's length when its note-off arrives.
							int[] melodyEvent = { key, activity.offset,
									(int) event.b() - activity.noteIndex };

							ArrayList<int[]> melody = (ArrayList<int[]>) activity.keyMap
									.get((int) event.b());
							// First note at this tick: a new list starts, the note's position in
							// it (queueSize) is 0, and {tick, position} is appended under the key
							// in bitmapMap so several open notes of one key wait in order.
							if (melody == null) {
								melody = new ArrayList<int[]>();
								melody.add(melodyEvent);
								activity.keyMap.put((int) event.b(), melody);

								activity.queueSize = 0;
								if (activity.bitmapMap.get(key) == null) {
									ArrayList<int[]> events = new ArrayList<int[]>();
									events.add(new int[] { (int) event.b(),activity.queueSize });
									activity.bitmapMap.put(key, events);
									
								} else {
									ArrayList<int[]> events = (ArrayList<int[]>) activity.bitmapMap
											.get(key);
									events.add(new int[] { (int) event.b(),activity.queueSize });
									activity.bitmapMap.put(key, events);

								}
								
								//****************************************************************************
								if (event.b()<MainActivity.minKey) {
									// minKey changes only when a new tick slot opens, which is
									// enough since a tick already in keyMap was compared when it
									// opened.
									MainActivity.minKey=(int)event.b();
								}
								//********************************************************************************************

							} else {
								// Another note at the same tick: its position is the list size
								// before adding, e.g. 2 when two notes already start there.
								activity.queueSize = melody.size();
								melody.add(melodyEvent);
								activity.keyMap.put((int) event.b(), melody);
								
								if (activity.bitmapMap.get(key) == null) {
									ArrayList<int[]> events = new ArrayList<int[]>();
									events.add(new int[] { (int) event.b(),activity.queueSize });
									activity.bitmapMap.put(key, events);

								} else {
									ArrayList<int[]> events = (ArrayList<int[]>) activity.bitmapMap
											.get(key);
									events.add(new int[] { (int) event.b(),
											activity.queueSize });
									activity.bitmapMap.put(key, events);
								
								}

							}
						}
						// Tracks after the second follow the same steps into colorMap; tempo
						// becomes their latest start tick and maxKey keeps their smallest start
						// tick.
						if (trackNumber > 2) {
							
							if (event.b()>MainActivity.tempo) {
								MainActivity.tempo=(int)event.b();
							}
							
							int[] arrowEvent = { key, activity.offset,
									(int) event.b() - activity.noteIndex };
							ArrayList<int[]> melody = (ArrayList<int[]>) activity.colorMap
									.get((int) event.b());
							if (melody == null) {
								melody = new ArrayList<int[]>();
								melody.add(arrowEvent);
								activity.colorMap.put((int) event.b(), melody);

								activity.queueSize = 0;
									
								if (activity.bitmapMap.get(key) == null) {
									ArrayList<int[]> events = new ArrayList<int[]>();
									events.add(new int[] { (int) event.b(),activity.queueSize });
									activity.bitmapMap.put(key, events);
									
								} else {
									ArrayList<int[]> events = (ArrayList<int[]>) activity.bitmapMap
											.get(key);
									events.add(new int[] { (int) event.b(),activity.queueSize });
									activity.bitmapMap.put(key, events);
									
								}
								//****************************************************************************
								if (event.b()<MainActivity.maxKey) {
									MainActivity.maxKey=(int)event.b();
								}
								//********************************************************************************************
							} else {

								activity.queueSize = melody.size();
								melody.add(arrowEvent);
								activity.colorMap.put((int) event.b(), melody);
								
								if (activity.bitmapMap.get(key) == null) {
									ArrayList<int[]> events = new ArrayList<int[]>();
									int[] a=new int[] { (int) event.b(),activity.queueSize };
									System.out.println("past_melody_ticks-------ADD========" + activity.queueSize);
									events.add(a);
									activity.bitmapMap.put(key, events);
									
								} else {
									ArrayList<int[]> events = (ArrayList<int[]>) activity.bitmapMap
											.get(key);
									int[] b=new int[] { (int) event.b(),activity.queueSize };
									System.out.println("past_melody_ticks-------ADD========" + activity.queueSize);
									events.add(b);
									activity.bitmapMap.put(key, events);

								}

							}
						}
					} else if (sm.a() == 128 || sm.a() == 144) {//128为NOTE-OFF
						// Since the test above took every 144 with velocity above 0, this branch
						// sees only 128 and zero-velocity 144 messages.
						int key = sm.b();
						int octave = (key / 12) - 1;
						int note = key % 12;
						String noteName = MainActivity.noteNames[note];
						// Open notes of one key close first-in, first-out: the oldest pending
						// {tick, position} is used and removed. The key disappears from bitmapMap
						// once it has none left; a note-off with none open is ignored.
						ArrayList<int[]> open = (ArrayList<int[]>) activity.bitmapMap.get(key);
						// open is null when no note of this key is pending; finger is then null
						// and neither branch below runs.
						int[] finger = open != null ? open.get(0) : null;
								
						// finger[0] is the start tick and finger[1] the note's position in that
						// tick's list; a note on at tick 480 and off at 960 gets length 480.
						if (finger != null & trackNumber == 2) {
							ArrayList<int[]> melody = (ArrayList<int[]>) activity.keyMap
									.get(finger[0]);

							melody.get(finger[1])[2] = (int) (event.b() - finger[0]);
							((ArrayList<int[]>) activity.bitmapMap.get(key))
									.remove(0);
							
							
							
							// Removing the emptied key keeps the null tests of the note-on branch
							// working for this key's next note.
							if (((ArrayList<int[]>) activity.bitmapMap.get(key))
									.size() == 0) {
								activity.bitmapMap.remove(key);
							}
						} else if (finger != null & trackNumber > 2) {
							// Same closing steps as above, but the length is written into
							// colorMap.
							System.out.println("Note off, " + finger[1]);//

							ArrayList<int[]> melody = (ArrayList<int[]>) activity.colorMap
									.get(finger[0]);
							melody.get(finger[1])[2] = (int) (event.b() - finger[0]);
							((ArrayList<int[]>) activity.bitmapMap.get(key))
									.remove(0);

							if (((ArrayList<int[]>) activity.bitmapMap.get(key))
									.size() == 0) {
								activity.bitmapMap.remove(key);
								
							}
						}
						System.out.println("Note off, " + noteName + octave + " key=" + key + " velocity: " + activity.offset);
					}
				}
			}
			System.out.println();
		}
		
				//******************************************************************************************
				if (MainActivity.maxKey==MainActivity.minKey) {
					// Equal minKey and maxKey give lastLeft 0, a larger maxKey gives 1, and a
					// larger minKey weighs the gap times tickTime against a limit that grows with
					// tempoFactor: 2 above it, 3 below, lastRight set to the gap; a gap exactly on
					// the limit changes neither field.
					MainActivity.lastLeft=0;
					
				}else if((MainActivity.maxKey>MainActivity.minKey)){
					MainActivity.lastLeft=1;
				}
				
				else if((MainActivity.minKey-MainActivity.maxKey)*GameConfig.tickTime>-1.29542144E08+tempoFactor*6.0*GameConfig.tickTime){
					MainActivity.lastRight=MainActivity.minKey-MainActivity.maxKey;
					MainActivity.lastLeft=2;
					
				}else if ((MainActivity.minKey-MainActivity.maxKey)*GameConfig.tickTime<-1.29542144E08+tempoFactor*6.0*GameConfig.tickTime) {
					MainActivity.lastRight=MainActivity.minKey-MainActivity.maxKey;
					MainActivity.lastLeft=3;
				}
				
				// volume is 1 when the second track ends at or after the later tracks and 2
				// otherwise; tickCount takes the larger of streak and tempo.
				if (MainActivity.streak>=MainActivity.tempo) {
					MainActivity.volume=1;
					MainActivity.tickCount=MainActivity.streak;
				}else {
					MainActivity.tickCount=MainActivity.tempo;
					MainActivity.volume=2;
				}
				
				//******************************************************************************************

				Intent intent = new Intent(activity,
						WaterfallActivity.class);

				// **************************************************************************************************
				Bundle bundle = new Bundle();
				// Both maps are handed to WaterfallActivity as serializable extras under these two
				// keys.
				bundle.putSerializable("serial_melody", activity.keyMap);//这里放上了音符
				bundle.putSerializable("serial_back_melody", activity.colorMap);
				// **************************************************************************************************
				intent.putExtras(bundle);
				activity.startActivity(intent);

		
	}
	

}
