/*
 * Receives the clicked view and its new state after it flips.
 */
package com.bribenix.game;

import android.view.View;

public interface ToggleListener {
	void onToggle(View view, boolean on);
}
