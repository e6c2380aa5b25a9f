package com.bribenix.api.scoreclient.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Mode spinner: switches the board to the chosen mode
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	private final HighScoresActivity activity;

	SpinnerSelectListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first call reports the mode already shown
		if (position != activity.mode) {
			activity.mode = position;
			activity.reload();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
