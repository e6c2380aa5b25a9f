package com.bribenix.game.trail;

import com.bribenix.fruit.effect.Atlas;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.SpriteFrame;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The swipe ribbon: points from the oldest to the tip, each as wide as its weight either side of
 * its direction (angle 0 points up), textured along its length by the running scale.
 */
public class Trail {
	private final int capacity;
	private final float[] xs, ys, angles, weights, scales;
	private final FloatBuffer vertices, coords;
	private int count;
	private int vertexCount;
	private int frameId;

	/** frameId is the atlas frame drawn along the ribbon; maxVertices bounds its two vertices per point. */
	public Trail(int frameId, int maxVertices) {
		this.frameId = frameId;
		capacity = maxVertices / 2;
		xs = new float[capacity];
		ys = new float[capacity];
		angles = new float[capacity];
		weights = new float[capacity];
		scales = new float[capacity];
		vertices = GameCanvas.floats(capacity * 4);
		coords = GameCanvas.floats(capacity * 4);
	}

	public void select(int frameId) {
		this.frameId = frameId;
	}

	public void reset() {
		count = 0;
	}

	/** The oldest point; size is its step length, which the weight already carries. */
	public void addFirst(float x, float y, float angle, float weight, float size, float scale) {
		reset();
		addPoint(x, y, angle, weight, scale);
	}

	public void addPoint(float x, float y, float angle, float weight, float scale) {
		if (count < capacity) {
			xs[count] = x;
			ys[count] = y;
			angles[count] = angle;
			weights[count] = weight;
			scales[count] = scale;
			count++;
		}
	}

	/** The tip, where the ribbon ends in a point. */
	public void addLast(float x, float y, float totalScale) {
		addPoint(x, y, count > 0 ? angles[count - 1] : 0, 0, totalScale);
	}

	/** Builds the strip from the points. */
	public void update() {
		vertices.clear();
		coords.clear();
		float total = count > 0 && scales[count - 1] > 0 ? scales[count - 1] : 1;
		SpriteFrame frame = Atlas.region(frameId);
		float v = frame.height / frame.textureHeight;
		for (int i = 0; i < count; i++) {
			float nx = (float) Math.cos(angles[i]) * weights[i];
			float ny = (float) Math.sin(angles[i]) * weights[i];
			float s = scales[i] / total * frame.width / frame.textureWidth;
			vertices.put(xs[i] - nx).put(ys[i] - ny).put(xs[i] + nx).put(ys[i] + ny);
			coords.put(s).put(v).put(s).put(0);
		}
		vertices.position(0);
		coords.position(0);
		vertexCount = count * 2;
	}

	public void draw(GameCanvas canvas) {
		if (vertexCount < 4) {
			return;
		}
		GL10 gl = canvas.gl;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Atlas.region(frameId).texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertexCount);
	}
}
