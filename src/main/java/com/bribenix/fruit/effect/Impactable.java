/*
 * Receives a callback when a fruit object is hit.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.model.FruitObject;

public interface Impactable {
	void onHit(FruitObject object);
}
