/*
 * Background thread that submits the stored player's score with a HashUtil digest, then, only on
 * success, fetches the page around the player's rank through the activity's shared ScoreBoard.
 * Afterwards it clears the activity's submitThread and posts the final result code to the
 * activity's handler.
 */
package com.bribenix.api.scoreclient.ui;

import com.bribenix.api.scoreclient.data.ScoreBoard;
import com.bribenix.api.scoreclient.util.HashUtil;

/**
 * Sends the player's score, then loads the page around the player's new rank
 */
class SubmitThread extends Thread {
	final HighScoresActivity activity;
	final double score;
	final int mode;

	SubmitThread(HighScoresActivity activity, double score, int mode) {
		this.activity = activity;
		this.score = score;
		this.mode = mode;
	}

	@Override
	public void run() {
		ScoreBoard board = activity.scoreBoard;
		String name = ScoreEnvironment.getInstance().getPlayerName();
		int result = board.submitScore(name, mode, score, HashUtil.digest(name, String.valueOf(mode), score));
		if (result == ScoreBoard.OK) {
			// A failed submit skips the fetch, so the handler receives the submit's own error
			// code.
			result = board.fetchScores(mode, 0, activity.pageSize, true, 0);
		}
		activity.submitThread = null;
		activity.handler.sendEmptyMessage(result);
	}
}
