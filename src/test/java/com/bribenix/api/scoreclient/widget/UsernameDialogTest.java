/*
 * Checks that UsernameDialog stores a name as soon as a valid one is typed and keeps it when blank
 * text follows. It also checks that the OK button calls the confirm listener.
 */
package com.bribenix.api.scoreclient.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bribenix.api.scoreclient.ui.ScoreEnvironment;
import com.bribenix.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsernameDialogTest {
	@Test
	public void typedValidNameIsStoredAndEmptyOneIsNot() {
		ScoreEnvironment environment = ScoreEnvironment.getInstance();
		// A fresh environment needs a name before anything has been typed.
		assertTrue(environment.needsUsername());
		UsernameDialog dialog = new UsernameDialog(Robolectric.buildActivity(Activity.class).setup().get());
		// A one-element array lets the anonymous listener record the click, because locals
		// captured by it must be effectively final.
		final boolean[] confirmed = {false};
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmed[0] = true;
			}
		});
		EditText edit = (EditText) dialog.findViewById(R.id.username_edit);

		edit.setText("Ann");
		// Blank text is not a valid name, so the stored name stays Ann.
		edit.setText("  ");
		assertEquals("Ann", environment.getPlayerName());
		assertFalse(environment.needsUsername());
		assertFalse(environment.isValid(edit.getText().toString()));

		dialog.findViewById(R.id.username_ok).performClick();
		assertTrue(confirmed[0]);
	}
}
