/*
 * Pairs a tile's row-major position with its scaled bitmap image.
 */
package com.lorlenor.bud.style;

import android.graphics.Bitmap;

public class BitmapTile{
    public int index=0;
    public Bitmap bitmap=null;
}
