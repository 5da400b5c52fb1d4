/*
 * Handles a tap in the file browser list. A MIDI file opens a dialog with play, sheet, waterfall
 * and full-waterfall actions. A listable directory replaces the browser's current listing with its
 * sorted contents, and anything else shows a toast. Each action listener gets this object, the
 * file and the dialog, and reaches the browser through the browser field.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class BrowserItemClickListener implements AdapterView.OnItemClickListener
{


    final Activity_browser browser;
    BrowserItemClickListener( Activity_browser file )
    {
        browser=file;
    }

    @Override
    public void onItemClick( AdapterView<?> p1, View p2, int p3, long p4 )
    {
        File files=(File)browser.files.get( p3 ) ;
        // The suffix match is exact-case, so a file named song.Mid fails here. Because list()
        // returns null for a plain file, that file ends at the toast.
        if(  files.isFile() && files.getName().endsWith( ".mid" )|| files.isFile() && files.getName().endsWith( ".midi" ) || files.isFile() && files.getName().endsWith( ".MIDI" ) || files.isFile() && files.getName().endsWith( ".MID" ) )
        {
            final File file=files ;
            // replaceAll takes a regular expression, so each dot matches any character and every
            // match is removed, not only the suffix. Because .midi is stripped before .mid,
            // "song.midi" ends as "song" instead of "songi".
            final String name=file.getName().replaceAll( ".midi","" ) ;
            String name2 = name.replaceAll( ".MIDI","" ) ;
            String name3 = name2.replaceAll( ".mid","" ) ;
            String name4 = name3.replaceAll( ".MID","" ) ;

            final Dialog fileDialog=new Dialog( browser,R.style.CustomDialogStyle );
            final Window dialogWindow3 = fileDialog.getWindow();
            dialogWindow3.setWindowAnimations( R.style.dialogWindowAnim );

            fileDialog.setCancelable( true );
            fileDialog.show();

            // The buttons are looked up from the window only after this call, since the window
            // holds no button views until the layout is set.
            fileDialog.getWindow().setContentView( R.layout.alter_diaglo_browser );

            fileDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

            LayoutInflater inflater3 = LayoutInflater.from( browser );
            View layout3 = inflater3.inflate( R.layout.alter_diaglo_browser, null );

            Button btn1 = (Button) dialogWindow3.findViewById( R.id.browser_play );

            btn1.setOnClickListener( new PlayFileClickListener( this,file,name4,fileDialog ) );

            Button btn2 = (Button) dialogWindow3.findViewById( R.id.browser_sheet );
            btn2.setOnClickListener( new SheetFileClickListener( this,file,fileDialog ) );

            Button btn3 = (Button) dialogWindow3.findViewById( R.id.browser_waterfall );
            btn3.setOnClickListener( new WaterfallFileClickListener( this,file,name4,fileDialog ) );

            // The fourth button is built in code and appended to the same parent as the waterfall
            // button.
            Button btn4 = new Button( browser );
            btn4.setText( R.string.browser_waterfall_full );
            ( (android.view.ViewGroup) btn3.getParent() ).addView( btn4 );
            btn4.setOnClickListener( new MidiFileClickListener( this,file,fileDialog ) );

        }
        else if( ( (File) browser.files.get( p3 ) ).list() != null )
        {

            // A non-null list() marks a readable directory. Its entries are sorted
            // directories-first before they become the browser's file list and current directory.
            List<File> paths = Arrays.asList( ( (File) browser.files.get( p3 ) ).listFiles() ) ;
            Collections.sort( paths, new BrowserFileComparator( this ) ) ;
            browser.currentDir = (File) browser.files.get( p3 ) ;
            browser.files = paths ;
            browser.showFiles( browser.files ) ;
        }
        else
        {
            Toast.makeText( browser,R.string.toast_notmid,Toast.LENGTH_LONG ).show() ;
        }


    }
}
