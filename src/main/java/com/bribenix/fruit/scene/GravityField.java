package com.bribenix.fruit.scene;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.model.FruitObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Takes over cut fruits: launchBody sends the two halves apart across the cut, lets the fruit fall
 * under the field's gravity and throws its fragments; tick spreads the halves until the fruit is
 * gone.
 */
public class GravityField {
	private static final float HALF_SPEED = 1.5f;

	private final GameManager context;
	private final float gravity;
	private final ArrayList<FruitObject> launched = new ArrayList<FruitObject>();

	public GravityField(GameManager context, float gravity) {
		this.context = context;
		this.gravity = gravity;
	}

	public void launchBody(FruitObject fruit, Body body) {
		fruit.setHalfSpeed(HALF_SPEED);
		fruit.setGravity(gravity);
		context.burstLayer.spawnBurst(fruit, body);
		if (!launched.contains(fruit)) {
			launched.add(fruit);
		}
	}

	public void tick(GameManager context) {
		Iterator<FruitObject> it = launched.iterator();
		while (it.hasNext()) {
			FruitObject fruit = it.next();
			if (!fruit.alive || !fruit.sliced) {
				it.remove();
			} else {
				fruit.separate(context.getFrameTime());
			}
		}
	}
}
