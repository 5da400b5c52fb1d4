/*
 * Opens the search dialog. It builds a custom-styled Dialog, resets the search to the name column,
 * and wires the radio group and the search button to the listeners that change the column and run
 * the query.
 */
package com.lorlenor.bud.style;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

class SearchDialogClickListener implements View.OnClickListener {
	final ActivityListview listView;

	SearchDialogClickListener(final ActivityListview activityListview) {
		listView = activityListview;
	}

	public void onClick(final View v) {
		final Dialog searchDialog = new Dialog(listView, R.style.CustomDialogStyle);
		final Window window = searchDialog.getWindow();
		searchDialog.setCancelable(true);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setContentView(R.layout.search_dialog);
		// The dialog can be dismissed with back, but not by tapping outside it.
		searchDialog.setCanceledOnTouchOutside(false);
		LayoutInflater.from(listView).inflate(
				R.layout.search_dialog, null);
		final EditText editSearch = (EditText) window
				.findViewById(R.id.edit_search);
		// Each opening starts in name mode, whatever was chosen last time.
		listView.searchColumn = listView.nameColumn;
		final RadioGroup radioGroup = (RadioGroup) window
				.findViewById(R.id.radioGroup1);
		radioGroup
				.setOnCheckedChangeListener(new SearchTypeChangeListener(this));

		final Button btnSearch = (Button) window
				.findViewById(R.id.button_SEARCH);
		// The button listener gets the dialog so it can cancel it after searching.
		btnSearch.setOnClickListener(new SearchButtonClickListener(this, editSearch, searchDialog));
		searchDialog.show();
	}
}
