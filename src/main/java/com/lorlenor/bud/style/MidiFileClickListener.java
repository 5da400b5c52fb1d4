/*
 * Handles a tap on a file offered in the browser's dialog. The dialog closes and the file is
 * checked; if the check throws nothing, MainActivity opens with the file's path in the "path"
 * extra.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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
        // Dismissed first, so the dialog closes whether or not the file is accepted.
        dialog.dismiss() ;
        try
        {
            // MainActivity's button parses the file: one that is not MIDI is turned away here
            b.a.a.a.a.j.a( file ) ;
        }
        catch ( Exception e )
        {
            // Every exception type is caught, so any failure ends here with the toast_notmid
            // message and no screen starts.
            Toast.makeText( parent.browser, R.string.toast_notmid, Toast.LENGTH_LONG ).show() ;
            return ;
        }
        Intent intent = new Intent( parent.browser, MainActivity.class ) ;
        intent.putExtra( "path", file.getPath() ) ;
        parent.browser.startActivity( intent ) ;
    }
}
