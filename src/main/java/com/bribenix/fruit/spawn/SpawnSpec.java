package com.bribenix.fruit.spawn;

/** How to throw one object: its type, start, velocity, gravity and spin axis; special ones go to the trail pool. */
public class SpawnSpec {
	public boolean special;
	public int type;
	public float x, y;
	public float velocityX, velocityY, gravity;
	public float[] axis = { 0f, 0f, 1f };
}
