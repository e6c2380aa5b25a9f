/*
 * Plays task mode, state 79, entered from the menu through the task helper. The tests cover the
 * stage rising after cuts, the run ending after four misses or four wrong cuts and the best stage
 * saved under task_maxstage. They also show that this stored stage decides between TaskModeBasic
 * and the full mode. In both saving cases the stored value is the reached stage plus one.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Asserting the state id before the cast makes a wrong tap fail as an assertion instead of a
	 * ClassCastException.
	 */
	private TaskMode task(Play play) {
		play.run("tap", "666", "270");
		assertEquals(79, play.activity.currentState.id);
		return (TaskMode) play.activity.currentState;
	}

	@Test
	public void aRunLevelsUpOnATaskDoneAndEndsWhenTheMissesRunOut() {
		Play play = new Play().start();
		TaskMode task = task(play);
		assertTrue(task instanceof TaskModeBasic);
		// Three cuts with indices 0, 1 and 2 raise the stage from 0 to 1.
		for (int i = 0; i < 3; i++) {
			play.place(i, 0, 0);
			play.slash(0, 0);
		}
		assertEquals(1, task.getStage());
		FruitObject fallen = play.place(4, 0, -300);
		// The first three misses leave phase at 0, and the fourth sets it to 4.
		for (int i = 0; i < 4; i++) {
			assertEquals(0, task.phase);
			task.onMissed(fallen);
		}
		assertEquals(4, task.phase);
		play.until(84, 200);
		// Stage 1 is stored as 2.
		assertEquals(2, Settings.get(context, "task_maxstage", 0));
		assertEquals(2, play.activity.scoreState.getScore());
	}

	@Test
	public void theFullTaskModeAsksForOneKindAndCountsWrongCutsAsMisses() {
		Play play = new Play().start();
		TaskMode task = task(play);
		// With task type 1, cutting kind 2 leaves the stage at 0.
		task.taskType = 1;
		play.place(2, 0, 0);
		play.slash(0, 0);
		assertEquals(0, task.getStage());
		// Forcing stage 9 stores 10, and with 10 saved the next run opens in the full mode, as the
		// last test also shows.
		task.stage = 9;
		task.endRun();
		play.until(84, 200);
		assertEquals(10, Settings.get(context, "task_maxstage", 0));
		play.run("tap", "133", "420");
		assertEquals(79, play.activity.currentState.id);
		TaskMode full = (TaskMode) play.activity.currentState;
		assertFalse(full instanceof TaskModeBasic);
		full.taskType = 1;
		// Four wrong cuts set phase to 4, as four misses do.
		for (int i = 0; i < 4; i++) {
			play.place(2, 0, 0);
			play.slash(0, 0);
		}
		assertEquals(4, full.phase);
	}

	@Test
	public void theStoredStageChoosesTheFullModeAtStart() {
		Settings.put(context, "task_maxstage", 10);
		TaskMode task = task(new Play().start());
		assertFalse(task instanceof TaskModeBasic);
	}
}
