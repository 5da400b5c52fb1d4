/*
 * Cuts a source bitmap into equal vertical strips, scales each strip, and stores them as
 * BitmapTile entries in the shared GameConfig.bitmapTiles list, replacing whatever list was there
 * before.
 */
package com.lorlenor.bud.style;

import android.graphics.Bitmap;

import java.util.ArrayList;

    public class BitmapSplitter {
        public BitmapSplitter(){
        }
        /**
         * 对资源图片进行分割
         * @param res 要分割的图片
         * @param columns 横向分割的块数
         * @param rows 行数，每行使用相同的横向分块
         * @param tempWidth 分割后的图片要拉伸到的宽度
         * @param tempHeight 分割后的图片要拉伸到的高度
         *
         */
        public static void splitBitmap(Bitmap res,int columns,int rows,int tempWidth,int tempHeight){

            GameConfig.bitmapTiles = new ArrayList<BitmapTile>(columns*rows);
            //资源图片
            Bitmap bitmap = res;
            BitmapTile bitmapTile;
            //每块图片的宽和高
            int w = bitmap.getWidth()/columns;
            int h = bitmap.getHeight();
            for(int i=0;i<rows;i++){
                for(int j=0;j<columns;j++){
                    bitmapTile=new BitmapTile();
                    // Tiles are numbered row-major, so with 4 columns, row 1 column 2 gets index
                    // 6.
                    bitmapTile.index=i * columns + j;
                    bitmapTile.bitmap= ShowTimeActivity.scaleBitmap(Bitmap.createBitmap(bitmap,j*w,0,w,h),tempWidth,tempHeight);
                    GameConfig.bitmapTiles.add(bitmapTile);
                }
            }
        }
    }
