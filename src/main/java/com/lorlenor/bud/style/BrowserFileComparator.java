/*
 * Orders File objects for the browser listing: directories come before files, and entries within
 * each group sort by case-sensitive name.
 */
package com.lorlenor.bud.style;

import java.io.File;
import java.util.Comparator;

class BrowserFileComparator implements Comparator{


    final BrowserItemClickListener parent ;

    BrowserFileComparator ( BrowserItemClickListener parent )
    {
        this.parent=parent;
    }



    public int compareFiles( File a, File b )
    {
        // String.compareTo compares UTF-16 code units, so "B.mid" sorts before "a.mid". An entry
        // that is neither a directory nor a file also falls through to name order.
        if( a.isDirectory() && b.isFile() )
            return -1 ;
        else if( a.isFile() && b.isDirectory() )
            return 1 ;
        else
            return a.getName().compareTo( b.getName() ) ;
        //如果同是文件夹或同是文件就按文件名字母大小排序
    }

    @Override
    public int compare( Object file, Object file0 )
    {
        return compareFiles( (File)file,(File)file0 ) ;
    }
}
