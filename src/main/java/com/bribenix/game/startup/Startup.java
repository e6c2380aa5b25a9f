package com.bribenix.game.startup;

import com.bribenix.game.math.Vectors;

/** One-time engine start-up: creates the shared vector pool the first time it runs. */
public class Startup {

	public static void start() {
		if (Vectors.pool == null) {
			Vectors.pool = new Vectors(32);
		}
	}
}
