package com.bribenix.fruit;

import android.content.res.Resources;

import com.bribenix.fruit.effect.Atlas;
import com.bribenix.game.sprite.SpriteFrame;

/**
 * The sprite atlas: a table of frames that a subclass registers in loadFrames, each found as an
 * image file in the asset folder given. The GL textures are made later by GameCanvas.loadTextures.
 */
public abstract class ImageLoader {
	/** First-group frames give their size in texture pixels, this many to a logical unit. */
	public static float scale = 3f;
	/** The frame drawn as the shadow under special objects (the bomb's round shape). */
	public static int shadowImage = 0;

	protected final String folder;
	private final SpriteFrame[] frames;

	public ImageLoader(Resources resources, String folder, int count) {
		this.folder = folder;
		frames = new SpriteFrame[count];
		Atlas.sheet = this;
	}

	public void load() {
		loadFrames();
	}

	public abstract void loadFrames();

	protected void registerFrames(SpriteFrame[] table) {
		System.arraycopy(table, 0, frames, 0, frames.length);
	}

	/** Points each frame at its image file in the folder. */
	protected void loadTextures(SpriteFrame[] table) {
		for (SpriteFrame frame : table) {
			frame.path = folder + frame.name;
		}
	}

	public SpriteFrame getFrame(int index) {
		return frames[index];
	}

	public int getFrameCount() {
		return frames.length;
	}
}
