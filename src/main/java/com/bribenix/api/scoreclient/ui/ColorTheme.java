/*
 * Immutable holder of two colour ints, the header background and line colour, which ScoreManager
 * fills from resources.
 */
package com.bribenix.api.scoreclient.ui;

/**
 * Colours of the score screens' headers
 */
class ColorTheme {
	private final int backgroundColor, lineColor;

	ColorTheme(int backgroundColor, int lineColor) {
		this.backgroundColor = backgroundColor;
		this.lineColor = lineColor;
	}

	int getBackgroundColor() {
		return backgroundColor;
	}

	int getLineColor() {
		return lineColor;
	}
}
