package com.bribenix.fruit;

import com.bribenix.game.ScreenInfo;

/**
 * The logical screen size the game lays itself out in (the same as ScreenInfo's), the larger side
 * in pixels, and how long a swipe point stays in the trail, in milliseconds of the engine clock.
 */
public class ScreenSize {
	public static int width = 480;
	public static int height = ScreenInfo.UNITS_HIGH;
	public static int maxSide = 480;
	public static long trailLife = 200;
}
