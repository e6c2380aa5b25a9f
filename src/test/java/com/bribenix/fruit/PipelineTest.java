/*
 * Tests the mode reached by tapping (489, 270), state 83. It checks the GuideController run (its
 * guides, comboCount and the phaseTime alarm) and that a best of 100 switches to a non-guide mode.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribenix.game.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newPlayer() {
		// The guide flags are static and outlive a single Play, so each test resets them to start
		// as a new player.
		GuideController.firstGuideShown = false;
		GuideController.secondGuideShown = false;
	}

	private GameScreenBase pipeline(Play play) {
		play.run("tap", "489", "270");
		assertEquals(83, play.activity.currentState.id);
		return (GameScreenBase) play.activity.currentState;
	}

	/** Cuts a still fruit of the type placed mid-screen. */
	private void cut(Play play, int type) {
		play.place(type, 0, 40);
		play.slash(0, 40);
	}

	@Test
	public void aRunShowsTheGuidesAHitResetsTheAlarmAndTheAlarmEndsIt() {
		Play play = new Play().start();
		GameScreenBase guide = pipeline(play);
		assertTrue(guide instanceof GuideController);
		assertTrue(GuideController.firstGuideShown);
		cut(play, 1);
		// A type 1 fruit scores 2 here.
		assertEquals(2, guide.getScore());
		for (int i = 0; i < 6; i++) {
			cut(play, 0);
		}
		// Six type 0 cuts build comboCount 6; ten frames later the second guide has shown and
		// phaseTime is running.
		assertEquals(6, guide.comboCount);
		play.frames(10);
		assertTrue(GuideController.secondGuideShown);
		assertTrue(guide.phaseTime > 0);
		cut(play, 6);
		// Cutting a type 6 object puts both comboCount and phaseTime back to 0.
		assertEquals(0, guide.comboCount);
		assertEquals(0f, guide.phaseTime, 0f);
		for (int i = 0; i < 6; i++) {
			cut(play, 0);
		}
		// Six more cuts and 50 frames with no reset let the alarm reach phase 4, and the run ends
		// with 3 stored as the pipeline best.
		play.frames(50);
		assertEquals(4, guide.phase);
		play.until(84, 100);
		assertEquals(3, Settings.get(context, "pipeline_highscore", 0));
	}

	@Test
	public void aBestOf100SwitchesToTheFullModeInTheSessionAndAtStart() {
		Play play = new Play().start();
		GameScreenBase guide = pipeline(play);
		// setScore(100) and endRun end the run at 100. Once state 84 is reached, tapping (133,
		// 420) starts a run that is not a GuideController and has scoreLimit 100.
		guide.setScore(100);
		guide.endRun();
		play.until(84, 100);
		play.run("tap", "133", "420");
		GameScreenBase full = (GameScreenBase) play.activity.currentState;
		assertFalse(full instanceof GuideController);
		assertEquals(100, full.scoreLimit);

		// A stored pipeline best of 100 also selects the non-guide mode on a fresh start.
		Settings.put(context, "pipeline_highscore", 100);
		assertFalse(pipeline(new Play().start()) instanceof GuideController);
	}
}
