package com.bribenix.game.sprite;

/**
 * One atlas image: its size, the texture size it sits in (top-left), and for strips the grid of
 * rows x cols cells. path and texture are filled when the image is found and uploaded.
 */
public class SpriteFrame {
	public final String name;
	public final float width, height, textureWidth, textureHeight;
	public final int rows, cols;
	public String path;
	public int texture;

	public SpriteFrame(String name, float width, float height, float textureWidth, float textureHeight) {
		this(name, width, height, textureWidth, textureHeight, 1, 1);
	}

	public SpriteFrame(String name, float width, float height, float textureWidth, float textureHeight,
			int rows, int cols) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.textureWidth = textureWidth;
		this.textureHeight = textureHeight;
		this.rows = rows;
		this.cols = cols;
	}
}
