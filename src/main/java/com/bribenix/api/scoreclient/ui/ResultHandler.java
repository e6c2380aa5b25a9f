/*
 * Handler bound to the main looper that receives a ScoreBoard result code as the message's what.
 * It hides the progress view, then refreshes the screen on OK, shows the version dialog on
 * TOO_OLD, or shows a network error toast for any other code.
 */
package com.bribenix.api.scoreclient.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bribenix.api.scoreclient.data.ScoreBoard;
import com.bribenix.fruit.R;

/**
 * Shows the result code of a load or submission on the high scores screen
 */
class ResultHandler extends Handler {
	private final HighScoresActivity activity;

	ResultHandler(HighScoresActivity activity) {
		// The main looper lets background threads such as SubmitThread post results whose handling
		// touches views.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.findViewById(R.id.network_progress).setVisibility(View.GONE);
		if (msg.what == ScoreBoard.OK) {
			activity.refresh();
		} else if (msg.what == ScoreBoard.TOO_OLD) {
			activity.showDialog(HighScoresActivity.DIALOG_VERSION);
		} else {
			// The toast is stored on the activity so the screen keeps a reference to the one last
			// shown.
			activity.toast = Toast.makeText(activity, R.string.score_network_error, Toast.LENGTH_SHORT);
			activity.toast.show();
		}
	}
}
