package com.bribenix.fruit.effect;

/**
 * One swipe point: where it is, the step that led to it (length as size, dx and dy, angle in
 * radians with 0 up, and that angle in degrees), when it was made on the engine clock, and the
 * shape built from it for the cut test.
 */
public class Body implements a.b.a.a.a.b {
	public float x, y;
	public float size;
	public float angle;
	public float dx, dy, degrees;
	public boolean alive;
	public long time;
	public a.a.a.b.b_2 bounds;
	private a.b.a.a.a.c<Body> pool;

	@SuppressWarnings("unchecked")
	@Override
	public void a(a.b.a.a.a.c<?> owner) {
		pool = (a.b.a.a.a.c<Body>) owner;
	}

	/** Drops the shape, whose buffer is reused, and goes back to the pool. */
	public void recycle() {
		alive = false;
		bounds = null;
		if (pool != null) {
			pool.b(this);
		}
	}
}
