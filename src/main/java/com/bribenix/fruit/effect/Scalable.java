/*
 * Layer that only adds a public scale field starting at 1.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.game.render.Layer;

public class Scalable extends Layer {

	public float scale = 1;
	
	public Scalable(GameManager context) {
		super(context);
	}
}
