/*
 * Keeps the list activity's searchColumn in step with the dialog's radio buttons. The song-name
 * button selects nameColumn and the artist button selects "ARTIST"; any other id leaves the column
 * unchanged.
 */
package com.lorlenor.bud.style;

import android.widget.RadioGroup;

class SearchTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SearchDialogClickListener owner;

	SearchTypeChangeListener(final SearchDialogClickListener searchDialogClickListener) {
		owner = searchDialogClickListener;
	}

	public void onCheckedChanged(final RadioGroup arg0, final int checkedid) {
		if (checkedid == R.id.radioBtn_songname)
			owner.listView.searchColumn = owner.listView.nameColumn;
		else if (checkedid == R.id.radioBtn_artist)
			owner.listView.searchColumn = "ARTIST";
	}
}
