package com.bribenix.api.scoreclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bribenix.fruit.R;

/**
 * Asks for the player's name; the field stores what is typed
 */
public class UsernameDialog extends Dialog {
	public UsernameDialog(Context context) {
		super(context);
		setTitle(R.string.username_title);
		setContentView(R.layout.username_dialog);
		((UsernameEdit) findViewById(R.id.username_edit)).setActive(true);
	}

	/**
	 * @param listener Called when the confirm button is clicked
	 */
	public void setOnConfirmListener(View.OnClickListener listener) {
		findViewById(R.id.username_ok).setOnClickListener(listener);
	}
}
