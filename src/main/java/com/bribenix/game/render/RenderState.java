package com.bribenix.game.render;

/** Scratch shared by the objects one layer draws: a matrix handed to GL as floats. */
public class RenderState {
	public final float[] matrix = new float[16];
}
