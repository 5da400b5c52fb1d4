/*
 * Handles the coin-paid start of one song row. It reads the song's row from the local songs
 * database into ActivityListview's static song fields. An unlocked song then costs one unit of
 * MyiApplication.blockHeight and launches in mode 2, and a locked song goes to the coin-shortage
 * or unlock prompt.
 */
package com.lorlenor.bud.style;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class SongTapListener implements View.OnClickListener
{

    final  SongListAdapter activity ;
    private final int position;

    SongTapListener ( SongListAdapter activity, int position ){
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

        int dx = x - ( activity.listview.lifeIconsX + ( Math.min( MyiApplication.blockWidth,5 ) - 1 ) * activity.listview.lifeIconSpacing ) ;
        int dy = y - activity.listview.animOriginY ;


        int _id = MyiApplication.prefs.getInt ( "piano_c",0 ) ;
        String[] args = new String[] { Integer.valueOf( activity.listview.songIds[position] ).toString() } ;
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

        // The row must exist, since moveToFirst on an empty result leaves the column reads below
        // to throw.
        Cursor cursor = database.rawQuery( "select * from '" +  ActivityListview.tableName + "' where _id=?",args ) ;

        cursor.moveToFirst() ;
        ActivityListview.songScore = cursor.getInt( cursor.getColumnIndex( "score" ) ) ;
        ActivityListview.songFileName  = cursor.getString( cursor.getColumnIndex( "egname" ) ) ;
        ActivityListview.songTitle  = cursor.getString( cursor.getColumnIndex( activity.listview.nameColumn ) ) ;
        ActivityListview.songAttribute  = cursor.getInt( cursor.getColumnIndex( "bpm" ) ) ;

        ActivityListview.songArtist  = cursor.getString( cursor.getColumnIndex( "ARTIST" ) ) ;
        // Favorites rows take the folder from their tablename column. For example, tablename rock,
        // artist B and egname y give songs/rock/B/y.mkd.
        ActivityListview.songPath = "songs/" + ( ActivityListview.tableName.equals( "favoritesongs" ) ? cursor.getString( cursor.getColumnIndex( "tablename" ) ) : ActivityListview.tableName ) + "/" + ActivityListview.songArtist + "/"  + ActivityListview.songFileName + ".mkd" ;
        // The lock is decrypted with crypt mode 2 and compared against the literal unlock.
        ActivityListview.songLock  = MyiApplication.crypt( cursor.getString( cursor.getColumnIndex( "lock" ) ),2 ) ;

        if( ActivityListview.songLock.equals(  "unlock" ))
        {
            // An unlocked start needs at least 2. With blockHeight 2 the song launches and 1
            // remains, and the next tap shows the shortage message.
            if( MyiApplication.blockHeight <= 1 )
            {
                ActivityListview.showCoinShortage( activity.listview ) ;
            }
            else
            {

                MyiApplication.blockHeight-- ;

                int[] location1 = new int[2] ;
                v.getLocationOnScreen( location1 );

                int x1 = location1[0];
                int y1 = location1[1] ;

                // The animation offset here is measured to the gold icon's left edge rather than
                // to a life icon.
                int dx1 = x1 -  activity.listview.goldIcon.getLeft() ;
                int dy1 = y1 - activity.listview.animOriginY ;
                activity.listview.animatingPosition=position;
                activity.listview.launchSong( activity.listview, 2, ActivityListview.songPath, dx1, dy1) ;
            }
        }
        else
        {
            // Locked songs need at least 5 before promptUnlock is offered, and blockHeight is not
            // changed on this path.
            if(MyiApplication.blockHeight < 5)
                ActivityListview.showCoinShortage( activity.listview );
            else
                activity.listview.promptUnlock( position,ActivityListview.songFileName ) ;
        }
        // The cursor and database close after every branch.
        cursor.close() ;
        database.close() ;
    }
}
