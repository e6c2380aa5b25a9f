/*
 * Each onLaunch call reads the stored launch count (0 if none), stores it plus one, and logs the
 * new count in debug mode.
 */
package com.bribenix.fruit;

import android.app.Activity;
import android.util.Log;

import com.bribenix.game.Settings;

/** Counts the game's launches in the settings. */
public class LaunchHelper {

	public static void onLaunch(Activity activity) {
		int launches = Settings.get(activity, "launches", 0) + 1;
		Settings.put(activity, "launches", launches);
		if (AppConfig.debug) {
			Log.d("LaunchHelper", "launch " + launches);
		}
	}
}
