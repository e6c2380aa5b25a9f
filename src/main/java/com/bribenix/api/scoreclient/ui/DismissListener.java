/*
 * Dialog button listener that only closes the dialog; the activity it is given is not kept.
 */
package com.bribenix.api.scoreclient.ui;

import android.content.DialogInterface;

/**
 * Version dialog: closes it
 */
class DismissListener implements DialogInterface.OnClickListener {
	DismissListener(HighScoresActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
