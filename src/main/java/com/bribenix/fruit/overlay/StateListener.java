/*
 * Receives each move from one game state to the next one.
 */
package com.bribenix.fruit.overlay;

import com.bribenix.game.GameState;

public interface StateListener {
	void onStateChanged(GameState from, GameState to);
}
