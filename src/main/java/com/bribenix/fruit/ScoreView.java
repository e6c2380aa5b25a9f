package com.bribenix.fruit;

import com.bribenix.fruit.effect.Slingshot;

/**
 * Feeds the HUD: the score digits, which bounce the apple when they change, and the best, which
 * counts up one a frame to the score once the score passes it.
 */
public class ScoreView {
	private final Slingshot hud;
	private int score;
	private int best;
	private int target;

	public ScoreView(Slingshot hud) {
		this.hud = hud;
	}

	public void reset(int score, int best) {
		this.score = score;
		this.best = target = best;
		hud.setUpperFrame(score);
		hud.setLowerFrame(best);
	}

	public void setScore(int score) {
		if (score != this.score) {
			this.score = score;
			hud.setUpperFrame(score);
			hud.launch();
		}
	}

	public void animateTo(int best) {
		target = best;
	}

	public void update(GameManager context) {
		if (best < target) {
			best++;
			hud.setLowerFrame(best);
		}
	}
}
