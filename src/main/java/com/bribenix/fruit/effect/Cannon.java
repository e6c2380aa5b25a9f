/*
 * Draws one fixed background sprite that fills the screen height.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.game.ScreenInfo;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.SpriteFrame;

public class Cannon extends Layer {

	private Sprite background = null;
	
	public Cannon(GameManager context) {
		super(context);
		SpriteFrame frame = Atlas.sheet.getFrame(123);
		// Width keeps the frame's aspect ratio but never falls below the screen width: a 1024x2048
		// frame on a 2048-high screen gives 1024, raised to 1080 on a 1080-wide screen.
		float w = ScreenInfo.height / frame.height * frame.width;
		if (w < ScreenInfo.width)
			w = ScreenInfo.width;		
		background = new Sprite(frame, w, ScreenInfo.height);

	}
	
	public void tick(GameManager context) {
	}
	
	@Override
	public void render(GameCanvas canvas) {
		background.draw(canvas);
	}

}
