/*
 * Hooks BallWorld calls: accepts skips a fruit, onLaunch follows each cut, onTick runs each tick.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.model.FruitObject;

public interface BallListener {
	boolean accepts(FruitObject fruit);
	void onLaunch(FruitObject fruit, Body body);
	void onTick(GameManager context);
}
