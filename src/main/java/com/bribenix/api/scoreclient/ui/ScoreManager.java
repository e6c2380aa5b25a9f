/*
 * Lazily created singleton that gives the score screens fresh ScoreBoard and AchievementBoard
 * objects, a ColorTheme and GameInfo, all built from the application context held by
 * ScoreEnvironment. The first getInstance call fixes the environment, and later calls ignore their
 * argument. ScoreEnvironment.init has to run before any of these methods, since each one reads its
 * context.
 */
package com.bribenix.api.scoreclient.ui;

import android.content.res.Resources;

import com.bribenix.api.scoreclient.data.AchievementBoard;
import com.bribenix.api.scoreclient.data.ScoreBoard;
import com.bribenix.fruit.R;

/**
 * Gives the score screens their boards, game info and colours
 */
class ScoreManager {
	private static ScoreManager instance;
	private final ScoreEnvironment environment;

	private ScoreManager(ScoreEnvironment environment) {
		this.environment = environment;
	}

	static ScoreManager getInstance(ScoreEnvironment environment) {
		if (instance == null) {
			instance = new ScoreManager(environment);
		}
		return instance;
	}

	/**
	 * @return A new board for each screen
	 */
	ScoreBoard getScoreBoard() {
		return new ScoreBoard(environment.context);
	}

	AchievementBoard getAchievementBoard() {
		// Each call rereads the achievements resource and the local scores.
		return new AchievementBoard(environment.context);
	}

	ColorTheme getColorTheme() {
		Resources res = environment.context.getResources();
		return new ColorTheme(res.getColor(R.color.score_background), res.getColor(R.color.score_line));
	}

	GameInfo getGameInfo() {
		GameInfo info = new GameInfo();
		info.title = environment.context.getString(R.string.app_name);
		info.iconPath = "score_icon.png";
		return info;
	}
}
