/*
 * Background thread that fetches one score page using the activity's mode and showMe, then clears
 * loadThread and posts the result code.
 */
package com.bribenix.api.scoreclient.ui;

class PageLoader extends Thread {
	final HighScoresActivity activity;
	int offset, limit;

	PageLoader(HighScoresActivity activity, int offset, int limit) {
		super();
		this.activity = activity;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public void run() {
		int result = activity.scoreBoard.fetchScores(activity.mode, offset, limit,
				activity.showMe, 0);
		activity.loadThread = null;
		activity.handler.sendEmptyMessage(result);
	}
}
