package com.bribenix.game;

/**
 * The logical screen: always 320 units high, as wide as the aspect gives, and scale pixels per
 * unit. An 800x480 screen is 533x320 units at scale 1.5.
 */
public class ScreenInfo {
	public static final int UNITS_HIGH = 320;

	public static int width = 480;
	public static int height = UNITS_HIGH;
	public static float scale = 1f;

	public static void setSize(int widthPixels, int heightPixels) {
		height = UNITS_HIGH;
		width = Math.round((float) UNITS_HIGH * widthPixels / heightPixels);
		scale = (float) heightPixels / UNITS_HIGH;
	}
}
