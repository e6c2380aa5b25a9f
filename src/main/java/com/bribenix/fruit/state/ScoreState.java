package com.bribenix.fruit.state;

import android.content.ContentValues;
import android.content.Context;

import com.bribenix.api.scoreclient.provider.ScoreContract;
import com.bribenix.api.scoreclient.ui.ScoreEnvironment;
import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ScreenSize;
import com.bribenix.game.GameState;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.anim.AnimatedStrip;

import java.util.Arrays;

/**
 * The game-over panel: this run's score (stages in task mode), the best before it and "new best"
 * when it was beaten, with buttons for again (66), submit (68), this mode's board (65) and more
 * games (67); a touch elsewhere sends 10. reset and enter only restart the panel's slide-in.
 */
public class ScoreState extends GameState {
	/** State ids by mode index: classic 0, zen 1, pipeline 2, task 3. */
	private static final Integer[] MODES = { 81, 82, 83, 79 };

	private boolean newBest;
	private int score;
	private int previousBest;
	private int mode;
	private long timestamp;
	private float shown;

	private final Sprite panel, gameOver, congrats, badge, scoresLabel, stagesLabel, bestLabel;
	private final AnimatedStrip scoreDigits, bestDigits;
	private final Sprite[] buttons = new Sprite[4];
	private static final int[] MESSAGES = { 66, 68, 65, 67 };

	public ScoreState(GameManager gameManager, int id) {
		super(gameManager, id);
		panel = sprite(124, 0, 20);
		gameOver = sprite(162, 0, 115);
		congrats = sprite(163, 0, 115);
		badge = sprite(134, 120, 40);
		scoresLabel = sprite(146, -100, 45);
		stagesLabel = sprite(149, -100, 45);
		bestLabel = sprite(161, -100, -10);
		scoreDigits = new AnimatedStrip(gameManager.getSprite(137), -1.5f, 10);
		scoreDigits.setPosition(-50, 45);
		bestDigits = new AnimatedStrip(gameManager.getSprite(138), -1f, 10);
		bestDigits.setPosition(-50, -10);
		int[] frames = { 144, 151, 128, 133 };
		float spacing = Math.min(120, ScreenSize.width / 4.5f);
		for (int i = 0; i < 4; i++) {
			buttons[i] = sprite(frames[i], (i - 1.5f) * spacing, -ScreenSize.height / 2f + 40);
		}
	}

	public void setNewBest(boolean newBest) {
		this.newBest = newBest;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setPreviousBest(int previousBest) {
		this.previousBest = previousBest;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private int modeIndex() {
		return Math.max(0, Arrays.asList(MODES).indexOf(mode));
	}

	/** Adds this run to the local scores under the player's name as it is now. */
	public void save() {
		ContentValues values = new ContentValues();
		values.put(ScoreContract.MODE, modeIndex());
		values.put(ScoreContract.NAME, ScoreEnvironment.getInstance().getPlayerName());
		values.put(ScoreContract.SCORE, score);
		values.put(ScoreContract.TIME, timestamp);
		context().getContentResolver().insert(ScoreContract.CONTENT_URI, values);
	}

	/**
	 * Before a submission: the player may have typed a name since the run was saved, so the saved
	 * run takes the name now stored.
	 */
	public void prepare() {
		ContentValues values = new ContentValues();
		values.put(ScoreContract.NAME, ScoreEnvironment.getInstance().getPlayerName());
		context().getContentResolver().update(ScoreContract.CONTENT_URI, values,
				ScoreContract.TIME + " = ?", new String[] { String.valueOf(timestamp) });
	}

	private Context context() {
		return gameManager.getContext();
	}

	@Override
	public void reset() {
		shown = 0;
	}

	@Override
	public void update(GameManager context) {
		shown = Math.min(1f, shown + context.getFrameTime() / 20f);
	}

	@Override
	public void draw(GameCanvas canvas) {
		gameManager.background.render(canvas);
		canvas.gl.glPushMatrix();
		canvas.gl.glTranslatef(0, (1 - shown) * ScreenSize.height, 0);
		panel.draw(canvas);
		(newBest ? congrats : gameOver).draw(canvas);
		if (newBest) {
			badge.draw(canvas);
		}
		(mode == 79 ? stagesLabel : scoresLabel).draw(canvas);
		scoreDigits.setFrame(score);
		scoreDigits.draw(canvas);
		bestLabel.draw(canvas);
		bestDigits.setFrame(previousBest);
		bestDigits.draw(canvas);
		canvas.gl.glPopMatrix();
		for (Sprite button : buttons) {
			button.draw(canvas);
		}
	}

	@Override
	public void onTouch(float x, float y, int action) {
		if (action != 1) {
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].contains(x, y)) {
				gameManager.sendMessage(MESSAGES[i]);
				return;
			}
		}
		gameManager.sendMessage(10);
	}
}
