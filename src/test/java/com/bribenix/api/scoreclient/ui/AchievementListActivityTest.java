/*
 * Checks that a qualifying score in the local score provider unlocks an achievement on the
 * achievement list screen. The test opens the screen once with nothing recorded to read the count
 * label. It then inserts two scores through the content resolver and sets a player name. Finally
 * it builds a second activity and checks the label, the first row's title and state, and the shown
 * name.
 */
package com.bribenix.api.scoreclient.ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import com.bribenix.api.scoreclient.model.Achievement;
import com.bribenix.api.scoreclient.provider.ScoreContract;
import com.bribenix.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementListActivityTest {
	/**
	 * setup() takes the activity through create, start and resume, so its views are filled when
	 * they are read.
	 */
	private static AchievementListActivity open() {
		return Robolectric.buildActivity(AchievementListActivity.class).setup().get();
	}

	private static String count(AchievementListActivity activity) {
		return ((TextView) activity.findViewById(R.id.achievement_count)).getText().toString();
	}

	@Test
	public void qualifyingLocalScoreUnlocksItsAchievement() {
		AchievementListActivity before = open();
		ListView list = (ListView) before.findViewById(R.id.achievements_list);
		// The total is taken from the list's row count, so the test does not fix how many
		// achievements exist; the label reads unlocked/total.
		int total = list.getCount();
		assertEquals("0/" + total, count(before));

		// Classic Starter: classic mode, 50 points; a zen score does not count for it
		ContentValues values = new ContentValues();
		values.put(ScoreContract.MODE, 0);
		values.put(ScoreContract.SCORE, 50);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ScoreContract.CONTENT_URI, values);
		// The same ContentValues is reused with only mode and score changed, so the second row is
		// mode 1 with 60 points, and the later "1/" check proves it unlocks nothing more.
		values.put(ScoreContract.MODE, 1);
		values.put(ScoreContract.SCORE, 60);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ScoreContract.CONTENT_URI, values);
		ScoreEnvironment.getInstance().setPlayerName("Ann");

		// A second activity is built so the assertions see what the screen reads after the inserts
		// and the name change.
		AchievementListActivity after = open();
		list = (ListView) after.findViewById(R.id.achievements_list);
		assertEquals("1/" + total, count(after));
		Achievement first = (Achievement) list.getItemAtPosition(0);
		assertEquals("Classic Starter", first.getTitle());
		assertEquals("Unlocked", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.achievement_state)).getText().toString());
		assertEquals("Ann", ((TextView) after.findViewById(R.id.achievement_name)).getText().toString());
	}
}
