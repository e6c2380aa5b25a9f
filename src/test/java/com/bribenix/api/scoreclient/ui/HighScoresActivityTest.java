/*
 * Drives HighScoresActivity under Robolectric, either against a real local ScoreServer or against
 * the local score provider. Network tests point ScoreEnvironment at the server's URL and open the
 * screen with intent extras. They then poll with awaitResult until the progress view is hidden.
 * The @After hook stops any server still referenced. The cases are: a submit lands on the page
 * around its new rank, local rows are sorted per mode, an unreachable server gives an error toast,
 * and a too-high minimum version shows a dialog that opens the store.
 */
package com.bribenix.api.scoreclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribenix.api.scoreclient.data.ScoreBoard;
import com.bribenix.api.scoreclient.model.ScoreInfo;
import com.bribenix.api.scoreclient.provider.ScoreContract;
import com.bribenix.api.scoreserver.ScoreServer;
import com.bribenix.fruit.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighScoresActivityTest {
	private ScoreServer server;

	/**
	 * minVersion goes to ScoreServer: 2 in the too-old-client test, 1 elsewhere. The URL is built
	 * from the port that start(0) returns.
	 */
	private void startServer(int minVersion) throws Exception {
		server = new ScoreServer(minVersion);
		ScoreEnvironment.getInstance().serverUrl = "http://127.0.0.1:" + server.start(0) + "/";
	}

	/**
	 * Runs after every test. A test that stops the server itself sets the field to null, so the
	 * server is not stopped twice.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static HighScoresActivity open(Intent intent) {
		// setClass fills in the component, so an intent built with only extras targets
		// HighScoresActivity.
		intent.setClass(RuntimeEnvironment.getApplication(), HighScoresActivity.class);
		return Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get();
	}

	/** Runs the main looper until the load or submission has reported */
	private static void awaitResult(HighScoresActivity activity) throws InterruptedException {
		View progress = activity.findViewById(R.id.network_progress);
		// Polls at most 500 times with 10 ms sleeps, about five seconds, while the progress view
		// is visible. The network work runs in real time, but its result only reaches the views
		// when the main looper is idled. On timeout it returns quietly and leaves the failure to
		// the assertions.
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(HighScoresActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void submitShowsPageAroundNewRank() throws Exception {
		startServer(1);
		ScoreBoard others = new ScoreBoard(RuntimeEnvironment.getApplication());
		// Scores of 100 to 120 in mode 0 are 21 rows above the new 50, and low's 10 is below it,
		// so 50 ranks 22nd; the mode 1 row is not counted.
		for (int i = 0; i < 21; i++) {
			others.submitScore("p" + i, 0, 100 + i, "");
		}
		others.submitScore("low", 0, 10, "");
		others.submitScore("other mode", 1, 10, "");
		ScoreEnvironment.getInstance().setPlayerName("Ann");

		HighScoresActivity activity = open(new Intent().putExtra("submit", true).putExtra("mode", 0)
				.putExtra("score", 50.0));
		awaitResult(activity);

		// The submit thread field is expected to be cleared once the submission has reported.
		assertNull(activity.submitThread);
		assertEquals(View.GONE, activity.findViewById(R.id.network_progress).getVisibility());
		assertEquals("22", text(activity, R.id.my_score_rank));
		assertEquals("50", text(activity, R.id.my_score));
		// With offset 20 the page starts at rank 21, so it holds p0's 100, Ann's 50 at rank 22 and
		// low's 10: three rows, with Ann's in the middle.
		assertEquals(20, activity.offset);
		ListView list = (ListView) activity.findViewById(R.id.highscores_list);
		assertEquals(3, list.getCount());
		ScoreInfo mine = (ScoreInfo) list.getItemAtPosition(1);
		assertEquals("Ann", mine.getName());
		assertEquals(22, mine.getRank());
	}

	@Test
	public void localTabListsRecordedRunsOfTheModeBestFirst() {
		record(0, "Ann", 30);
		record(0, "Bob", 80);
		record(1, "Cy", 55);
		HighScoresActivity activity = open(new Intent().putExtra("mode", 0));
		ListView list = (ListView) activity.findViewById(R.id.highscores_list);
		// Only the two mode 0 rows are listed, with Bob's 80 ranked 1 ahead of Ann's 30.
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1", ((TextView) row.findViewById(R.id.score_rank)).getText().toString());
		assertEquals("Bob", ((TextView) row.findViewById(R.id.score_name)).getText().toString());
		assertEquals("80", ((TextView) row.findViewById(R.id.score_value)).getText().toString());

		assertEquals("Zen", text(activity, R.id.mode_B_btn));
		// The button labelled Zen switches the same list to mode 1, which leaves only Cy's row.
		activity.findViewById(R.id.mode_B_btn).performClick();
		assertEquals(1, list.getCount());
		assertEquals("Cy", ((ScoreInfo) list.getItemAtPosition(0)).getName());
	}

	/**
	 * Inserts one row straight into the score provider, stamped with the current time, without
	 * ScoreBoard or the server.
	 */
	private static void record(int mode, String name, int score) {
		ContentValues values = new ContentValues();
		values.put(ScoreContract.MODE, mode);
		values.put(ScoreContract.NAME, name);
		values.put(ScoreContract.SCORE, score);
		values.put(ScoreContract.TIME, System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(ScoreContract.CONTENT_URI, values);
	}

	@Test
	public void unreachableServerShowsErrorToast() throws Exception {
		startServer(1);
		// Stopping the server just after starting it leaves the URL pointing at a port with
		// nothing listening, and the null keeps @After from stopping it again.
		server.stop();
		server = null;
		HighScoresActivity activity = open(new Intent().putExtra("global", true));
		// Clicking the daily board starts a load that cannot connect, which must end in the
		// network error toast.
		activity.findViewById(R.id.daily_highscores).performClick();
		awaitResult(activity);
		assertEquals(activity.getString(R.string.score_network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooOldClientGetsVersionDialogThatOpensMarket() throws Exception {
		// With minimum version 2 the screen must show a dialog, and its positive button must start
		// a market view for the game's package.
		startServer(2);
		HighScoresActivity activity = open(new Intent().putExtra("global", true).putExtra("board", 1));
		awaitResult(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.bribenix.fruit", market.getDataString());
	}
}
