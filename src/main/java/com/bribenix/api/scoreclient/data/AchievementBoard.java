/*
 * Reads the achievements resource line by line when constructed, checks each line against the best
 * local score of its mode through ScoreBoard, and keeps the resulting list and unlocked count for
 * the screens to read. All the work happens in the constructor, so a board reflects the scores
 * stored at the moment it was made.
 */
package com.bribenix.api.scoreclient.data;

import android.content.Context;

import com.bribenix.api.scoreclient.model.Achievement;
import com.bribenix.api.scoreclient.model.ScoreInfo;
import com.bribenix.api.scoreclient.ui.ScoreEnvironment;
import com.bribenix.fruit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Achievements from res/raw/achievements.txt (title,mode,score to reach per line),
 * unlocked when a local score of that mode reaches the score
 */
public class AchievementBoard {
	private final List<Achievement> achievements = new ArrayList<Achievement>();
	private int unlockedCount;

	public AchievementBoard(Context context) {
		ScoreBoard scores = new ScoreBoard(context);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getResources().openRawResource(R.raw.achievements), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// Split on every comma, so fields[0] is the title, fields[1] the mode index and
				// fields[2] the score to reach.
				String[] fields = line.split(",");
				List best = scores.getLocalScores(Integer.parseInt(fields[1]));
				// getLocalScores returns best first, so index 0 is the top score, and a mode with
				// no local scores stays locked; for the line "Ace,0,50" and a best mode-0 score of
				// 60, 60 >= 50 unlocks it.
				boolean unlocked = !best.isEmpty() && ((ScoreInfo) best.get(0)).getScore() >= Integer.parseInt(fields[2]);
				if (unlocked) {
					unlockedCount++;
				}
				achievements.add(new Achievement(fields[0], unlocked));
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List getAchievements() {
		return achievements;
	}

	public int getUnlockedCount() {
		return unlockedCount;
	}

	/**
	 * @return Stored player name, or null
	 */
	public String getName() {
		return ScoreEnvironment.getInstance().getPlayerName();
	}
}
