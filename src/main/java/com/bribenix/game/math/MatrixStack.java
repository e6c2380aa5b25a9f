package com.bribenix.game.math;

import android.opengl.Matrix;

import b.a.a_2;

/**
 * A transform of a uniform scale, a translation and rotations. apply turns a direction by the
 * rotation only, so a unit vector stays a unit vector; map places a point. getMatrix gives the
 * rotation as a 4x4 column-major matrix.
 */
public class MatrixStack {
	private final float[] rotation = new float[16];
	private final float[] scratch = new float[16];
	private float scale, tx, ty, tz;

	public MatrixStack() {
		reset();
	}

	public void reset() {
		Matrix.setIdentityM(rotation, 0);
		scale = 1f;
		tx = ty = tz = 0;
	}

	public void setTransform(float scale, a_2 translation) {
		reset();
		this.scale = scale;
		tx = translation.a;
		ty = translation.b;
		tz = translation.c;
	}

	public a_2 apply(a_2 v) {
		float[] r = rotation;
		return Vectors.pool.obtain(r[0] * v.a + r[4] * v.b + r[8] * v.c,
				r[1] * v.a + r[5] * v.b + r[9] * v.c,
				r[2] * v.a + r[6] * v.b + r[10] * v.c);
	}

	public a_2 map(a_2 p) {
		a_2 v = apply(p);
		v.a = tx + scale * v.a;
		v.b = ty + scale * v.b;
		v.c = tz + scale * v.c;
		return v;
	}

	/** Rotates by angle radians about axis, after the rotation already there. */
	public void rotate(double angle, a_2 axis) {
		System.arraycopy(rotation, 0, scratch, 0, 16);
		Matrix.rotateM(rotation, 0, scratch, 0, (float) Math.toDegrees(angle), axis.a, axis.b, axis.c);
	}

	public float[] getMatrix() {
		return rotation;
	}
}
