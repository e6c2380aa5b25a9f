package com.bribenix.fruit;

import android.app.Application;

import com.bribenix.api.scoreclient.provider.ProviderConfig;
import com.bribenix.api.scoreclient.ui.ScoreEnvironment;

/** At process start: the mode names, and the score client's provider authority and context. */
public class GameApplication extends Application {
	/** By mode index: classic 0, zen 1, pipeline 2, task 3 (the score client reads the same array). */
	public static String[] modeNames;

	@Override
	public void onCreate() {
		super.onCreate();
		ProviderConfig.authority = getPackageName() + ".scores";
		ScoreEnvironment.getInstance().init(this);
		modeNames = getResources().getStringArray(R.array.mode_names);
	}
}
