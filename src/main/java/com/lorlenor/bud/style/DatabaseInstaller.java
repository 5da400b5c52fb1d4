/*
 * Copies the bundled songs database from a raw resource to the app data path, and skips the copy
 * when the target file already exists. prepareDatabase stores the fixed target path in the public
 * static databasePath before running the copy.
 */
package com.lorlenor.bud.style;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseInstaller
{

    private Context context ;
    public static final String dataRoot = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "" ;
    public static String databasePath ;

    private final int bufferSize = 400000;

    public DatabaseInstaller( Context context ){
        this.context=context;
    }
    private void copyDatabase( String destination ) {

        try
        {
            // 目标文件
            File file = new File ( destination ) ;

            // 判断目标文件是否存在
            if( !file.exists() )
            {
                // 打开raw文件夹中的数据库文件，用的就是上面的getResources（）
                // 在Android里面所有资源没有在没有加密的时候都是打包到APK里面的，读取的时候只能通过流读取
                InputStream inputStream = context.getResources().openRawResource ( R.raw.songs_1 );

                FileOutputStream fos = new FileOutputStream( destination ) ;

                byte[] buffer = new byte[ bufferSize ] ;
                int len ;

                // read returns -1 at end of stream, so the loop stops there. Each pass writes only
                // the len bytes actually read, up to the 400000-byte buffer.
                while( ( len = inputStream.read( buffer ) ) > 0 )
                {
                    fos.write( buffer, 0, len ) ;
                }

                fos.close() ;
                inputStream.close() ;
            }

            // The external storage root is created if it is missing. This step runs even when the
            // database already existed.
            File file1 = new File( Environment.getExternalStorageDirectory().getAbsolutePath() + "" ) ;

            // 判断外部存储目录是否存在
            if ( !file1.exists() ) {
                file1.mkdir();
            }
        }
        catch( FileNotFoundException e )
        {
            Log.e( "Database","File not found" ) ;
            e.printStackTrace() ;
        }
        catch( IOException e )
        {
            // FileNotFoundException is caught first, so only other I/O failures reach the delete
            // below.
            Log.e( "Database","IO exception" ) ;
            e.printStackTrace();
            // A partly copied file would pass the exists check on every later start
            new File( destination ).delete() ;
        }


    }

    /**
     * 将内置的歌曲数据库复制到数据目录，文件名固定为 songs_1.db
     *
     * @param databaseName 未使用
     */
    public void prepareDatabase(String databaseName ){
        // The path depends on GameConfig.dataPath being set before this call.
        databasePath = GameConfig.dataPath + "/" + "songs_1.db" ;
        this.copyDatabase( databasePath ) ;
    }


}
