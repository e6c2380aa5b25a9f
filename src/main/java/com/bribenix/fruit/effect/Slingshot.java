/*
 * Draws a slingshot made of two strips, an upper band and a ball, built from sprite-sheet frames,
 * plus a hint sprite. render translates by offsetX and offsetY before drawing the slingshot parts
 * and draws the hint afterwards in untranslated coordinates. The hint is skipped while hidden is
 * set; tick and syncHidden both refresh that flag from the game context, and tick also counts the
 * ball's timer down by frame time.
 */
package com.bribenix.fruit.effect;

import javax.microedition.khronos.opengles.GL10;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ScreenSize;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.BallSprite;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.anim.AnimatedStrip;
import com.bribenix.game.sprite.SpriteFrame;

public class Slingshot extends Layer {
	
	private AnimatedStrip upperBand = null;
	
	private BallSprite ball = null;		
	
	private Sprite leftStrip = null;
	private AnimatedStrip rightStrip = null;
	
	private float ballY = -15;
	private float stripY = -40;	
	
	private Sprite hint = null;
	
	/**
	 * Applied as a GL translation in render, so the positions given to the strips, band and ball
	 * are relative to this point, while the hint's are not.
	 */
	private float offsetX = -ScreenSize.width / 2 - 2;
	private float offsetY = ScreenSize.height / 2 - 6;
	
	private boolean hidden;
		
	public Slingshot(GameManager context) {
		super(context);
		
		ball = new BallSprite(Atlas.sheet, 129, 3.0f, 1.2f);
		ball.setPosition(5 + ball.getWidth() / 2f, ballY);
		ball.scale = 0.9f;
		ball.reset();
		
		SpriteFrame bandFrame = Atlas.sheet.getFrame(137);
		upperBand = new AnimatedStrip(bandFrame, -1.5f, 10);
		// The band's x equals the ball's width, and the right strip's x equals the left strip's
		// width.
		upperBand.setPosition(ball.getWidth(), ballY);
		upperBand.setPivot(0, -0.5f);
		
		leftStrip = new Sprite(Atlas.sheet, 161);
		leftStrip.setPosition(3, stripY);
		leftStrip.setAnchor(0, -0.5f);
		
		SpriteFrame stripFrame = Atlas.sheet.getFrame(138);
		rightStrip = new AnimatedStrip(stripFrame, -1.0f, 10);
		rightStrip.setPosition(leftStrip.getWidth(), stripY);
		rightStrip.setPivot(0, -0.5f);
		
		SpriteFrame hintFrame = Atlas.sheet.getFrame(140);
		hint = new Sprite(hintFrame);
		hint.setAnchor(0, 0);
		hint.setPosition(-ScreenSize.width / 2f, -ScreenSize.height / 2f);		
	}
	
	public void launch() {
		ball.start();
	}
	
	public void setUpperFrame(int frameId) {
		upperBand.setFrame(frameId);
	}
	
	public void setLowerFrame(int frameId) {
		rightStrip.setFrame(frameId);
	}	
	
	@Override
	public void tick(GameManager context) {
		// launch starts the ball; this only counts its timer down by frame time.
		ball.timer -= context.getFrameTime();
		hidden = context.isHidden();
	}
	
	public void syncHidden(GameManager context) {
		hidden = context.isHidden();
	}
	
	@Override
	public void render(GameCanvas canvas) {
		
		GL10 gl = canvas.gl;
		// Push and pop confine the translation to the slingshot parts, so the hint drawn after the
		// pop is not shifted.
		gl.glPushMatrix();
		gl.glTranslatef(offsetX, offsetY, 0);
		leftStrip.draw(canvas);
		rightStrip.draw(canvas);
		upperBand.draw(canvas);
		ball.draw(canvas);
		gl.glPopMatrix();
		if (!hidden) {
			hint.draw(canvas);
		}
	}
	
	/**
	 * Draws only the hint, under the same hidden check as render.
	 */
	public void renderHint(GameCanvas canvas) {
		if (!hidden)
			hint.draw(canvas);
	}

}
