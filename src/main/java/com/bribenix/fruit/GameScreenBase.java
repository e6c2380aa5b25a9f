package com.bribenix.fruit;

import com.bribenix.fruit.effect.BallWorld;
import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.effect.BurstEffectLayer;
import com.bribenix.fruit.effect.FruitManager;
import com.bribenix.fruit.effect.JuiceEffectLayer;
import com.bribenix.fruit.effect.Slingshot;
import com.bribenix.fruit.effect.TrailTracker;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.fruit.model.GameData;
import com.bribenix.fruit.scene.GravityField;
import com.bribenix.fruit.spawn.SpawnSpec;
import com.bribenix.game.GameState;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.anim.AnimatedStrip;

import java.util.Random;

/**
 * The play every mode shares, and the full pipeline mode itself: fruit ride a belt across the
 * screen and a hit is a cut of a red fruit. Any other cut, or a red fruit leaving uncut, is a miss;
 * misses in a row count into comboCount, six start the alarm and 45 frames of alarm end the run.
 * Phase 0 plays, phase 4 runs the end animation, which sends finishMessage once.
 */
public class GameScreenBase extends GameState implements ScoreSource {
	public static final int BOMB = 9;
	private static final int FRUIT_TYPES = 9;

	protected final CountdownTimer clock;
	protected final ScoreView scoreView;
	protected final JuiceEffectLayer juiceLayer;
	protected final GravityField sliceWorld;
	protected final BallWorld ballWorld;
	protected final Slingshot slingshot;
	protected final FruitManager fruitManager;
	protected final BurstEffectLayer burstLayer;
	protected final Random random = new Random();

	protected int score;
	protected int scoreLimit;
	protected int phase;
	protected int comboCount;
	protected float phaseTime;
	protected int lastBeat = -1;
	protected boolean sliceStarted;
	protected int finishMessage = 153;
	/** Fruit ride the belt; otherwise they are thrown up in waves, bombs among them by bombChance. */
	protected boolean belt = true;
	protected float bombChance;
	protected float spawnTimer;

	private float endTime;
	private boolean finishSent;
	private final SpawnSpec beltSpec = new SpawnSpec();
	private final Sprite beltTile, panel, alarm, gameOver, pauseButton;
	private final AnimatedStrip misses;

	private final TrailTracker tracker = new TrailTracker() {
		@Override
		protected void onPressed(FruitObject fruit, Body body) {
			onSliceResult(fruit, body);
		}

		/** FruitManager reports every object that dies, cut or whole; only a whole one was missed. */
		@Override
		public void onHit(FruitObject fruit) {
			if (!fruit.sliced) {
				onMissed(fruit);
			}
		}
	};

	public GameScreenBase(GameManager manager) {
		this(manager, 83);
	}

	protected GameScreenBase(GameManager manager, int id) {
		super(manager, id);
		clock = manager.timer;
		juiceLayer = manager.juiceLayer;
		sliceWorld = manager.gravityField;
		ballWorld = manager.ballWorld;
		slingshot = manager.slingshot;
		fruitManager = manager.fruitManager;
		burstLayer = manager.burstLayer;
		scoreView = new ScoreView(slingshot);
		beltTile = sprite(113, 0, -ScreenSize.height / 2f + 40);
		panel = sprite(114, ScreenSize.width / 2f - 150, ScreenSize.height / 2f - 36);
		alarm = sprite(112, panel.x, panel.y);
		misses = new AnimatedStrip(manager.getSprite(136), -4f, 10);
		misses.setPosition(panel.x + 60, panel.y);
		misses.scale = 0.5f;
		gameOver = sprite(162, 0, 40);
		pauseButton = sprite(140, -ScreenSize.width / 2f, -ScreenSize.height / 2f);
		pauseButton.setAnchor(0, 0);
	}

