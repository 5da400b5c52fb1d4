/*
 * Sheet action of the MIDI file dialog. It builds a t from the file's absolute path, given both as
 * a Uri and as a plain string, passes it with the path to the browser's openSong, and dismisses
 * the dialog.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import java.io.File;

class SheetFileClickListener implements View.OnClickListener
{

    private final File file;
    private final Dialog dialog;
    final BrowserItemClickListener parent ;
    SheetFileClickListener ( BrowserItemClickListener parent,File file,Dialog mMgenhaofuhaoDialog )
    {

        this.parent=parent;
        this.file = file ;

        this.dialog=mMgenhaofuhaoDialog;
    }

    @Override
    public void onClick( View v )
    {
        String path=file.getAbsolutePath() ;
        // Uri.parse on a bare path yields a Uri with no scheme.
        Uri uri = Uri.parse(file.getAbsolutePath());

        com.midisheetmusic.t sheetMusic = new com.midisheetmusic.t( uri,path );

        parent.browser.openSong( sheetMusic,file.getAbsolutePath() ) ;
        dialog.dismiss() ;
    }


}
