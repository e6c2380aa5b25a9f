/*
 * Shows high scores for one game mode on a local board or a global (daily) board, and can submit a
 * score on arrival. onCreate reads the intent extras and any saved state, builds mode buttons or a
 * spinner and the tab header, then either shows local scores from the score board straight away or
 * starts a background thread. PageLoader fetches a global page off the UI thread, reading mode and
 * showMe from this activity, clears loadThread and posts its result code to handler; SubmitThread
 * plays the same role for submissions. While either thread field is non-null, clicks are ignored
 * and new requests are dropped, so at most one of each runs.
 */
package com.bribenix.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bribenix.api.scoreclient.model.RankedName;
import com.bribenix.api.scoreclient.model.ScoreInfo;
import com.bribenix.fruit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Display high scores
 */
public class HighScoresActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared with PageLoader, which calls fetchScores on it from its own thread.
	 */
	com.bribenix.api.scoreclient.data.ScoreBoard scoreBoard;
	List rows;
	private ScoreAdapter adapter;
	private ListView highScoresList;
	/**
	 * Six slots filled from the layout in onCreate; a slot is null when the layout has no view
	 * with that id.
	 */
	private Button [] modeButtons = new Button[6];
	private int modeCount = 0;
	/**
	 * Lowered to 3 in onCreate when the layout has no fourth mode button; bounds every loop over
	 * the buttons and decides when the spinner replaces them.
	 */
	private int maxModeButtons = 6;
	private Button[] tabButtons = new Button[TAB_SIZE];
	private ScoreManager scoreManager;
	/**
	 * mode is the game mode index, 0 to 5 for buttons A to F; board is 0 for local scores and 1
	 * for the daily global board.
	 */
	int mode, board;
	/**
	 * Format 1 shows scores with decimals; any other value truncates them to whole numbers.
	 */
	int scoreFormat;
	private LinearLayout showMeLayout;
	private ImageView myScoreTip;
	private TextView myNameNoScore, noScoreTip;
	private LinearLayout myScoreLayout;
	/**
	 * Passed to fetchScores by PageLoader; set true only by the show-me row and after a
	 * submission.
	 */
	boolean showMe = false;
	/**
	 * True when the last refresh found no score for the player, which makes the show-me row ignore
	 * clicks.
	 */
	private boolean noScore = false;
	/**
	 * First row of the global page on screen, taken from the score board in refresh.
	 */
	int offset = 0;
	int pageSize = 20;
	private int totalCount = 0;
	View.OnClickListener clickListener = new ModeClickListener(this);
	/**
	 * Paging flags, 1 or 0, recomputed in refresh and zeroed for local scores.
	 */
	int hasPrevious = 0, hasNext = 0;
	double submittedScore;

	/**
	 * PageLoader posts its fetchScores result code here as an empty message.
	 */
	Handler handler = new ResultHandler(this);

	/**
	 * Non-null marks a running thread; onClick and the start methods check these before doing
	 * anything.
	 */
	SubmitThread submitThread = null;
	PageLoader loadThread = null;
	Toast toast;

	static final int DIALOG_VERSION = 1;
	/**
	 * Two tabs: index 0 is local scores and index 1 is the daily board.
	 */
	static final int TAB_SIZE = 2;

    /**
	 * Refresh display
	 */
	final void refresh() {
		// A new adapter is built each time so the list shows the score board's current rows.
		rows = scoreBoard.getRows();
		adapter = new ScoreAdapter(this, this, R.layout.score_row, rows);
		highScoresList.setAdapter(adapter);
		
		offset = scoreBoard.getOffset();
		totalCount = scoreBoard.getTotalCount();
		
		// With pageSize 20, offset 20 and total 45: offset > 0 gives hasPrevious 1, and 40 < 45
		// gives hasNext 1; at offset 40, 60 is not below 45, so hasNext becomes 0.
		if (offset > 0) {
			hasPrevious = 1;
		} else {
			hasPrevious = 0;
		}
		
		if (offset + pageSize < totalCount) {
			hasNext = 1;
		} else {
			hasNext = 0;
		}
		
		// A null score switches the show-me row to the player name plus a no-score tip.
		ScoreInfo myScore = scoreBoard.getMyScore();
		
		if (myScore != null) {
			noScore = false;
			showMeLayout.setVisibility(View.VISIBLE);
			myScoreTip.setVisibility(View.VISIBLE);
			myScoreLayout.setVisibility(View.VISIBLE);
			myNameNoScore.setVisibility(View.GONE);
			noScoreTip.setVisibility(View.GONE);
			TextView myRank = (TextView) findViewById(com.bribenix.fruit.R.id.my_score_rank);
			TextView myName = (TextView) findViewById(com.bribenix.fruit.R.id.my_name);
			TextView myScoreView = (TextView) findViewById(com.bribenix.fruit.R.id.my_score);
			myRank.setText(String.valueOf(myScore.getRank()), null);
			myName.setText(myScore.getName(), null);

			// Format 1 shows the score with decimals
			if (scoreFormat == 1) {
				myScoreView.setText(String.valueOf(myScore.getScore()), null);
			} else {
				int s = (int) myScore.getScore();
				myScoreView.setText(String.valueOf(s), null);
			}

		} else {
			noScore = true;
			showMeLayout.setVisibility(View.VISIBLE);
			myScoreTip.setVisibility(View.GONE);
			myScoreLayout.setVisibility(View.GONE);
			myNameNoScore.setVisibility(View.VISIBLE);
			noScoreTip.setVisibility(View.VISIBLE);
			// With no score on the board, the name shown comes from the environment rather than
			// from a score row.
			myNameNoScore.setText(ScoreEnvironment.getInstance().getPlayerName());
		}		
	}

	/**
	 * Submit score through thread
	 * @param score Score
	 * @param mode Game mode
	 */
	private void submitScore(final double score, final int mode) {
		// If no thread is running, we can submit score
		if (submitThread == null) {
			// A call made while a submission is running is dropped, not queued; the progress bar
			// is shown before the thread starts.
			showProgress(true);
			submitThread = new SubmitThread(this, score, mode);
			submitThread.start();
		}		
	}

	/**
	 * Update mode buttons according to current mode
	 */
	private void updateModeButtons(int index) {
		// Selected and normal colors are looked up on every call.
		Resources res = getResources();
		Integer selectedTextColor = res.getColor(R.color.btnCode2);
		Integer normalTextColor = res.getColor(R.color.btnCode);
		Integer selectedShadowColor = res.getColor(R.color.requestshow);
		Integer normalShadowColor = res.getColor(R.color.banner);
		
		// Bounded by both the mode count and the button limit, so no slot past the visible buttons
		// is touched; an index outside that range leaves every button unselected.
		for (int i = 0; i < modeCount && i < maxModeButtons; i++) {
			if (i == index) {
				modeButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.mode_btn_bg_selected);
				modeButtons[i].setTextColor(selectedTextColor);
				modeButtons[i].setShadowLayer(1, 1, 1, selectedShadowColor);

			} else {
				modeButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.mode_btn_bg);
				modeButtons[i].setTextColor(normalTextColor);
				modeButtons[i].setShadowLayer(1, 1, 1, normalShadowColor);
			}
		}
	}

	/**
	 * Like submitScore, a request made while a page is loading is dropped; offset and limit are
	 * copied into the thread.
	 */
	private void loadPage(final int offset, final int limit) {
		// If no thread is running, we can load page
		if (loadThread == null) {
			showProgress(true);
			loadThread = new PageLoader(this, offset, limit);
			loadThread.start();
		}		
	}

	private void showProgress(boolean show) {
		ProgressBar progress = (ProgressBar) findViewById(com.bribenix.fruit.R.id.network_progress);
		
		if (show == true) {
			progress.setVisibility(View.VISIBLE);
		} else {
			progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Local scores are read at once from the score board; a global reload always restarts at the
	 * first page with showMe off.
	 */
	final void reload() {		
		if (board == 0) {
			// Show local scores
			showLocalScores(mode);

		} else {
			// Show global score
			showMe = false;
			offset = 0;
			loadPage(offset, pageSize);
		}
	}

	/**
	 * The first tab gets a left-edge drawable, the last a right-edge one and any others a middle
	 * one; unselected tabs get selector drawables.
	 */
	final void updateTabs(int index) {
		for (int i = 0; i < TAB_SIZE; i++) {
			if (i == index) {
				// Set selected tab resource				
				if (i == 0) {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_selected_left);
				} else if (i == (TAB_SIZE - 1)) {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_selected_right);
				} else {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_selected_middle);
				}
				
			} else {
				// Set normal tab resource
				if (i == 0) {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_left_selector);
				} else if (i == (TAB_SIZE - 1)) {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_right_selector);
				} else {
					tabButtons[i].setBackgroundResource(com.bribenix.fruit.R.drawable.tab_middle_selector);
				}
			}
		}
		
	}

    /**
	 * Show local high scores
	 * @param mode Game mode
	 */
	final void showLocalScores(int mode) {
		// Local lists have no paging and no show-me row, so both flags are cleared and the row
		// hidden.
		hasPrevious = 0;
		hasNext = 0;
		showMeLayout.setVisibility(View.GONE);
		rows = scoreBoard.getLocalScores(mode);
		adapter = new ScoreAdapter(this, this, R.layout.score_row, rows);
		highScoresList.setAdapter(adapter);
	}

	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// Ignore clicks while a thread is running
		if (submitThread != null) {
			return;
		}
		
		if (loadThread != null) {
			return;
		}
		
		int id = v.getId();

		switch (id) {
			case com.bribenix.fruit.R.id.local_highscores:
				// Each tab acts only when it changes the board; clicking the current tab does
				// nothing.
				if (board != 0) {
					board = 0;
					updateTabs(board);
					showLocalScores(mode);
				}
				break;

			case com.bribenix.fruit.R.id.daily_highscores:
				if (board != 1) {
					board = 1;
					updateTabs(board);
					showMe = false;
					offset = 0;
					// The global board always opens at its first page with showMe off.
					loadPage(offset, pageSize);
				}
				break;

			case com.bribenix.fruit.R.id.showme:
				// Only works when the player has a score; asks for the page with showMe true and
				// passes offset 0 directly.
				if (noScore == false) {
					showMe = true;
					loadPage(0, pageSize);
				}
				break;
				
			case com.bribenix.fruit.R.id.mode_A_btn:
				// Each mode button maps to index 0 to 5 and reloads the current board; clicking
				// the selected mode does nothing.
				if (mode != 0) {
					mode = 0;
					updateModeButtons(mode);
					reload();
				}
				break;

			case com.bribenix.fruit.R.id.mode_B_btn:
				if (mode != 1) {
					mode = 1;
					updateModeButtons(mode);
					reload();
				}
				break;

			case com.bribenix.fruit.R.id.mode_C_btn:
				if (mode != 2) {
					mode = 2;
					updateModeButtons(mode);
					reload();
				}
				break;

			case com.bribenix.fruit.R.id.mode_D_btn:
				if (mode != 3) {
					mode = 3;
					updateModeButtons(mode);
					reload();
				}
				break;

			case com.bribenix.fruit.R.id.mode_E_btn:
				if (mode != 4) {
					mode = 4;
					updateModeButtons(mode);
					reload();
				}
				break;

			case com.bribenix.fruit.R.id.mode_F_btn:
				if (mode != 5) {
					mode = 5;
					updateModeButtons(mode);
					reload();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_layout);

		highScoresList = (ListView) findViewById(com.bribenix.fruit.R.id.highscores_list);
		// findViewById returns null for ids missing from the layout, which later code checks for.
		modeButtons[0] = (Button) findViewById(com.bribenix.fruit.R.id.mode_A_btn);
		modeButtons[1] = (Button) findViewById(com.bribenix.fruit.R.id.mode_B_btn);
		modeButtons[2] = (Button) findViewById(com.bribenix.fruit.R.id.mode_C_btn);
		modeButtons[3] = (Button) findViewById(com.bribenix.fruit.R.id.mode_D_btn);
		modeButtons[4] = (Button) findViewById(com.bribenix.fruit.R.id.mode_E_btn);
		modeButtons[5] = (Button) findViewById(com.bribenix.fruit.R.id.mode_F_btn);
		tabButtons[0] = (Button) findViewById(com.bribenix.fruit.R.id.local_highscores);
		tabButtons[1] = (Button) findViewById(com.bribenix.fruit.R.id.daily_highscores);
		showMeLayout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.showme);
		showMeLayout.setOnClickListener(this);
		myScoreTip = (ImageView) findViewById(com.bribenix.fruit.R.id.my_score_tip);
		myNameNoScore = (TextView) findViewById(com.bribenix.fruit.R.id.my_name_no_score);
		noScoreTip = (TextView) findViewById(com.bribenix.fruit.R.id.no_score_tip);
		myScoreLayout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.my_score_layout);

		// A layout with only three mode buttons caps the buttons at three, so a fourth mode
		// switches to the spinner.
		if (modeButtons[3] == null) {
			maxModeButtons = 3;
		}
		
		scoreManager = ScoreManager.getInstance(ScoreEnvironment.getInstance());
		scoreBoard = scoreManager.getScoreBoard();
		// The score format is read once here and used by every later refresh.
		scoreFormat = scoreBoard.getFormat();

		ColorTheme theme = scoreManager.getColorTheme();
		
		// Set background color
		if (theme != null) {
			LinearLayout layout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.highscores_layout);
			layout.setBackgroundColor(theme.getBackgroundColor());
		}

		GameInfo gameInfo = scoreManager.getGameInfo();
		
		TextView title = (TextView) findViewById(com.bribenix.fruit.R.id.game_title);
		ImageView icon = (ImageView) findViewById(com.bribenix.fruit.R.id.game_icon);
		
		if (gameInfo != null) {
			try {
				title.setText(gameInfo.getTitle(), null);
				// The icon path is relative to the assets directory; a failure leaves the title
				// set and the icon at its layout default.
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
				// Falls back to the app's label and launcher icon; the broad catch covers
				// getApplicationIcon's unknown-package exception.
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

		Intent intent = getIntent();
		// Missing extras default to mode 0, no submission, score 0.0, no global view and board 0.
		mode = intent.getIntExtra("mode", 0);
		boolean submit = intent.getBooleanExtra("submit", false);
		submittedScore = intent.getDoubleExtra("score", 0.0);
		boolean showGlobal = intent.getBooleanExtra("global", false);
		board = intent.getIntExtra("board", 0);
		
		// Saved mode and board, as after a rotation, override the intent values.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mode")) {
				mode = savedInstanceState.getInt("mode");
			}
			
			if (savedInstanceState.containsKey("board")) {
				board = savedInstanceState.getInt("board");
			}
		}

		// If score submitted, then show daily highscore
		if (submit == true) {
			// A submission always shows the daily board, even over a saved board.
			board = 1;
		}

		// If score submitted or global board requested, then show score header tab
		if (submit == true || showGlobal == true) {
			// Hide score header
			RelativeLayout scoreHeader = (RelativeLayout) findViewById(com.bribenix.fruit.R.id.score_header);
			scoreHeader.setVisibility(View.GONE);
			// Show tab header
			LinearLayout tabLayout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.tab_layout);
			tabLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < TAB_SIZE; i++) {
				tabButtons[i].setOnClickListener(this);
			}

			updateTabs(board);
		}

		// Each mode is a RankedName whose name becomes the button or spinner label.
		List modes = scoreBoard.getModes();
		modeCount = modes.size();
		LinearLayout modeBtnsLayout = (LinearLayout) findViewById(com.bribenix.fruit.R.id.mode_btns_layout);
		Spinner modeSpinner = (Spinner) findViewById(com.bribenix.fruit.R.id.mode_spinner);

		// Use spinner if there are more modes than buttons
		if (modeSpinner != null && modeCount > maxModeButtons) {
			modeSpinner.setVisibility(View.VISIBLE);
			modeBtnsLayout.setVisibility(View.GONE);
			List<String> spinnerArray = new ArrayList<String>();

			for (int i = 0; i < modeCount; i++) {
				spinnerArray.add(((RankedName) modes.get(i)).getName());
			}

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, spinnerArray);
			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			modeSpinner.setAdapter(spinnerArrayAdapter);
			// The spinner selection assumes mode is below the mode count.
			modeSpinner.setSelection(mode);
			modeSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
			
		} else {

			// Hide unused mode buttons
			for (int i = modeCount; i < maxModeButtons; i++) {
				if (modeButtons[i] != null) {
					modeButtons[i].setVisibility(View.GONE);
				}
			}
			
			// Initialize mode buttons
			for (int i = 0; i < modeCount && i < maxModeButtons; i++) {
				// Null slots are skipped, so a layout with fewer buttons still works.
				if (modeButtons[i] != null) {
					modeButtons[i].setText(((RankedName) modes.get(i)).getName());
					modeButtons[i].setOnClickListener(this);
				}
			}

			updateModeButtons(mode);
		}
		
		// Every entry path starts from the first page.
		offset = 0;

		// Submit score and refresh display
		if (submit == true) {
			// The board's current rows are shown before the submission starts; showMe is set true
			// after the thread is started.
			refresh();
			submitScore(submittedScore, mode);
			showMe = true;

		} else {

			// A global view with board 0 falls through to local scores, as does a plain launch.
			if (showGlobal == true && board != 0) {
				refresh();
				loadPage(offset, pageSize);
				showMe = false;

			} else {
				showLocalScores(mode);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
	    switch(id) {
	    // The version dialog offers a content action and an OK dismissal, each with its own
	    // listener.
	    case DIALOG_VERSION:
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(R.string.version)
	        .setPositiveButton(R.string.content, new ConfirmListener(this))
	        .setNegativeButton(R.string.ok, new DismissListener(this));
			dialog = builder.create();
	        break;
	        
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    
	    return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
	    // Menu and search keys are consumed so they do nothing here; all other keys get the
	    // default handling.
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

	@Override    
	protected void onSaveInstanceState(Bundle outState) {
		// Mode and board are saved so onCreate can restore them over the intent values.
		outState.putInt("mode", mode);
		outState.putInt("board", board);
		super.onSaveInstanceState(outState);
	}
}
