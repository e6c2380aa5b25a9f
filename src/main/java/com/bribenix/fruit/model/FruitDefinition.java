package com.bribenix.fruit.model;

import b.a.a_2;

/** What one type of thrown object is: its frames, size, cut test, sound and worth. */
public class FruitDefinition {
	public int frame;
	public int juiceFrame;
	public int[] burstFrames;
	public float hitRadius;
	public boolean circular;
	public int sliceSound;
	public int score;
	public float scale;
	/** Red-juiced fruit: the ones a pipeline run asks for. */
	public boolean red;
	public a_2 direction;
	public String name;
}
