package com.bribenix.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribenix.api.scoreclient.ui.AchievementListActivity;
import com.bribenix.api.scoreclient.ui.HighScoresActivity;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.fruit.overlay.OverlayState;
import com.bribenix.game.GameState;
import com.bribenix.host.FakeGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * Starts the game under Robolectric and plays the GL thread's part with the GL stand-in: the
 * surface is created and sized, then every frame advances the clock 25 ms, runs the main looper
 * and draws. Commands come from -Dplay="cmd; cmd; ...", coordinates in pixels of the 800x480
 * screen (0,0 top-left); see the README. After each command it prints the state id, the score and
 * the overlay views shown, and any screen, dialog or toast the game opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	public ActivityController<GameActivity> controller;
	public GameActivity activity;
	public final FakeGL fake = new FakeGL();
	public Activity opened;
	private boolean quiet;
	private Dialog lastDialog;
	private CharSequence lastToast;

	@Test
	public void play() {
		start();
		for (String command : System.getProperty("play", "frames 40").split(";")) {
			if (!command.isBlank()) {
				run(command.trim().split("\\s+"));
			}
		}
	}

	/** Builds the activity, then creates and sizes the GL surface and draws the first frame. */
	public Play start() {
		quiet = System.getProperty("play") == null;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		activity.onSurfaceCreated(fake.gl, null);
		activity.onSurfaceChanged(fake.gl, 800, 480);
		frames(1);
		return this;
	}

	public void run(String... c) {
		switch (c[0]) {
		case "frames":
			frames(Integer.parseInt(c[1]));
			break;
		case "until":
			until(Integer.parseInt(c[1]), c.length > 2 ? Integer.parseInt(c[2]) : 6000);
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(c[1]), f(c[2]));
			touch(MotionEvent.ACTION_UP, f(c[1]), f(c[2]));
			frames(1);
			break;
		case "swipe":
			swipe(f(c[1]), f(c[2]), f(c[3]), f(c[4]));
			break;
		case "cut":
			String kind = c.length > 1 ? c[1] : "fruit";
			cut(o -> kind.equals("bomb") == (o.type == GameScreenBase.BOMB)
					&& (kind.equals("red") ? o.definition.red : !kind.equals("plain") || !o.definition.red));
			break;
		case "key":
			int code = c[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
			activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			frames(1);
			break;
		case "click":
			View view = activity.findViewById(activity.getResources().getIdentifier(c[1], "id", activity.getPackageName()));
			view.performClick();
			frames(1);
			break;
		case "type":
			((EditText) activity.findViewById(R.id.username_edit)).setText(c.length > 1 ? c[1] : "");
			break;
		case "dialog":
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.username_edit)).setText(c.length > 1 ? c[1] : "");
			dialog.findViewById(R.id.username_ok).performClick();
			frames(1);
			break;
		case "leave":
			controller.pause();
			frames(1);
			break;
		case "return":
			controller.resume();
			frames(1);
			break;
		case "achievements":
			open(new Intent(activity, AchievementListActivity.class));
			break;
		default:
			throw new IllegalArgumentException("unknown command " + c[0]);
		}
		report(String.join(" ", c));
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	/** Each frame: 25 ms pass, the main looper runs what is due, and the frame is drawn. */
	public void frames(int count) {
		frames(count, 25);
	}

	public void frames(int count, long millis) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			activity.onDrawFrame(fake.gl);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void until(int state, int maxFrames) {
		for (int i = 0; i < maxFrames && activity.currentState.id != state; i++) {
			frames(1);
		}
	}

	/** Puts a still object of the type at (x, y) in logical units. */
	public FruitObject place(int type, float x, float y) {
		FruitObject o = activity.gameEngine.fruitManager.spawnObject(type);
		o.setX(x);
		o.setY(y);
		o.setMotion(0, 0, 0);
		return o;
	}

	/** Swipes across the logical point (x, y). */
	public void slash(float x, float y) {
		float px = (x + ScreenSize.width / 2f) * 1.5f, py = (ScreenSize.height / 2f - y) * 1.5f;
		swipe(px - 100, py + 20, px + 100, py - 20);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		View glView = ((ViewGroup) activity.findViewById(R.id.glview_wrap)).getChildAt(0);
		activity.onTouch(glView, MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A fast swipe: down, a move every 36 pixels (about 24 units), up, all within one frame, then a frame. */
	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int steps = Math.max(1, (int) (Math.hypot(x2 - x1, y2 - y1) / 36));
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	/** Waits for a whole object of the kind asked for, well on screen, and swipes across it. */
	public FruitObject cut(Predicate<FruitObject> kind) {
		for (int i = 0; i < 400; i++) {
			FruitObject[] objects = new FruitObject[32];
			int count = activity.gameEngine.fruitManager.collectObjects(objects);
			for (int j = 0; j < count; j++) {
				FruitObject o = objects[j];
				if (o.alive && !o.sliced && kind.test(o)
						&& Math.abs(o.getX()) < ScreenSize.width / 2f - 80 && Math.abs(o.getY()) < ScreenSize.height / 2f - 50) {
					say("aim at " + o.definition.name + " at (" + (int) ((o.getX() + ScreenSize.width / 2f) * 1.5f) + ","
							+ (int) ((ScreenSize.height / 2f - o.getY()) * 1.5f) + ")");
					slash(o.getX(), o.getY());
					return o;
				}
			}
			frames(1);
		}
		return null;
	}

	/** Opens a score-client screen the way the system would, waits for its network threads, prints it. */
	public void open(Intent intent) {
		Class<? extends Activity> screen = intent.getComponent().getClassName().endsWith("HighScoresActivity")
				? HighScoresActivity.class : AchievementListActivity.class;
		opened = Robolectric.buildActivity(screen, intent).setup().get();
		for (int i = 0; i < 100 && opened instanceof HighScoresActivity && busy((HighScoresActivity) opened); i++) {
			pause(50);
		}
		pause(50);
		ListView list = findList((ViewGroup) opened.getWindow().getDecorView());
		say("screen " + opened.getClass().getSimpleName() + " rows: " + (list == null ? 0 : list.getCount()));
		for (int i = 0; list != null && i < list.getCount(); i++) {
			say("  " + texts(list.getAdapter().getView(i, null, list)));
		}
	}

	/** Waits real time for the screen's threads, then runs what they posted. */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean busy(HighScoresActivity a) {
		try {
			java.lang.reflect.Field load = HighScoresActivity.class.getDeclaredField("loadThread");
			java.lang.reflect.Field submit = HighScoresActivity.class.getDeclaredField("submitThread");
			load.setAccessible(true);
			submit.setAccessible(true);
			return load.get(a) != null || submit.get(a) != null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			ListView found = v instanceof ListView ? (ListView) v : v instanceof ViewGroup ? findList((ViewGroup) v) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private void say(String line) {
		if (!quiet) {
			System.out.println(line);
		}
	}


	/** Prints the state, the score and the overlay views shown, then what the game opened. */
	public void report(String command) {
		if (quiet) {
			return;
		}
		GameState state = activity.currentState instanceof OverlayState
				? ((OverlayState) activity.currentState).getBaseState() : activity.currentState;
		int id = activity.currentState.id;
		int score = id == 84 ? activity.scoreState.getScore() : state instanceof ScoreSource ? ((ScoreSource) state).getScore() : 0;
		StringBuilder views = new StringBuilder();
		for (String name : new String[] { "option_view", "share_bt", "music_bt", "shake_bt", "pauseview", "gameoverview", "ad_area" }) {
			View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
			if (v.isShown()) {
				views.append(' ').append(name);
			}
		}
		say("> " + command + "\n  state=" + id + " score=" + score + " views:" + views);
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			say("  opened " + started);
			if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.bribenix.api")) {
				open(started);
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			say("  dialog " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog.getClass().getSimpleName()));
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			say("  toast " + toast);
		}
	}
}
