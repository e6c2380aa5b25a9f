package com.bribenix.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.bribenix.fruit.ScreenSize;
import com.bribenix.game.engine.GameLoopBase;

/**
 * Activity base of the engine: a handler on the main looper whose messages go to handleMessage,
 * the screen metrics, and the frame clock that tick advances.
 */
public abstract class AbstractGameActivity extends Activity {

	protected Handler handler = new Handler(Looper.getMainLooper(), msg -> handleMessage(msg));

	private GameLoopBase loop;

	protected boolean handleMessage(Message msg) {
		return false;
	}

	/** Posts a message to handleMessage on the main thread; safe to call from the GL thread. */
	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/** Called by the game loop it belongs to. */
	public void setGameLoop(GameLoopBase loop) {
		this.loop = loop;
	}

	/** Fills ScreenInfo and ScreenSize from the display, taken in landscape. */
	protected void initScreenMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = Math.max(dm.widthPixels, dm.heightPixels);
		int height = Math.min(dm.widthPixels, dm.heightPixels);
		ScreenInfo.setSize(width, height);
		ScreenSize.width = ScreenInfo.width;
		ScreenSize.height = ScreenInfo.height;
		ScreenSize.maxSide = width;
	}

	/** Advances the frame clock once; runs on the GL thread before each frame is drawn. */
	protected void tick() {
		if (loop != null) {
			loop.advance();
		}
	}
}
