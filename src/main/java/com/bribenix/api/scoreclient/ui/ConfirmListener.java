/*
 * Dialog button listener for the version dialog that ResultHandler shows when the server answers
 * TOO_OLD; it opens the market page for the running app's package.
 */
package com.bribenix.api.scoreclient.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Version dialog: opens the app's market page
 */
class ConfirmListener implements DialogInterface.OnClickListener {
	private final HighScoresActivity activity;

	ConfirmListener(HighScoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
