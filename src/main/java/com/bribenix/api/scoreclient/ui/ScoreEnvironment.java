package com.bribenix.api.scoreclient.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribenix.fruit.R;

/**
 * Score client settings: the app context, the player's name and the score server
 */
public class ScoreEnvironment {
	private static final ScoreEnvironment instance = new ScoreEnvironment();
	private static final String PLAYER_NAME = "player_name";
	Context context;

	/**
	 * Base address of the score server, read from the score_server setting
	 */
	public String serverUrl;

	public static ScoreEnvironment getInstance() {
		return instance;
	}

	/**
	 * Keep the application context; called once at process start
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		serverUrl = context.getString(R.string.score_server);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("score_client", Context.MODE_PRIVATE);
	}

	/**
	 * @return Stored player name, or null
	 */
	public String getPlayerName() {
		return prefs().getString(PLAYER_NAME, null);
	}

	public void setPlayerName(String name) {
		prefs().edit().putString(PLAYER_NAME, name.trim()).apply();
	}

	/**
	 * @return True while no valid name is stored
	 */
	public boolean needsUsername() {
		return !isValid(getPlayerName());
	}

	/**
	 * A name is valid when it has a character other than blanks
	 */
	public boolean isValid(String name) {
		return name != null && name.trim().length() > 0;
	}
}
