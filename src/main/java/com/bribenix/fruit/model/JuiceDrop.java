/*
 * Draws one frame of a cut flash: the caller sets the frame and the position, and draw resizes,
 * places and turns the shared sprite for that frame before drawing it.
 */
package com.bribenix.fruit.model;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/**
 * The flash of a cut: frame i draws textures[types[i]] stretched by sizes[2i] x sizes[2i+1]
 * (texture pixels over ImageLoader.scale), turned to the cut.
 */
public class JuiceDrop {
	public boolean done;
	public boolean visible = true;
	public float playhead;
	public float playRate;
	public float rotation;
	private final Sprite[] textures;
	private final int[] types;
	private final float[] sizes;
	private int frame;
	private float x, y;

	public JuiceDrop(Sprite[] textures, int[] types, float[] sizes) {
		this.textures = textures;
		this.types = types;
		this.sizes = sizes;
	}

	public int getFrameCount() {
		return types.length;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void draw(GameCanvas canvas) {
		if (!visible) {
			return;
		}
		// types[frame] picks which sprite is drawn; frame must stay below getFrameCount, and sizes
		// needs two entries per frame.
		Sprite texture = textures[types[frame]];
		// A 90-pixel-wide frame at ImageLoader.scale 3 with factor 1.5 draws 90 / 3 * 1.5 = 45
		// units wide; frame 2 reads sizes[4] and sizes[5].
		texture.width = texture.frame.width / ImageLoader.scale * sizes[frame * 2];
		texture.height = texture.frame.height / ImageLoader.scale * sizes[frame * 2 + 1];
		texture.setPosition(x, y);
		texture.rotation = rotation;
		texture.draw(canvas);
	}
}
