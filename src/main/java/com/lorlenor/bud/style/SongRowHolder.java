package com.lorlenor.bud.style;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SongRowHolder {
    final ActivityListview listview ;
    public SongRowHolder( ActivityListview srcfast) {

        this.listview = srcfast;
    }

    public TextView    titleView;
    public TextView    artistView;
    public TextView    scoreView;
    public TextView    timeView;

    public LinearLayout rowLayout;

    public ImageView    lockIcon;


    public ImageButton   sheetButton;
    public ImageButton waterfallButton;
    public ImageButton playButton;
    public ImageButton practiceButton;


    public ImageButton deleteButton;
}
