/*
 * Recycles a_2 vectors through a fixed-capacity stack guarded by the pool's lock.
 */
package com.bribenix.game.math;

import b.a.a_2;

/** Pool of 3-D vectors; Startup creates the shared one. */
public class Vectors {
	public static Vectors pool;

	private final a_2[] free;
	private int count;

	public Vectors(int capacity) {
		free = new a_2[capacity];
	}

	public synchronized a_2 obtain(double x, double y, double z) {
		// Reuses the last released vector, or allocates when none is free.
		a_2 v = count > 0 ? free[--count] : new a_2();
		v.a = (float) x;
		v.b = (float) y;
		v.c = (float) z;
		return v;
	}

	public synchronized void release(a_2 v) {
		// A full stack drops the vector.
		if (count < free.length) {
			free[count++] = v;
		}
	}
}