	/** Starts a new run: the score applyBestScore left becomes the best on the HUD, the score 0. */
	@Override
	public void reset() {
		scoreLimit = Math.max(scoreLimit, score);
		score = 0;
		phase = 0;
		comboCount = 0;
		phaseTime = 0;
		lastBeat = -1;
		sliceStarted = false;
		spawnTimer = 20;
		endTime = 0;
		finishSent = false;
		clock.reset();
		fruitManager.clearAll();
		juiceLayer.clearAll();
		burstLayer.clearAll();
		ballWorld.clear();
		ballWorld.aborted = false;
		scoreView.reset(0, scoreLimit);
		resetGuides();
	}

	/** Also the resume after a pause: the run goes on as it was. */
	@Override
	public void enter() {
		ballWorld.setListener(tracker);
		fruitManager.setListener(tracker);
		gameManager.hidden = phase != 0;
	}

	/** Paused or left: the flying objects' own sounds stop. */
	@Override
	public void pause() {
		fruitManager.stopSounds();
	}

	@Override
	public void exit() {
		ballWorld.setListener(null);
		fruitManager.setListener(null);
	}

	public void resetGuides() {
		tracker.reset();
	}

	@Override
	public int getScore() {
		return score;
	}

	@Override
	public void setScore(int score) {
		this.score = score;
	}

	public int getProgress() {
		return Math.max(score, scoreLimit);
	}

	protected void addScore(int points) {
		score += points;
	}

	public boolean isSliceHit(FruitObject fruit, Body body) {
		return fruit.definition.red;
	}

	/** A cut: a hit scores and clears the misses in a row, anything else counts as a miss. */
	public void onSliceResult(FruitObject fruit, Body body) {
		if (isSliceHit(fruit, body)) {
			comboCount = 0;
			phaseTime = 0;
			lastBeat = -1;
			addScore(fruit.definition.score);
		} else {
			countMiss();
		}
		scoreView.setScore(score);
		juiceLayer.spawnJuice(fruit, body);
		sliceWorld.launchBody(fruit, body);
	}

	/** A fruit left the screen uncut: on the belt a red one is a miss. */
	protected void onMissed(FruitObject fruit) {
		if (phase == 0 && fruit.definition.red) {
			countMiss();
		}
	}

	protected void countMiss() {
		if (sliceStarted) {
			onSliceRepeat();
		} else {
			sliceStarted = true;
			onSliceStart();
		}
	}

	/** The first miss of a row. */
	protected void onSliceStart() {
		comboCount = 1;
	}

	/** A further miss in the same row. */
	protected void onSliceRepeat() {
		comboCount++;
	}

	@Override
	public void beforeDraw(GameManager context) {
		slingshot.syncHidden(context);
	}

	@Override
	public void update(GameManager context) {
		updateScreen(context);
		if (score > scoreLimit) {
			scoreView.animateTo(score);
		}
		switch (phase) {
		case 0:
			scoreView.setScore(score);
			ballWorld.tick(context);
			slingshot.tick(context);
			juiceLayer.update(context);
			fruitManager.update(context);
			burstLayer.update(context);
			sliceWorld.tick(context);
			scoreView.update(context);
			updateSpawning(context);
			updateHud(context);
			if (comboCount >= 6) {
				phaseTime += context.getFrameTime();
				if (phaseTime > 45f) {
					endRun();
				}
				final int currentBeat = ((int) (phaseTime / 10f)) & 1;
				if (lastBeat != currentBeat && currentBeat == 0) {
					gameManager.soundPlayer.playSound(15);
				}
				lastBeat = currentBeat;
			}
			break;
		case 4:
			scoreView.setScore(score);
			ballWorld.tick(context);
			slingshot.tick(context);
			juiceLayer.update(context);
			burstLayer.update(context);
			sliceWorld.tick(context);
			scoreView.update(context);
			exitAnimation(context, finishMessage);
			break;
		default:
		}
	}

	/** Per-frame bookkeeping: the mode clock, the row of misses, the HUD's pause button. */
	protected void updateScreen(GameManager context) {
		clock.advance(context.getTimeStep());
		sliceStarted = comboCount > 0;
		context.hidden = phase != 0;
	}

