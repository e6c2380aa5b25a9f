/*
 * Plays one short run in the game activity under Robolectric and checks what follows its end: the
 * score-screen state, the row written through ScoreContract, the name dialog and the intent that
 * opens HighScoresActivity. All steps share one Play, so the order matters. The score is stored
 * before any name is given. An empty name only closes the dialog. A non-empty name starts the
 * submission and writes the name into the same row.
 */
package com.bribenix.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;

import com.bribenix.api.scoreclient.provider.ScoreContract;
import com.bribenix.api.scoreclient.ui.HighScoresActivity;
import com.bribenix.api.scoreclient.widget.UsernameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreenTest {

	@Test
	public void aRunEndsOnTheScoreScreenRecordedAndSubmitAsksForAName() {
		Play play = new Play().start();
		play.run("tap", "133", "270");
		play.place(1, 0, 0);
		// This single place-and-slash is the only scoring action before endRun, so the stored
		// score of 2 and the score extra below both come from it.
		play.slash(0, 0);
		play.activity.classMode.endRun();
		// Gives the game frames to pass from the ended run to state 84, where gameoverview is
		// shown.
		play.frames(300);
		assertEquals(84, play.activity.currentState.id);
		assertTrue(play.activity.findViewById(R.id.gameoverview).isShown());
		// A null projection returns every column, and a count of 1 shows the run was recorded
		// once; try-with-resources closes the cursor.
		try (Cursor c = play.activity.getContentResolver().query(ScoreContract.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(0, c.getInt(c.getColumnIndexOrThrow(ScoreContract.MODE)));
			assertEquals(2, c.getInt(c.getColumnIndexOrThrow(ScoreContract.SCORE)));
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		play.run("tap", "311", "420");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UsernameDialog);
		// An empty name closes the dialog, and getNextStartedActivity returning null shows that
		// nothing was submitted.
		play.run("dialog", "");
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(play.activity).getNextStartedActivity());

		play.run("tap", "311", "420");
		play.run("dialog", "Ann");
		// getNextStartedActivity also removes the intent, so later checks see only newer starts.
		Intent submit = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), submit.getComponent().getClassName());
		assertTrue(submit.getBooleanExtra("submit", false));
		// The score travels as a double extra; a delta of 0 demands the exact value.
		assertEquals(2.0, submit.getDoubleExtra("score", 0), 0);
		try (Cursor c = play.activity.getContentResolver().query(ScoreContract.CONTENT_URI, null, null, null, null)) {
			c.moveToFirst();
			assertEquals("Ann", c.getString(c.getColumnIndexOrThrow(ScoreContract.NAME)));
		}

		// After this tap the game is in state 81 with the score reset to 0.
		play.run("tap", "133", "420");
		assertEquals(81, play.activity.currentState.id);
		assertEquals(0, play.activity.classMode.getScore());
	}
}
