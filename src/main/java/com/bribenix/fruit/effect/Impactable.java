package com.bribenix.fruit.effect;

import com.bribenix.fruit.items.FruitObject;

public interface Impactable {
	void onHit(FruitObject object);
}
