// Stand-in for the AdView ad SDK's targeting options (not served by any registry): no ad is served, so options do nothing.
package com.kyview;

public class AdViewTargeting {
	public enum InstlSwitcher { CANCLOSED }

	public static void setInstlSwitcherMode(InstlSwitcher mode) {
	}

	public static void setAdWidthHeight(int width, int height) {
	}
}
