package com.bribenix.fruit.items;

/** A y-up box: left/minX to right/maxX, minY to top/maxY. Empty after reset until set. */
public class Bounds {
	public boolean dirty = true;
	public float minX, maxX, minY, maxY;
	public float left, right, top;

	public void reset() {
		dirty = true;
		set(0, 0, 0, 0);
	}

	public void set(float minX, float minY, float maxX, float maxY) {
		this.minX = left = minX;
		this.minY = minY;
		this.maxX = right = maxX;
		this.maxY = top = maxY;
	}

	public boolean isEmpty() {
		return minX >= maxX || minY >= maxY;
	}
}
