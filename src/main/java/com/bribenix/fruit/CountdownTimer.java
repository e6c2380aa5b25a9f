package com.bribenix.fruit;

/** A mode's clock: milliseconds of play since the mode started, against a duration. */
public class CountdownTimer {
	private final long duration;
	private long elapsed;

	public CountdownTimer(long duration) {
		this.duration = duration;
	}

	public void reset() {
		elapsed = 0;
	}

	public void advance(long millis) {
		elapsed += millis;
	}

	public long currentTime() {
		return elapsed;
	}

	public long remaining() {
		return Math.max(0, duration - elapsed);
	}
}
