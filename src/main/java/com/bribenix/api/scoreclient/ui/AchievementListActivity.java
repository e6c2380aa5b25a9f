/*
 * Shows the achievement list for the current game under a header with the game's title and icon,
 * the unlocked count and an optional player name. Everything comes from the ScoreManager obtained
 * through ScoreEnvironment: its game info picks the header source, its achievement board supplies
 * the rows and counts, and its color theme, when present, tints the header. Menu and search key
 * presses are swallowed so they trigger nothing.
 */
package com.bribenix.api.scoreclient.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribenix.api.scoreclient.data.AchievementBoard;
import com.bribenix.fruit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AchievementListActivity extends Activity {
	private List items;
	/**
	 * Set to the theme's line color in onCreate; stays null when no theme is configured.
	 */
	Integer headerColor;
	private ListView achievementsList;
	private AchievementBoard achievementBoard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adbanner);
		achievementsList = (ListView) findViewById(com.bribenix.fruit.R.id.achievements_list);
		
		// The game info, achievement board and color theme below all come from this one manager.
		ScoreManager scoreManager = ScoreManager.getInstance(ScoreEnvironment.getInstance());
		GameInfo gameInfo = scoreManager.getGameInfo();
		
		TextView title = (TextView) findViewById(com.bribenix.fruit.R.id.game_title);
		ImageView icon = (ImageView) findViewById(com.bribenix.fruit.R.id.game_icon);
		
		// Game info, when present, supplies the title and an icon file relative to the assets
		// directory; otherwise the app's own label and launcher icon are used.
		if (gameInfo != null) {
			try {
				title.setText(gameInfo.getTitle(), null);
				// If the asset cannot be opened the title is already set and the icon keeps
				// whatever the layout gave it.
				InputStream is = getAssets().open(gameInfo.getIconPath());
				Bitmap bmp = BitmapFactory.decodeStream(is);
				is.close();
				icon.setImageBitmap(bmp);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Set default title and icon
			try {
				// getApplicationIcon can throw for an unknown package name, so the broad catch
				// covers this whole fallback block.
				String packageName = getPackageName();
				PackageManager pm = getPackageManager();
				ApplicationInfo ai = getApplicationInfo();
				CharSequence appName = pm.getApplicationLabel(ai);
				title.setText(appName);
				Drawable appIcon = pm.getApplicationIcon(packageName);
				icon.setImageDrawable(appIcon);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		achievementBoard = scoreManager.getAchievementBoard();
		// The same list is handed to the adapter and used for the total, so the count below
		// matches the rows shown.
		items = achievementBoard.getAchievements();
		AchievementAdapter adapter = new AchievementAdapter(this, this, R.layout.achievement_row, items);
		achievementsList.setAdapter(adapter);
		
		// Builds "unlocked/total"; for example 3 unlocked of 10 achievements shows "3/10", and an
		// empty board shows "0/0" or the unlocked count over zero.
		StringBuilder sb = new StringBuilder();
		sb.append(achievementBoard.getUnlockedCount());
		sb.append("/");
		sb.append(items.size());
		
		TextView countView = (TextView) findViewById(com.bribenix.fruit.R.id.achievement_count);
		countView.setText(sb.toString());
		
		String name = achievementBoard.getName();
		// Without a board name the name view keeps its layout text.
		if (name != null) {
			TextView userName = (TextView) findViewById(com.bribenix.fruit.R.id.achievement_name);
			userName.setText(name);
		}
		
		ColorTheme theme = scoreManager.getColorTheme();
		
		// Set background color and line color
		if (theme != null) {
			// The line color colors the thin header edge, while the header itself takes the
			// background color.
			Integer color = theme.getLineColor();
			headerColor = color;
			
			LinearLayout layout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.achievements_header_layout);
			layout.setBackgroundColor(theme.getBackgroundColor());
			
			View edge = findViewById(com.bribenix.fruit.R.id.achievements_header_edge);
			edge.setBackgroundColor(color);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
	    // Returning true for menu and search consumes those keys; all other keys get the default
	    // handling.
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_MENU:
	            result = true;
	            break;
	        case KeyEvent.KEYCODE_SEARCH:
	            result = true;
	            break;
	        default:
	            result = super.onKeyDown(keyCode, event);
	    }
	    
		return result;
	}
}
