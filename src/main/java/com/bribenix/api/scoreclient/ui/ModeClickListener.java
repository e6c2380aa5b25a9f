package com.bribenix.api.scoreclient.ui;

import android.view.View;

/**
 * Mode button clicks, handled as the screen's own clicks
 */
class ModeClickListener implements View.OnClickListener {
	private final HighScoresActivity activity;

	ModeClickListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
