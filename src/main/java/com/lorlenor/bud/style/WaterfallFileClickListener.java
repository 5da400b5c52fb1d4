/*
 * Waterfall action of the MIDI file dialog. It hands the file and its suffix-stripped name to the
 * browser's parseAndOpen with mode 1, then dismisses the dialog.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class WaterfallFileClickListener implements View.OnClickListener
{


    private final File file;
    private final Dialog dialog;
    private final String name;
    final BrowserItemClickListener parent ;
    WaterfallFileClickListener ( BrowserItemClickListener parent,File file, String name, Dialog mMgenhaofuhaoDialog )
    {

        this.parent=parent;
        this.file = file ;

        this.name=name;
        this.dialog=mMgenhaofuhaoDialog;
    }

    @Override
    public void onClick( View v )
    {
        parent.browser.parseAndOpen( parent.browser,1,file,name ) ;
        dialog.dismiss() ;

    }
}
