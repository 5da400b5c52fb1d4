/*
 * Toggles the preview of one song row. When nothing is previewing, it reads the song's row from
 * the local database into ActivityListview's static song fields and starts preview playback. When
 * a preview is running, a tap on another row stops it and starts this one, and a tap on the same
 * row only stops it. previewPosition, isPlaying and playbackRunnable on the list activity carry
 * this state between taps.
 */
package com.lorlenor.bud.style;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class PlaySongClickListener implements View.OnClickListener {

    final  SongListAdapter activity ;
    private final int position;

    PlaySongClickListener ( SongListAdapter activity, int position ) {

        this.activity=activity;
        this.position = position ;

    }


    @Override
    public void onClick( View v )
    {
        int[] location = new int[2] ;
        v.getLocationOnScreen( location );

        int x = location[0];
        int y = location[1] ;
        // Measures the offset from this view to the last filled life icon, capped at 5 icons, and
        // passes it to every launchSong call below. With blockWidth 2, lifeIconsX 100 and spacing
        // 40 the target is x 140, so a view at x 400 gives dx 260.
        int dx = x -  ( activity.listview.lifeIconsX + ( Math.min( MyiApplication.blockWidth,5 )-1 ) * activity.listview.lifeIconSpacing ) ;
        int dy = y - activity.listview.animOriginY  ;
        if( !activity.listview.isPlaying )
        {

            // isPlaying is set before the database work, so the next tap already takes the else
            // branch.
            activity.listview.isPlaying = true ;

            String[] args = new String[] { Integer.valueOf( activity.listview.songIds[position] ).toString() } ;

            activity.listview.previewPosition = position ;
            String versionName ;
            try
            {
                versionName = activity.listview.getPackageManager().getPackageInfo( activity.listview.getPackageName(),0 ).versionName ;
            }
            catch ( PackageManager.NameNotFoundException e )
            {
                e.printStackTrace();
            }

            // 数据库存放路径
            String DATABASE_FILE_PATH =  activity.listview.getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db" ;
            // 打开数据库
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase( DATABASE_FILE_PATH,null ) ;

            // The row must exist, because on an empty result moveToFirst returns false and the
            // column reads below throw.
            Cursor cursor =database.rawQuery( "select * from '" +  ActivityListview.tableName + "' where _id=?",args ) ;

            cursor.moveToFirst() ;
            ActivityListview.songScore = cursor.getInt( cursor.getColumnIndex( "score" ) ) ;

            ActivityListview.songLock  = MyiApplication.crypt( cursor.getString( cursor.getColumnIndex( "lock" ) ),2 ) ;
            ActivityListview.songFileName  = cursor.getString( cursor.getColumnIndex( "egname" ) ) ;
            ActivityListview.songTitle  = cursor.getString( cursor.getColumnIndex( activity.listview.nameColumn ) ) ;
            ActivityListview.songAttribute  = cursor.getInt( cursor.getColumnIndex( "bpm" ) ) ;

            ActivityListview.songArtist  = cursor.getString( cursor.getColumnIndex( "ARTIST" ) ) ;
            // Favorites rows take their folder from the tablename column, and other tables use
            // their own name.
            ActivityListview.songPath = "songs/" + ( ActivityListview.tableName.equals( "favoritesongs" ) ? cursor.getString( cursor.getColumnIndex( "tablename" ) ) : ActivityListview.tableName ) + "/" + ActivityListview.songArtist + "/"  + ActivityListview.songFileName + ".mkd" ;

            // Uses mode 0 here, while the paid listeners in this package use 2 and 3.
            activity.listview.launchSong( activity.listview,0,ActivityListview.songPath,dx,dy) ;

            activity.listview.spinnerView.startAnimation( activity.listview.previewAnimation ) ;
            ActivityListview.showCoinEffect( 0 ) ;
            // The status line shows the playing string resource followed by the title just read.
            activity.listview.statusText.setText( activity.listview.getResources().getString( R.string.playing ) + ActivityListview.songTitle );
            cursor.close() ;
            database.close() ;
        }
        else
        {
            // Inside this branch isPlaying is already true, so the test below comes down to a
            // different row and a non-null playbackRunnable. & evaluates both sides.
            boolean playing = activity.listview.isPlaying ;
            boolean otherSong = activity.listview.previewPosition != position ;

            // 正在试听其他歌曲时切换到当前歌曲，否则停止试听
            if( ( otherSong & playing ) && activity.listview.playbackRunnable != null )
            {

                // Stopping runs in the same order in both branches: clear the spinner and status,
                // drop the flags, then remove the posted runnable before nulling it. The order
                // matters because removeCallbacks matches by instance and a null argument removes
                // nothing.
                activity.listview.spinnerView.getAnimation().cancel() ;
                activity.listview.statusText.setText( "" );

                activity.listview.timerRunning = false ;
                activity.listview.loopRunning = false ;
                activity.listview.isPlaying = false ;

                activity.listview.handler.removeCallbacks( activity.listview.playbackRunnable ) ;
                activity.listview.playbackRunnable=null;

                // The rest repeats the fresh-start path for the newly tapped row and makes it the
                // previewPosition.
                String[] args = new String[] { Integer.valueOf( activity.listview.songIds[position] ).toString() } ;

                activity.listview.previewPosition = position ;
                String versionName ;
                try
                {
                    versionName = activity.listview.getPackageManager().getPackageInfo( activity.listview.getPackageName(),0 ).versionName ;
                }
                catch ( PackageManager.NameNotFoundException e )
                {
                    e.printStackTrace();
                }


                // 数据库存放路径
                String DATABASE_FILE_PATH =  activity.listview.getApplicationContext().getFilesDir().getAbsolutePath() + "/songs_1.db" ;
                // 打开数据库
                SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase( DATABASE_FILE_PATH, null ) ;


                Cursor cursor =database.rawQuery( "select * from '" +  ActivityListview.tableName + "' where _id=?",args ) ;

                cursor.moveToFirst() ;
                ActivityListview.songScore = cursor.getInt( cursor.getColumnIndex( "score" ) ) ;

                ActivityListview.songLock  = MyiApplication.crypt( cursor.getString( cursor.getColumnIndex( "lock" ) ),2 ) ;
                ActivityListview.songFileName  = cursor.getString( cursor.getColumnIndex( "egname" ) ) ;
                ActivityListview.songTitle  = cursor.getString( cursor.getColumnIndex( activity.listview.nameColumn ) ) ;
                ActivityListview.songAttribute  = cursor.getInt( cursor.getColumnIndex( "bpm" ) ) ;

                ActivityListview.songArtist  = cursor.getString( cursor.getColumnIndex( "ARTIST" ) ) ;
                ActivityListview.songPath = "songs/" + ( ActivityListview.tableName.equals( "favoritesongs" ) ? cursor.getString( cursor.getColumnIndex( "tablename" ) ) : ActivityListview.tableName ) + "/"  + ActivityListview.songArtist + "/"  + ActivityListview.songFileName + ".mkd" ;

                activity.listview.launchSong( activity.listview,0,ActivityListview.songPath,dx,dy) ;

                activity.listview.spinnerView.startAnimation( activity.listview.previewAnimation ) ;
                ActivityListview.showCoinEffect( 0 );

                activity.listview.statusText.setText( activity.listview.getResources().getString( R.string.playing ) + ActivityListview.songTitle );

                cursor.close() ;
                database.close() ;



            }
            else
            {
                activity.listview.spinnerView.getAnimation().cancel() ;
                activity.listview.statusText.setText( "" );

                activity.listview.timerRunning = false ;
                activity.listview.loopRunning = false ;
                activity.listview.isPlaying = false ;


                // When playbackRunnable is already null, which is one way the branch above gets
                // skipped, this call removes nothing.
                activity.listview.handler.removeCallbacks( activity.listview.playbackRunnable ) ;
                activity.listview.playbackRunnable=null;
            }
        }
    }
}
