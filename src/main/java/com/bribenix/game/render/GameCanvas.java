package com.bribenix.game.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.sprite.SpriteFrame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 1.x renderer: textures for the atlas frames, a centred y-up projection in logical
 * units, and textured quads.
 */
public class GameCanvas {
	public GL10 gl;

	private final ImageLoader images;
	private final FloatBuffer vertices = floats(8);
	private final FloatBuffer coords = floats(8);
	private int delay;

	public GameCanvas(ImageLoader images) {
		this.images = images;
	}

	public static FloatBuffer floats(int count) {
		return ByteBuffer.allocateDirect(count * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Milliseconds each frame is held back; a cut bomb makes the screen stutter with it. */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	/**
	 * Uploads every frame's image as a texture. Each image sits at the top-left of a texture of the
	 * frame's texture size, so it is padded to that size first.
	 */
	public boolean loadTextures(Resources res) {
		int[] names = new int[images.getFrameCount()];
		gl.glGenTextures(names.length, names, 0);
		boolean all = true;
		for (int i = 0; i < names.length; i++) {
			SpriteFrame frame = images.getFrame(i);
			try (InputStream in = res.getAssets().open(frame.path)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				int paddedWidth = Math.round(bitmap.getWidth() * frame.textureWidth / frame.width);
				int paddedHeight = Math.round(bitmap.getHeight() * frame.textureHeight / frame.height);
				Bitmap texture = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.ARGB_8888);
				new Canvas(texture).drawBitmap(bitmap, 0, 0, null);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, names[i]);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
				bitmap.recycle();
				texture.recycle();
				frame.texture = names[i];
			} catch (IOException e) {
				e.printStackTrace();
				all = false;
			}
		}
		return all;
	}

	public void create(GL10 gl, float width, float height) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glClearColor(0f, 0f, 0f, 1f);
		setViewport((int) width, (int) height);
	}

	public void resize(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	/** Projects width x height logical units centred on the screen, y up, and resets the model view. */
	public void setViewport(int width, int height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -5000f, 5000f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void beginFrame(GameManager context, GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (delay > 0) {
			SystemClock.sleep(delay);
		}
	}

	/**
	 * Draws cell (column) of frame as a width x height quad whose lower-left corner is (left, bottom), with
	 * the texture from u0 to u1 of that cell's width.
	 */
	public void drawFrame(SpriteFrame frame, int cell, float u0, float u1, float left, float bottom, float width, float height) {
		float cellU = frame.width / frame.textureWidth / frame.cols;
		float v = frame.height / frame.textureHeight;
		float s0 = (cell + u0) * cellU, s1 = (cell + u1) * cellU;
		vertices.clear();
		vertices.put(left).put(bottom).put(left + width).put(bottom).put(left + width).put(bottom + height).put(left).put(bottom + height);
		vertices.position(0);
		coords.clear();
		coords.put(s0).put(v).put(s1).put(v).put(s1).put(0).put(s0).put(0);
		coords.position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, coords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}
}
