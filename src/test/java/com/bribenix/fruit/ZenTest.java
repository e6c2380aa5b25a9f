/*
 * Plays zen mode, state 82. It checks that cuts score, that a miss does not end the run and that
 * pausing, state 77, freezes the clock until resume. When the clock runs out the game reaches
 * state 84, the score is saved under zen_highscore and the next run keeps it as scoreLimit.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bribenix.game.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenTest {

	@Test
	public void aRunEndsWhenTheClockRunsOutAndThePauseStopsIt() {
		Play play = new Play().start();
		play.run("tap", "311", "270");
		assertEquals(82, play.activity.currentState.id);
		GameScreenBase zen = (GameScreenBase) play.activity.currentState;
		// The predicate accepts every object, so all of them are cut.
		play.cut(o -> true);
		int score = zen.getScore();
		assertTrue(score > 0);
		zen.onMissed(play.place(1, 0, -300));
		assertEquals(0, zen.phase);

		play.run("tap", "20", "460");
		assertEquals(77, play.activity.currentState.id);
		long clock = zen.clock.currentTime();
		// Frames run while paused must leave the clock reading unchanged.
		play.frames(20, 1000);
		assertEquals(clock, zen.clock.currentTime());
		play.run("click", "pauseview_resume");
		assertEquals(82, play.activity.currentState.id);

		// Runs enough frames for the clock to run out, then waits for state 84.
		play.frames(1000, 100);
		play.until(84, 100);
		assertEquals(84, play.activity.currentState.id);
		assertEquals(score, Settings.get(RuntimeEnvironment.getApplication(), "zen_highscore", 0));
		play.run("tap", "133", "420");
		// After the restart tap the last score becomes scoreLimit and the score starts again at 0.
		assertEquals(score, zen.scoreLimit);
		assertEquals(0, zen.getScore());
	}
}