	/**
	 * On the belt a fruit rides in from the left every 50 frames, red ones about half the time.
	 * Otherwise a wave of up to three is thrown every 50 to 90 frames while few are in the air.
	 */
	protected void updateSpawning(GameManager context) {
		spawnTimer -= context.getFrameTime();
		if (spawnTimer > 0) {
			return;
		}
		if (!belt) {
			spawnTimer = 50 + random.nextInt(40);
			if (fruitManager.getAliveCount() < 8) {
				throwWave(1 + random.nextInt(3));
			}
			return;
		}
		spawnTimer = 50;
		beltSpec.type = nextType();
		if (random.nextBoolean()) {
			while (!GameData.instance.getDefinition(beltSpec.type).red) {
				beltSpec.type = nextType();
			}
		}
		beltSpec.x = -ScreenSize.width / 2f - 40;
		beltSpec.y = beltTile.y + 45;
		beltSpec.velocityX = 2.5f + Math.min(score, 100) / 50f;
		beltSpec.velocityY = 0;
		beltSpec.gravity = 0;
		fruitManager.spawnFromSpec(beltSpec);
	}

	protected int nextType() {
		return random.nextInt(FRUIT_TYPES);
	}

	/** The alarm panel blinks while the alarm runs. */
	protected void updateHud(GameManager context) {
		alarm.visible = comboCount >= 6 && ((int) (phaseTime / 5f) & 1) == 0;
		misses.setFrame(comboCount);
	}

	/** Throws count objects up from below the screen, each a bomb by bombChance. */
	protected void throwWave(int count) {
		for (int i = 0; i < count; i++) {
			FruitObject fruit = fruitManager.spawnObject(random.nextFloat() < bombChance ? BOMB : nextType());
			float x = (random.nextFloat() - 0.5f) * ScreenSize.width * 0.7f;
			fruit.setX(x);
			fruit.setY(-ScreenSize.height / 2f - 40);
			fruit.setMotion(-x / 60f + random.nextFloat() * 2f - 1f, 13f + random.nextFloat() * 3f, -0.4f);
		}
	}

	protected void endRun() {
		phase = 4;
		ballWorld.aborted = true;
	}

	/** Sends msg once, a second after the run ended. */
	protected void exitAnimation(GameManager context, int msg) {
		endTime += context.getFrameTime();
		if (endTime > 40 && !finishSent) {
			finishSent = true;
			context.sendMessage(msg);
		}
	}

	@Override
	public void draw(GameCanvas canvas) {
		drawCurrent(canvas);
	}

	public void drawCurrent(GameCanvas canvas) {
		gameManager.background.render(canvas);
		drawUnder(canvas);
		burstLayer.draw(canvas);
		fruitManager.draw(canvas);
		juiceLayer.draw(canvas);
		ballWorld.render(canvas);
		slingshot.render(canvas);
		drawHud(canvas);
		if (phase == 4) {
			gameOver.alpha = Math.min(1f, endTime / 20f);
			gameOver.draw(canvas);
		}
	}

	/** What lies under the fruit: the belt, if any. */
	protected void drawUnder(GameCanvas canvas) {
		for (float x = -ScreenSize.width / 2f; belt && x < ScreenSize.width / 2f + beltTile.width; x += beltTile.width) {
			beltTile.x = x;
			beltTile.draw(canvas);
		}
	}

	/** The mode's own HUD: the alarm panel and the misses in a row. */
	protected void drawHud(GameCanvas canvas) {
		(alarm.visible ? alarm : panel).draw(canvas);
		misses.draw(canvas);
	}

	/** A touch on the HUD's pause button (the bottom-left corner) pauses. */
	@Override
	public void onTouch(float x, float y, int action) {
		if (action == 0 && phase == 0 && pauseButton.contains(x, y)) {
			gameManager.sendMessage(8);
		}
	}
}
