package com.bribenix.fruit.effect;

import com.bribenix.game.sprite.SpriteFrame;

/** Spark styles as the frames they flicker through: style 0 is the fire of huohua_01..03. */
public class SparkPalette {
	private static final int[][] STYLES = { { 3, 4, 5 } };

	public static SpriteFrame[] get(int style) {
		int[] ids = STYLES[style];
		SpriteFrame[] frames = new SpriteFrame[ids.length];
		for (int i = 0; i < ids.length; i++) {
			frames[i] = Atlas.region(ids[i]);
		}
		return frames;
	}
}
