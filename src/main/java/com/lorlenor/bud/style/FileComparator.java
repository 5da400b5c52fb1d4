/*
 * Sorts browser entries with directories first, then by case-sensitive file name within
 * directories and within files.
 */
package com.lorlenor.bud.style;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator
{

    final Activity_browser browser;
    FileComparator( Activity_browser file )
    {
        browser=file;
    }


    public int compareFiles( File a, File b )
    {
        if( a.isDirectory() && b.isFile() )
            return -1 ;
        else if( a.isFile() && b.isDirectory() )
            return 1 ;
        else
            return a.getName().compareTo( b.getName() ) ;
        //如果同是文件夹或同是文件就按文件名字母大小排序
    }

    @Override
    public int compare( Object p1, Object p2 )
    {
        // Both arguments are cast to File, so any other element type throws ClassCastException.
        return compareFiles( (File)p1,(File)p2 ) ;
    }
}
