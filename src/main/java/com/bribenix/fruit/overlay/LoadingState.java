package com.bribenix.fruit.overlay;

import android.content.res.Resources;

import com.bribenix.fruit.GameActivity;
import com.bribenix.game.render.GameCanvas;

import javax.microedition.khronos.opengles.GL10;

/** Loads the textures on a new GL surface, then hands over to its target. */
public class LoadingState extends OverlayState {

	public LoadingState(GameActivity activity) {
		super(activity, 78);
	}

	public void load(GL10 gl, Resources res) {
		activity.isReady = activity.loadResources();
	}

	@Override
	public void draw(GameCanvas canvas) {
		canvas.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		activity.onStateChanged(this, getBaseState());
	}
}
