package com.bribenix.game.math;

/** A plain 3-D vector, such as a spin axis. */
public class Vector3 {
	public float x, y, z;

	public void set(double x, double y, double z) {
		this.x = (float) x;
		this.y = (float) y;
		this.z = (float) z;
	}
}
