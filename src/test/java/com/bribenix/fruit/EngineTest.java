/*
 * Checks that a slash stops cutting once the trail life has passed in 25 ms frames. It also checks
 * that the fruit manager reports at most 32 objects after 40 spawns.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bribenix.fruit.model.FruitObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@Test
	public void aSwipeOlderThanTheTrailLifeCutsNothing() {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		play.slash(0, 0);
		// Each frame is 25 ms, so trailLife / 25 + 1 frames take the clock past trailLife after
		// the swipe.
		play.frames((int) (ScreenSize.trailLife / 25) + 1);
		FruitObject fruit = play.place(1, 0, 0);
		play.frames(1);
		assertFalse(fruit.sliced);
	}

	@Test
	public void theFlyingObjectsStayWithinTheirSlots() {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		for (int i = 0; i < 40; i++) {
			play.place(1, i * 5 - 100, 0);
		}
		play.frames(2);
		// Forty objects are placed, but collecting into a 32-slot array reports 32.
		assertEquals(32, play.activity.gameEngine.fruitManager.collectObjects(new FruitObject[32]));
	}
}
