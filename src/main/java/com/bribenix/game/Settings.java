/*
 * Stores booleans and ints by key in one private preferences file named settings, read back with
 * get.
 */
package com.bribenix.game;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's stored settings and records, in one preferences file. */
public class Settings {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Returns def when the key has never been stored.
	 */
	public static boolean get(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static int get(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	/**
	 * apply saves in the background; a later get sees the new value at once.
	 */
	public static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}
}
