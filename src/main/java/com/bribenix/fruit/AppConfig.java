package com.bribenix.fruit;

import android.content.Context;

/** The app's settings from its resources; debug turns on the launch log. */
public class AppConfig {
	public static String moreAppsUrl;
	public static boolean debug;

	public static void init(Context context, boolean debugMode) {
		moreAppsUrl = context.getString(R.string.more_apps_url);
		debug = debugMode;
	}
}
