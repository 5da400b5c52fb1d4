/*
 * Groups the widgets of one song list row, namely its text fields, challenge area, score star and
 * action buttons, together with the ActivityListview that owns them.
 */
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

    public TextView    songName;
    public TextView    artistName;
    public TextView    scoreText;
    public TextView    challengeCounter;

    public LinearLayout challengeLayout;

    public ImageView    scoreStar;


    public ImageButton   beginSheetButton;
    public ImageButton beginDropButton;
    public ImageButton playButton;
    public ImageButton beginButton;


    public ImageButton favoriteButton;
}
