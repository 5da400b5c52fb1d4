package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * Opens MainActivity on the chosen MIDI file; its button parses the file and opens
 * WaterfallActivity.
 */
class MidiFileClickListener implements View.OnClickListener
{
    private final File file;
    private final Dialog dialog;
    final BrowserItemClickListener parent ;

    MidiFileClickListener ( BrowserItemClickListener parent,File file, Dialog dialog )
    {
        this.parent=parent;
        this.file = file ;
        this.dialog=dialog;
    }

    @Override
    public void onClick( View v )
    {
        Intent intent = new Intent( parent.browser, MainActivity.class ) ;
        intent.putExtra( "path", file.getPath() ) ;
        parent.browser.startActivity( intent ) ;
        dialog.dismiss() ;
    }
}
