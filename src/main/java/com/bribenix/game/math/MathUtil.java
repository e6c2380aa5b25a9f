package com.bribenix.game.math;

/** Angles in radians, measured counter-clockwise from +y: a move straight up is 0, right is -pi/2. */
public class MathUtil {

	public static double angleOf(double length, float dx, float dy) {
		return Math.atan2(-dx / length, dy / length);
	}

	/** a - b wrapped into [-pi, pi]. */
	public static double angleDelta(double a, double b) {
		double delta = a - b;
		while (delta > Math.PI) {
			delta -= 2 * Math.PI;
		}
		while (delta < -Math.PI) {
			delta += 2 * Math.PI;
		}
		return delta;
	}
}
