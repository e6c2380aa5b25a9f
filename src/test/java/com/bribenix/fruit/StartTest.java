/*
 * Starts the game activity with a fake GL behind it and checks the start-up state. It covers the
 * menu view and readiness, a texture for every atlas region, the back key finishing the activity,
 * the timing of the menu hint and settings saved before launch. Each test builds its own Play, so
 * none depends on another's state.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.bribenix.fruit.effect.Atlas;
import com.bribenix.fruit.effect.Bouncer;
import com.bribenix.game.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnTheMenuWithEveryTextureAndBackFinishes() {
		Play play = new Play().start();
		assertEquals(80, play.activity.currentState.id);
		assertTrue(play.activity.findViewById(R.id.option_view).isShown());
		assertTrue(play.activity.isReady);
		// FakeGL numbers texture names from 1 upward, so 165 handed-out names and no region left
		// at 0 show that each region got a texture.
		assertEquals(165, play.fake.textures);
		for (int i = 0; i < 165; i++) {
			assertNotEquals(0, Atlas.region(i).texture);
		}
		play.run("key", "back");
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void theMenuHintStartsOncePerPeriod() {
		Play play = new Play().start();
		Bouncer hint = play.activity.gameEngine.menuHint;
		int starts = 0, frames = 0;
		// A start is counted on the frame where phase leaves 3; the loop stops after the third.
		for (int last = hint.phase; starts < 3; frames++) {
			play.frames(1);
			starts += last == 3 && hint.phase != 3 ? 1 : 0;
			last = hint.phase;
		}
		// For example, three starts must fit within three hint periods plus one unit of slack,
		// measured as frames times the frame time.
		assertTrue(frames * play.activity.gameEngine.getFrameTime() <= 3 * hint.period + 1);
	}

	@Test
	public void startsWithSoundAndShakeSwitchedOffBeforehand() {
		Context context = RuntimeEnvironment.getApplication();
		// These are stored before start so the menu buttons show the switched-off backgrounds as
		// soon as it opens.
		Settings.put(context, "sound", false);
		Settings.put(context, "Shake", false);
		Play play = new Play().start();
		assertEquals(80, play.activity.currentState.id);
		assertEquals(R.drawable.music_close,
				shadowOf(play.activity.findViewById(R.id.music_bt).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shake_close,
				shadowOf(play.activity.findViewById(R.id.shake_bt).getBackground()).getCreatedFromResId());
	}
}
