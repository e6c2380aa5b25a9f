/*
 * Plays through pause, resume, retry and menu. It covers the music switch and its stored setting,
 * the screen opened by tapping (400, 442), the more-apps link, and a crash report left in the
 * files directory. Each test starts the game with the Play driver and reads state ids, views,
 * Settings values and the intents Robolectric records as started.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;

import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.GameTimer;
import com.bribenix.game.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PauseAndOptionsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void pauseHoldsTheRunResumeGoesOnAndRetryStartsAgain() {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		FruitObject fruit = play.place(1, 0, 0);
		play.slash(0, 0);
		int score = play.activity.classMode.getScore();
		float x = fruit.getX();
		// Tapping (20, 460) pauses: state 77, the pause view shown, and the GL view rendering only
		// when asked.
		play.run("tap", "20", "460");
		assertEquals(77, play.activity.currentState.id);
		assertTrue(play.activity.findViewById(R.id.pauseview).isShown());
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, play.activity.glView.getRenderMode());
		// Thirty frames in pause leave the fruit's x exactly as it was, so its motion is held
		// until resume.
		play.frames(30);
		assertEquals(x, fruit.getX(), 0f);
		// Two resume clicks in a row still end in state 81 with the score kept and the pause view
		// hidden.
		play.run("click", "pauseview_resume");
		play.run("click", "pauseview_resume");
		assertEquals(81, play.activity.currentState.id);
		assertEquals(score, play.activity.classMode.getScore());
		assertFalse(play.activity.findViewById(R.id.pauseview).isShown());
		play.frames(2);
		assertTrue(fruit.getX() != x);

		// Pausing and resuming the activity through its controller comes back to state 77, not to
		// the running game.
		play.run("leave");
		play.run("return");
		assertEquals(77, play.activity.currentState.id);
		play.run("click", "pauseview_retry");
		assertEquals(81, play.activity.currentState.id);
		assertEquals(0, play.activity.classMode.getScore());
		// After back, the pause view's menu button leads to state 80.
		play.run("key", "back");
		play.run("click", "pauseview_menu");
		assertEquals(80, play.activity.currentState.id);
	}

	@Test
	public void theMusicSwitchSilencesThePlayerAndLastsAcrossARestart() throws Exception {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		GameTimer sound = play.activity.gameEngine.soundPlayer;
		// The SoundPool is a private field of GameTimer, read by reflection so that its shadow can
		// report which sounds played.
		java.lang.reflect.Field pool = GameTimer.class.getDeclaredField("pool");
		pool.setAccessible(true);
		ShadowSoundPool shared = shadowOf((SoundPool) pool.get(sound));
		// A swipe across most of the screen must play one of the swipe sounds s7 to s10; the
		// record is cleared afterwards.
		play.swipe(100, 240, 700, 240);
		assertTrue(swipeSounded(shared));
		shared.clearPlayed();
		// With sound starting on, three clicks end with the sound setting false. Between clicks
		// the same GameTimer is kept, and no swipe sound plays afterwards.
		play.run("click", "music_bt");
		play.run("click", "music_bt");
		assertSame(sound, play.activity.gameEngine.soundPlayer);
		play.run("click", "music_bt");
		assertFalse(Settings.get(context, "sound", true));
		play.swipe(100, 240, 700, 240);
		assertFalse(swipeSounded(shared));

		// A second start reads the stored setting: its GameTimer has no SoundPool and the button
		// shows the music_close drawable.
		Play again = new Play().start();
		assertNull(pool.get(again.activity.gameEngine.soundPlayer));
		assertEquals(R.drawable.music_close,
				shadowOf(again.activity.findViewById(R.id.music_bt).getBackground()).getCreatedFromResId());
	}

	/**
	 * True if any of the four swipe sound resources was played on this pool.
	 */
	private static boolean swipeSounded(ShadowSoundPool pool) {
		return pool.wasResourcePlayed(R.raw.s7) || pool.wasResourcePlayed(R.raw.s8)
				|| pool.wasResourcePlayed(R.raw.s9) || pool.wasResourcePlayed(R.raw.s10);
	}

	@Test
	public void bonusScreenAndMoreGames() {
		Play play = new Play().start();
		// Tapping (400, 442) on the start screen reaches state 85, and back returns to 80.
		play.run("tap", "400", "442");
		assertEquals(85, play.activity.currentState.id);
		play.run("key", "back");
		assertEquals(80, play.activity.currentState.id);
		play.activity.openMoreApps();
		Intent view = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppConfig.moreAppsUrl, view.getDataString());
	}

	@Test
	public void aStoredCrashReportIsOfferedOnce() throws IOException {
		// A crash.txt in the files directory makes start offer a share chooser whose send intent
		// has the report subject and the file's text.
		try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "crash.txt"))) {
			out.write("java.lang.IllegalStateException: boom");
		}
		Play play = new Play().start();
		Intent chooser = shadowOf(play.activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Fruit Slice Bug Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		// A second start offers nothing, so the report is sent only once.
		Play again = new Play().start();
		assertNull(shadowOf(again.activity).getNextStartedActivity());
	}
}
