package com.bribenix.api.scoreclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bribenix.api.scoreclient.ui.ScoreEnvironment;

/**
 * Player name field: when active, a valid typed name becomes the stored player name
 */
public class UsernameEdit extends EditText {
	private boolean active;

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * A new run was recorded: show the stored name it is credited to
	 */
	public void setScore(int score, int modeIndex) {
		setText(ScoreEnvironment.getInstance().getPlayerName());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		ScoreEnvironment environment = ScoreEnvironment.getInstance();
		if (active && environment.isValid(text.toString())) {
			environment.setPlayerName(text.toString());
		}
	}

	/**
	 * Also hides the soft keyboard
	 */
	@Override
	public void clearFocus() {
		super.clearFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
