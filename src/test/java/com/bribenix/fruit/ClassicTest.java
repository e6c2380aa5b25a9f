/*
 * Plays the mode reached by tapping (133, 270) through the Play driver: cutting fruit, a swipe
 * past one fruit, a cut bomb, and fruit falling uncut. The tests check the state id, the mode's
 * score and phase, and the stored class_highscore setting.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts the game and taps; every test then plays on from state 81.
	 */
	private Play classic() {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		assertEquals(81, play.activity.currentState.id);
		return play;
	}

	@Test
	public void aRunCutsFruitScoresAndKeepsTheBestForTheNextRun() {
		Play play = classic();
		// Waits up to 400 frames for any whole non-bomb object well on screen and swipes across
		// it.
		FruitObject cut = play.cut(o -> o.type != GameScreenBase.BOMB);
		assertTrue(cut.sliced);
		int score = play.activity.classMode.getScore();
		// Only a lower bound is checked, because the run can score more than this one fruit's
		// points.
		assertTrue(score >= cut.definition.score);
		play.until(84, 6000);
		assertEquals(84, play.activity.currentState.id);
		assertEquals(score, play.activity.scoreState.getScore());
		assertEquals(score, Settings.get(context, "class_highscore", 0));
		// Tapping (133, 420) from state 84 starts a new run at 0 whose scoreLimit is the best just
		// stored.
		play.run("tap", "133", "420");
		assertEquals(81, play.activity.currentState.id);
		assertEquals(0, play.activity.classMode.getScore());
		assertEquals(score, play.activity.classMode.scoreLimit);
	}

	@Test
	public void aSwipeCutsWhatItCrossesAndNothingElse() {
		Play play = classic();
		// slash spans 200 pixels, about 133 units, centred on x = -120, so it crosses the left
		// fruit and stays well short of the right one at 120.
		FruitObject left = play.place(1, -120, 0), right = play.place(2, 120, 0);
		play.slash(-120, 0);
		assertTrue(left.sliced);
		assertFalse(right.sliced);
		// A 4-pixel down, move and up in the right half of the screen is too short to cut, so the
		// score stays at the left fruit's points.
		play.touch(0, 580, 240);
		play.touch(2, 584, 240);
		play.touch(1, 584, 240);
		play.frames(1);
		assertFalse(right.sliced);
		assertEquals(left.definition.score, play.activity.classMode.getScore());
	}

	@Test
	public void aCutBombShakesAndEndsTheRun() {
		Play play = classic();
		play.place(GameScreenBase.BOMB, 0, 0);
		play.slash(0, 0);
		// Phase 4 follows the bomb cut at once, and the shadow vibrator reports vibrating.
		assertEquals(4, play.activity.classMode.phase);
		assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		play.until(84, 200);
		assertEquals(84, play.activity.currentState.id);
	}

	@Test
	public void onlyUncutFruitFallingOutCostLivesAndAWorseRunKeepsTheStoredBest() {
		Settings.put(context, "class_highscore", 100);
		Play play = classic();
		ClassMode mode = play.activity.classMode;
		// With spawnTimer at 1e9, the alive count is checked to be 0 after each cut. Cut fruit
		// gone within 100 frames (2.5 s) cost nothing, so phase stays 0.
		mode.spawnTimer = 1e9f;
		for (int i = 0; i < 3; i++) {
			play.place(1, 0, 0);
			play.slash(0, 0);
			play.frames(100);
			assertEquals(0, play.activity.gameEngine.fruitManager.getAliveCount());
		}
		assertEquals(0, mode.phase);
		for (int i = 0; i < 3; i++) {
			// Three uncut fruit placed 300 units down and moving downward fall out, and together
			// they bring phase 4.
			play.place(1, 0, -300).setMotion(0, -1, 0);
			play.frames(1);
		}
		assertEquals(4, mode.phase);
		play.until(84, 200);
		// This run stays below the stored 100, so class_highscore is left at 100.
		assertEquals(100, Settings.get(context, "class_highscore", 0));
	}
}
