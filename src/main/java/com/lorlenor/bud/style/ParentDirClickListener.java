/*
 * Moves the file browser up one directory per click and sorts the parent's entries
 * directories-first. Once the current directory is the external storage root, the click closes the
 * browser instead.
 */
package com.lorlenor.bud.style;

import android.os.Environment;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

class ParentDirClickListener implements View.OnClickListener
{


    final Activity_browser browser;
    ParentDirClickListener( Activity_browser file )
    {
        browser=file;
    }



    @Override
    public void onClick( View v )
    {
        try
        {
            if ( !browser.currentDir.equals( Environment.getExternalStorageDirectory() ) )
            {
                browser.currentDir = browser.currentDir.getParentFile() ;
                // The empty catch below swallows any exception here, such as one from a null
                // listing, and by then currentDir already points at the parent.
                browser.files = Arrays.asList( browser.currentDir.listFiles() ) ;
                Collections.sort( browser.files, new ParentFileComparator( this ) ) ;
                browser.showFiles( browser.files ) ;
            }
            else
            {
                browser.finish() ;
            }
        }
        catch ( Exception e )
		{}
    }

}
