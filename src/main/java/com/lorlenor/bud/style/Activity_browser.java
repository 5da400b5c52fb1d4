/*
 * Lists the external storage root in a sorted file list with folder, MIDI and plain-file icons,
 * and turns a chosen song into a running activity. openSong checks a song's bytes and hands it to
 * SheetMusicActivity. parseAndOpen reads a MIDI file through the b.a.a.a.a classes into the static
 * GameConfig tables: per-tick melody and background note lists, note range, used note groups and
 * tempo maps. It then starts the game activity chosen by reqGame and GameConfig.changeSpeed.
 * Because the tables are static, each parse clears them first, and the started activity also
 * receives the two note maps in its Bundle.
 */
package com.lorlenor.bud.style;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.midisheetmusic.SheetMusicActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Browser over the external storage directory that lists entries, opens songs for the sheet-music
 * view, and parses MIDI files into the shared GameConfig tables before starting a game activity.
 */
@SuppressLint("SdCardPath")
public class Activity_browser extends Activity
{
	private ListView listView;
	private TextView pathLabel;
	private ImageView parentButton;
	
	/**
	 * currentDir is the directory whose path showFiles puts in the label. It is set only when
	 * external storage exists, so showFiles must not run before that. files holds that directory's
	 * sorted entries in the same order as the rows.
	 */
	File currentDir;
	List files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_browser);
        MyiApplication.hapticOn = false;
        listView=(ListView)findViewById(R.id.files);
        pathLabel=(TextView)findViewById(R.id.tvpath);
        parentButton=(ImageView)findViewById(R.id.btnParent);
        File root = Environment.getExternalStorageDirectory();
        // When storage is missing, the list stays empty and currentDir stays null, yet the click
        // listeners below are still attached.
        if(root.exists())//判断SD卡是否存在
        {
        	currentDir=root;
        	// Arrays.asList gives a fixed-size list, so later code may sort it but never add or
        	// remove entries. listFiles returns null for an unreadable directory, which is
        	// shown as an empty list.
        	File[] rootFiles = root.listFiles();
        	files=Arrays.asList(rootFiles != null ? rootFiles : new File[0]);//获取根目录下的所有文件（包括文件夹）
        	Collections.sort(files, new FileComparator(this));
        	showFiles(files);
        }
        listView.setOnItemClickListener(new BrowserItemClickListener(this));
        parentButton.setOnClickListener(new ParentDirClickListener(this));
    }
    
    
    /**
     * The song is refused when the bytes from song.a are null, six bytes or fewer, or rejected by
     * z.a; in that case g.a receives an error naming the song and nothing starts. Otherwise
     * gameOver is set and SheetMusicActivity opens song.b(), with the song's toString as
     * MidiTitleID and title as path.
     */
    public void openSong(com.midisheetmusic.t song, String title) {
        /* Create a new Intent for the SheetMusicActivity.
         * Pass the title and path to the Intent.
         * Call startActivity with the given Intent.
         */
        byte[] data = song.a(this);
        if (data == null || data.length <= 6 || !com.midisheetmusic.z.a(data)) {
            com.midisheetmusic.g.a("Error: Unable to open song: " + song.toString(), this);
            return;
        }
               
        MyiApplication.gameOver=true;
        Intent intent = new Intent(Intent.ACTION_VIEW, song.b(),
                                    this, SheetMusicActivity.class);
        intent.putExtra("MidiTitleID", song.toString());
        intent.putExtra("path", title);
        startActivity(intent);
    }
    
    
    /**
     * reqGame picks the target: 1 starts WaterfallActivity_SMALL, 3 starts one of four activities
     * chosen by GameConfig.changeSpeed, and 2 or any other value only parses. For reqGame 3 the
     * context must be an Activity, since its own Intent supplies the table extra. A file that
     * fails to open is only logged, and a null sequence shows the not-a-MIDI toast and returns
     * before any table is reset.
     */
    @SuppressLint("NewApi")
	public static void parseAndOpen(Context context,int reqGame, File midifile, String fileName){
    	
    	try {
	    	GameConfig.midiStream = new FileInputStream(midifile);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	// Arrays.asList views the group arrays without copying, so the contains checks below see
    	// their current contents.
    	List<Integer> groupa = Arrays.asList(GameConfig.noteGroupA);
    	List<Integer> groupb = Arrays.asList(GameConfig.noteGroupB);
    	b.a.a.a.a.n sequence =null;
 		try {
		//取得需要读取的轨道
 			sequence = b.a.a.a.a.j.a(GameConfig.midiStream);
 			//得到midi音乐文件的四分音符的分辨率
 			GameConfig.resolution = sequence.d();
 			// A melody gap longer than one beat makes a long or turn note in the games.
 			GameConfig.longNoteGap = GameConfig.resolution;
 			b.a.a.a.a.j.b().b();
		} catch (b.a.a.a.a.b_2 e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (b.a.a.a.a.l e) {
			e.printStackTrace();
		}
 		if(sequence==null){
 			Toast.makeText(context, context.getString(R.string.toast_notmid), Toast.LENGTH_LONG).show();
 			return;
 		}
 		// These tables are static and shared between songs, so they are cleared before each parse.
 		GameConfig.bpm = 0; GameConfig.lowestNote = 127; GameConfig.highestNote = 0;
 		// Starting the range at 127 and 0, and the first ticks at Integer.MAX_VALUE, lets the
 		// first NOTE_ON replace each bound. Likewise, bpm 0 lets the first tempo event always win.
 		GameConfig.melodyFirstTick = GameConfig.backMelodyFirstTick = Integer.MAX_VALUE;
 		GameConfig.usedGroupANotes.clear(); GameConfig.usedGroupBNotes.clear();
 		GameConfig.tempoMap.clear(); GameConfig.scaledTempoMap.clear();
 		GameConfig.melodyNotes.clear();//先清空有上一次的遗留数据
 		GameConfig.backMelodyNotes.clear();//先清空有上一次的遗留数据
 		
 		GameConfig.melodyLastTick = 0;
 		GameConfig.backMelodyLastTick = 0;
 		GameConfig.pendingNotes.clear();
    	b.a.a.a.a.s[] tracks = sequence.f();
		// ni starts one lower for multi-track files, so the loop's increment gives the first track
		// ni 1. A one-track file starts at 1, so its only track becomes ni 2.
		int ni=tracks.length==1?1:0;
		// ticks is the number of events the loop below walks in the melody track: track 0 for a
		// single-track file, otherwise track 1. It is only used to divide sequence.c().
		int ticks=0;
		if(tracks.length==1)
			ticks=tracks[0].a();
		else ticks = tracks[1].a();
		long temp=sequence.c();
		int allTicks=(int)(temp/ticks);
		// Example: if sequence.c()/ticks is 250000, last is 1000 - 250 = 750. Later it becomes
		// (750 + bpm)/10, which is 87 at 120 bpm, and is sent as the bpm extra for reqGame 3.
		int last=(int) (1000-(temp/ticks)/1000);
    	// ni counts tracks from 1. Track 1 is read only for tempo events, track 2 is the melody,
    	// and tracks 3 and up are the background. A single track (format 0) counts as track 2.
    	for (b.a.a.a.a.s neededTrack : sequence.f()) 
    	{
    		ni++;
    	        // Events are read in track order, and event.b() is used throughout as the event's
    	        // tick, the key of every note and tempo map.
    	        for (int iy = 0; iy < neededTrack.a(); iy++) {
    	            b.a.a.a.a.g event = neededTrack.a(iy);
    	            b.a.a.a.a.i midiEvent = event.a();
    	            //读取midi音符变量
    	      		if (midiEvent instanceof b.a.a.a.a.q) {
    		           b.a.a.a.a.q sme = (b.a.a.a.a.q) midiEvent;
    		            // Command 144 is NOTE_ON and 128 is NOTE_OFF; a NOTE_ON with velocity 0 is a
    		            // NOTE_OFF.
    		            if (sme.a() == 144 && sme.f() > 0) {//NOTE_ON
    		            	// NOTE_ONs on every track, track 1 included, update velocity, the note
    		            	// range and the group lists; only ni 2 and above store notes.
    		            	GameConfig.velocity = sme.f();
    		            	
    		                int nMidiNote = sme.b();
    		                int nOctave = nMidiNote/12-1;
    		                int index = nMidiNote % 12;
    		                
    		                String sName = GameConfig.noteNames[index];
    			            //为取得midi的音阶范围，为计算scale模式下的音阶范围时计算
    			            if(nMidiNote<GameConfig.lowestNote) GameConfig.lowestNote=nMidiNote;
    			            if(nMidiNote>GameConfig.highestNote) GameConfig.highestNote=nMidiNote;
    			            // A pitch is tried for usedGroupBNotes only when the group-A test
    			            // fails, and each list receives a given pitch at most once.
    			            if(!GameConfig.usedGroupANotes.contains(nMidiNote)&groupa.contains(nMidiNote))
    			            	GameConfig.usedGroupANotes.add(nMidiNote);
    			            else if(!GameConfig.usedGroupBNotes.contains(nMidiNote)&groupb.contains(nMidiNote))
    			            	GameConfig.usedGroupBNotes.add(nMidiNote);
    			            //第二个轨道的音符存入主旋律
    			            if(ni==2){
    			            	
    			            	if(event.b() > GameConfig.melodyLastTick)
    			            		GameConfig.melodyLastTick = (int) event.b();
    			            	
    			            	
    			            	//因为这个值是需要在后面要用的，所以先把它保存下来
    			            	int [] g1= new int[3];
    			            	
    			            	g1[0]=nMidiNote;//midi文件的音符值
    			            	g1[1]=GameConfig.velocity;//音符的力度
    			            	g1[2]=(int)event.b()-GameConfig.durationOffset;//音符的持续时间tick数，还没有算完整，要后面需要再另外算一下
    			            	
    			            	// Notes starting on the same tick share one list. noteIndex is
    			            	// this note's position in that list, 0 for a new list or the old
    			            	// size otherwise, and together with the tick it forms the [tick,
    			            	// index] pointer queued in pendingNotes under the pitch.
    			            	ArrayList<int[]> list = GameConfig.melodyNotes.get((int)event.b());
    			            	//如果是同一T时刻，有几个音符要同时击打时，那么就是同一个list了
    				            if(list==null){
    				            	list = new ArrayList<int[]>();
    				            	list.add(g1);
    				            	GameConfig.melodyNotes.put((int)event.b(), list);
    				            	GameConfig.noteIndex=0;
    				            	
    				            	// pendingNotes maps a pitch to a first-in, first-out queue of
    				            	// open notes, so two overlapping NOTE_ONs of one pitch are
    				            	// closed oldest first.
    				            	if(GameConfig.pendingNotes.get(nMidiNote)==null){
    				            		ArrayList<int[]> lis= new ArrayList<int[]>();
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	else{
    				            		ArrayList<int[]> lis= GameConfig.pendingNotes.get(nMidiNote);
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	
    				            	// Only a new tick list can lower melodyFirstTick, which is
    				            	// enough because the earliest tick always creates its own
    				            	// list.
    				            	if(event.b()<GameConfig.melodyFirstTick) GameConfig.melodyFirstTick=(int)event.b();
    				            }else{
    				            	GameConfig.noteIndex=list.size();
    				            	list.add(g1);
    				            	GameConfig.melodyNotes.put((int)event.b(), list);
    				            	if(GameConfig.pendingNotes.get(nMidiNote)==null){
    				            		ArrayList<int[]> lis= new ArrayList<int[]>();
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	else{
    				            		ArrayList<int[]> lis= GameConfig.pendingNotes.get(nMidiNote);
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            }
    				            
    			            }
    			            //第二轨道以后的所有轨道中的音符作为背景音乐
    			            if(ni>2){
    			            	
    			            	// Background notes use the same scheme in backMelodyNotes,
    			            	// backMelodyLastTick and backMelodyFirstTick, and share the one
    			            	// pendingNotes map with the melody.
    			            	if(event.b() > GameConfig.backMelodyLastTick)
    			            		GameConfig.backMelodyLastTick = (int) event.b();
    			            	
    			            	//因为这个值是需要在后面要用的，所以先把它保存下来
    			            	int [] g1= new int[3];
    			            	
    			            	g1[0]=nMidiNote;//midi文件的音符值
    			            	g1[1]=GameConfig.velocity;//音符的力度
    			            	g1[2]=(int)event.b()-GameConfig.durationOffset;//音符的持续时间tick数，还没有算完整，要后面需要再另外算一下
    			            	
    			            	ArrayList<int[]> list = GameConfig.backMelodyNotes.get((int)event.b());
    			            	//如果是同一T时刻，有几个音符要同时击打背景音乐时，那么就是同一个list了
    				            if(list==null){
    				            	list = new ArrayList<int[]>();
    				            	list.add(g1);
    				            	GameConfig.backMelodyNotes.put((int)event.b(), list);
    				            	GameConfig.noteIndex=0;
    				            	
    				            	if(GameConfig.pendingNotes.get(nMidiNote)==null){
    				            		ArrayList<int[]> lis= new ArrayList<int[]>();
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	else{
    				            		ArrayList<int[]> lis= GameConfig.pendingNotes.get(nMidiNote);
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	
    				            	if(event.b()<GameConfig.backMelodyFirstTick) GameConfig.backMelodyFirstTick=(int)event.b();
    				            	
    				            }else{
    				            	GameConfig.noteIndex=list.size();
    				            	list.add(g1);
    				            	GameConfig.backMelodyNotes.put((int)event.b(), list);
    				            	if(GameConfig.pendingNotes.get(nMidiNote)==null){
    				            		ArrayList<int[]> lis= new ArrayList<int[]>();
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            	else{
    				            		ArrayList<int[]> lis= GameConfig.pendingNotes.get(nMidiNote);
    				            		int[] gg2={(int)event.b(),GameConfig.noteIndex};
    				            		lis.add(gg2);
    				            		GameConfig.pendingNotes.put(nMidiNote, lis);
    				            	}
    				            }
    			            }
    		            }
    		            else if (sme.a() == 128 || sme.a() == 144){//NOTE_OFF
    		            	int nMidiNote = sme.b();
    		                int nOctave = nMidiNote/12-1;
    		                int index = nMidiNote % 12;
    		                
    		                String sName = GameConfig.noteNames[index];
    		                
    		                // Example: a NOTE_ON of pitch 60 at tick 480 queued [480, 0]. A
    		                // NOTE_OFF at tick 960 sets melodyNotes[480][0][2] to 480, drops the
    		                // queue head, and removes key 60 once its queue is empty. A NOTE_OFF
    		                // with nothing pending, or on track 1, changes nothing.
    		                ArrayList<int[]> pending = GameConfig.pendingNotes.get(nMidiNote);
		                	int [] g2= pending != null ? pending.get(0) : null;
		                	if(g2!=null&ni==2){
		                		((int[])GameConfig.melodyNotes.get(g2[0]).get(g2[1]))[2]=(int)(event.b()-g2[0]);
		                		GameConfig.pendingNotes.get(nMidiNote).remove(0);//取出最先进的第一个nnote_on数组
		                		if(GameConfig.pendingNotes.get(nMidiNote).size()==0) GameConfig.pendingNotes.remove(nMidiNote);
		                	}else if(g2!=null&ni>2){
		                		((int[])GameConfig.backMelodyNotes.get(g2[0]).get(g2[1]))[2]=(int)(event.b()-g2[0]);
		                		GameConfig.pendingNotes.get(nMidiNote).remove(0);//取出最先进的第一个nnote_on数组
		                		if(GameConfig.pendingNotes.get(nMidiNote).size()==0) GameConfig.pendingNotes.remove(nMidiNote);
		                	}
    		            }
    	      		}
    	      		else if (midiEvent instanceof b.a.a.a.a.d_2) {
    		            b.a.a.a.a.d_2 smt = (b.a.a.a.a.d_2) midiEvent;
    		            if (smt.a() == 0x51) {//速度事件
    			            byte[] message = smt.b();
    			            // Tempo meta events carry three big-endian bytes of microseconds per
    			            // quarter note, so 500000 gives 60000000/500000 = 120 bpm. These
    			            // events are read on every track, not just track 1.
    			            int ntempo = ((message[0] & 0xff) << 16) | ((message[1] & 0xff) << 8)| (message[2] & 0xff);
    			            //读出midi文件中的每分钟节拍数，和设计出每个节拍的持续时间
    			            if(60000000/ntempo>GameConfig.bpm){
    			            	GameConfig.bpm=60000000/ntempo;
    			            	GameConfig.beatDuration=(int)(60000000.0F/GameConfig.bpm/GameConfig.resolution*1000.0F);
    			            	GameConfig.scaledBeatDuration=GameConfig.beatDuration*MyiApplication.maxCombo/MyiApplication.scoreCombo;
    			            	GameConfig.currentBeatDuration=GameConfig.scaledBeatDuration;
    			            	
    			            }
    			            // Each tempo map entry is computed from GameConfig.bpm, the highest
    			            // tempo read so far, so an event slower than an earlier one records
    			            // the earlier value. scaledTempoMap holds the same value times
    			            // maxCombo/scoreCombo.
    			            int tempo=(int)(60000000.0F/GameConfig.bpm/GameConfig.resolution*1000.0F);
    			            GameConfig.tempoMap.put((int)event.b(), (long) tempo);
    			            long tepo=tempo*MyiApplication.maxCombo/MyiApplication.scoreCombo;
    			            GameConfig.scaledTempoMap.put((int)event.b(),tepo);
    		            }
    		        }else {
    		        	// Any event that is neither a q nor a d_2 shows the not-a-MIDI toast, once
    		        	// per such event, and the parse continues.
    		        	Toast toast = Toast.makeText(context, context.getString(R.string.toast_notmid), Toast.LENGTH_LONG);
    					toast.show();
    		        }
    	        }
    	}
    	
    	GameConfig.acceleratorFits = true;
        // With changeSpeed 2, accelerationStep is one eighteenth of the gap between
        // scaledBeatDuration and a target (600000 by default) scaled by maxCombo/scoreCombo.
        // Example with a ratio of 1: 1041666 is not below 600000, so step = (1041666 - 600000)/18
        // = 24537. Below 600000, the target becomes tickCounter - 100 when scaledBeatDuration
        // exceeds tickCounter, and acceleratorFits turns false when it is under tickCounter;
        // equality leaves both unchanged.
        if(GameConfig.changeSpeed==2){
        	long temps =600000;
        	if(GameConfig.scaledBeatDuration<600000&GameConfig.scaledBeatDuration>MyiApplication.tickCounter){
        		temps =MyiApplication.tickCounter-100;
        	}else if(GameConfig.scaledBeatDuration<600000&GameConfig.scaledBeatDuration<MyiApplication.tickCounter){
        		GameConfig.acceleratorFits = false;
        	}
        	GameConfig.accelerationStep = (int) ((GameConfig.scaledBeatDuration-(temps*MyiApplication.maxCombo/MyiApplication.scoreCombo))/18);
        }
        

        // Ties go to the melody: longerTrack is 1 when the melody's last note-on tick is at or
        // after the background's, and lastTick takes the later of the two.
        if(GameConfig.melodyLastTick>=GameConfig.backMelodyLastTick){
        	GameConfig.longerTrack=1;
        	GameConfig.lastTick=GameConfig.melodyLastTick;
        }
        else{
        	GameConfig.lastTick=GameConfig.backMelodyLastTick;
        	GameConfig.longerTrack=2;
        }
        
    	last = (int)((last + GameConfig.bpm)/10.0F);
    	// If the division above went negative, the bpm itself is sent instead.
    	if(last<0) last = (int) GameConfig.bpm;
    	
        // Both game intents carry the melody map, the background map and the file name in a
        // Bundle. reqGame 3 also adds bpm (from last), switch_last and the caller's table extra.
        if (reqGame == 1) {
        	MyiApplication.gameOver=false;
        	Intent intent = new Intent(context, WaterfallActivity_SMALL.class);
        	Bundle b = new Bundle();
        	b.putSerializable("serial_melody", GameConfig.melodyNotes);
        	b.putSerializable("serial_back_melody", GameConfig.backMelodyNotes);
        	b.putSerializable("name", fileName);
    		intent.putExtras(b);
        	context.startActivity(intent);
         } else if (reqGame == 2) {
         } else if (reqGame == 3) {
        	 MyiApplication.gameOver=false;
            Intent intent = null;
            // For a changeSpeed outside 0 to 2, intent stays null and putExtra throws.
            if(GameConfig.changeSpeed==2){
                // acceleratorFits, set above, chooses between the two accelerator activities.
                if(GameConfig.acceleratorFits)
            	 intent = new Intent(context, AccleratorSYNCActivity.class);
                else intent = new Intent(context, Acclerator_FulledSYNCActivity.class);
            }else if(GameConfig.changeSpeed==0){
            	intent = new Intent(context, ScaleActivity.class);
            }else if(GameConfig.changeSpeed==1){
            	intent = new Intent(context, TwoRowSYNCActivity.class);
            }
            Bundle b = new Bundle();
            b.putSerializable("serial_melody", GameConfig.melodyNotes);
            b.putSerializable("serial_back_melody", GameConfig.backMelodyNotes);
            b.putSerializable("name", fileName);
            b.putSerializable("table", ((Activity) context).getIntent().getStringExtra("table"));
         	intent.putExtra("bpm",last);
         	intent.putExtra("switch_last",GameConfig.longerTrack);
        	intent.putExtras(b);
        	
             context.startActivity(intent);
         }
    }


    /**
     * Builds the icon and name rows. Folders, MIDI files and other files each get their own icon.
     */
    final void showFiles(List files2)
    {
    	pathLabel.setText(currentDir.getPath());
    	List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
    	for(int i=0;i<files2.size();i++)
    	{
    		Map<String, Object> item=new HashMap<String, Object>();
    		if (((File) files2.get(i)).isDirectory())
               	item.put("icon", R.drawable.folder);
               else {
				// Names are lowercased before matching, and matches needs the whole name, so
				// Song.MID and a.midi get the MIDI icon but a.midx does not.
				if(((File) files2.get(i)).getName().toLowerCase().matches(".*\\.midi?"))
				item.put("icon", R.drawable.notepair);
				else item.put("icon", R.drawable.file);
			}
    		item.put("filename", ((File) files2.get(i)).getName());
    		list.add(item);
    	}
    	// The keys icon and filename bind to R.id.icon and R.id.file_name in each row. A fresh
    	// adapter replaces the list on every call, and row i is entry i of files2.
    	SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.list_item_browser, new String[]{"icon","filename"}, new int[]{R.id.icon,R.id.file_name});
		listView.setAdapter(adapter);
    }
}
