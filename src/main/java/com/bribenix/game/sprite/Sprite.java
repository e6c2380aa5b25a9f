package com.bribenix.game.sprite;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.render.GameCanvas;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame drawn at (x, y), turned by rotation (radians) and scaled. The anchor places the frame
 * against the position as fractions of its size: (-0.5, -0.5) centres it, (0, 0) puts its
 * lower-left corner there, (0, -0.5) its left edge.
 */
public class Sprite {
	public SpriteFrame frame;
	public float x, y;
	public float width, height;
	public float scale = 1f;
	public float rotation;
	public float alpha = 1f;
	public boolean visible = true;
	public boolean finished;
	protected float anchorX = -0.5f, anchorY = -0.5f;
	public int cell;

	public Sprite(SpriteFrame frame, float width, float height) {
		setRegion(frame);
		this.width = width;
		this.height = height;
	}

	public Sprite(SpriteFrame frame) {
		setRegion(frame);
	}

	public Sprite(ImageLoader sheet, int index) {
		this(sheet.getFrame(index));
	}

	public void setRegion(SpriteFrame frame) {
		this.frame = frame;
		width = frame.width / frame.cols;
		height = frame.height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public float getWidth() {
		return width * scale;
	}

	public float getHeight() {
		return height * scale;
	}

	/** Whether (px, py) falls on the drawn frame, ignoring rotation. */
	public boolean contains(float px, float py) {
		float left = x + anchorX * getWidth(), bottom = y + anchorY * getHeight();
		return px >= left && px <= left + getWidth() && py >= bottom && py <= bottom + getHeight();
	}

	public void draw(GameCanvas canvas) {
		if (!visible) {
			return;
		}
		GL10 gl = canvas.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef((float) Math.toDegrees(rotation), 0, 0, 1);
		float drawnScale = drawScale();
		gl.glScalef(drawnScale, drawnScale, 1);
		gl.glColor4f(1f, 1f, 1f, alpha);
		drawCells(canvas);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}

	protected float drawScale() {
		return scale;
	}

	/** Draws the frame at the origin, already moved, turned and scaled. */
	protected void drawCells(GameCanvas canvas) {
		canvas.drawFrame(frame, cell, 0f, 1f, anchorX * width, anchorY * height, width, height);
	}
}
