/*
 * Runs the game screen: an OpenGL surface draws whichever game state is current, while Android
 * views around it show options, a pause panel, a game-over panel and ads. onCreate builds the
 * views, the engine, the sound player and every state, then shows the menu. The render thread
 * calls onSurfaceCreated, which shows a loading state, then draws currentState on each frame.
 * Touch, key and click handlers, plus state callbacks, swap currentState under stateLock. Every
 * swap ends in prepareMode, which posts a numbered message that handleMessage turns into view
 * visibility changes. Game-over messages go to recordScore, which saves best scores in Settings
 * and shows the score state.
 */
package com.bribenix.fruit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bribenix.api.promptclient.more.MoreApps;
import com.bribenix.api.promptclient.prompt.PromptManager;
import com.bribenix.api.promptclient.share.ShareHelper;
import com.bribenix.api.scoreclient.ui.HighScoresActivity;
import com.bribenix.api.scoreclient.ui.ScoreEnvironment;
import com.bribenix.api.scoreclient.widget.UsernameDialog;
import com.bribenix.api.scoreclient.widget.UsernameEdit;
import com.bribenix.fruit.model.GameData;
import com.bribenix.fruit.overlay.LoadingState;
import com.bribenix.fruit.overlay.OverlayState;
import com.bribenix.fruit.overlay.PauseState;
import com.bribenix.fruit.overlay.StateListener;
import com.bribenix.fruit.state.BonusState;
import com.bribenix.fruit.state.MenuState;
import com.bribenix.fruit.state.ScoreState;
import com.bribenix.game.AbstractGameActivity;
import com.bribenix.game.CrashReporter;
import com.bribenix.game.GameState;
import com.bribenix.game.GameTimer;
import com.bribenix.game.ScreenInfo;
import com.bribenix.game.Settings;
import com.bribenix.game.ToggleButton;
import com.bribenix.game.ToggleListener;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.math.MathUtil;
import com.bribenix.game.startup.Startup;
import com.kyview.AdViewStream;
import com.kyview.AdViewTargeting;
import com.kyview.interfaces.AdInstlInterface;
import com.kyview.interfaces.AdViewInterface;
import com.kyview.screen.interstitial.AdInstlManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.engine.core.util.EngineOptions;

/**
 * Acts as its own GL renderer, touch and click listener, state-change listener, toggle listener
 * and ad callback receiver, so all of this traffic meets in one object.
 */
public class GameActivity extends AbstractGameActivity
		implements GLSurfaceView.Renderer, View.OnClickListener, View.OnTouchListener,
		StateListener, ToggleListener,AdInstlInterface,AdViewInterface{

	private View adArea = null;
	
	/** Sound player shared by all instances. */
	private static GameTimer soundPlayer = null;

	//Views that will be added to the custom layout
	private View optionView;
	private View shareButton;
	private View shakeButton;
	private View musicButton;
	private View pauseView;
	private View gameOverView;

	//Prompt utils
	UsernameEdit usernameEdit;
	ScoreEnvironment nameValidator = ScoreEnvironment.getInstance();

	protected GameManager gameEngine = null;
	protected GLSurfaceView glView = null;
	public GameCanvas renderer = null;
	/**
	 * Volatile because onDrawFrame, onTouch and onKeyDown read it without taking stateLock.
	 */
	protected volatile GameState currentState = null;
	/**
	 * Synchronizes swapping game status,
	 * so that the rendering thread won't fetch a weird state.
	 */
	private Object stateLock = new Object();
	private LoadingState loadingState;

	/**
	 * taskMode and pipelineMode may later be replaced by fuller variants in onLevelEnded, so read
	 * them through these fields rather than caching them.
	 */
	protected ClassMode classMode;
	private TaskMode taskMode;
	private ZenMode zenMode;
	private GameScreenBase pipelineMode;
	protected MenuState menuState;
	private BonusState bonusState;
	protected ScoreState scoreState;
	private PauseState pauseState;

	/**---------------Swipe Handling------------**/

	float touchX = 0;
	float touchY = 0;
	long lastTouchTime = 0;
	/**
	 * inSwipe and lastAngle carry direction state from one handleSwipe call to the next;
	 * angleThreshold is 60 degrees in radians.
	 */
	protected boolean inSwipe = false;
	protected double lastAngle = 0d;
	protected double angleThreshold = Math.PI / 3d;
	
	/** Stores the time of the last score.
	 * If this variable changes, new scores are identified. */
	private volatile long lastScoreTime;


	/**-----------Other Init vars-----------**/
	public boolean isRunning = false;
	public boolean isReady = false;

	
	//Coordinate init, for convenience
	private float scaleX = 1f;

	private float scaleY = 1f;
	private float halfHeight = 0f;
	private float halfWidth = 0f;
	
	/**
	 * Squared length, used so short moves can be rejected before a square root is taken; dx 3, dy
	 * 4 gives 25.
	 */
	public double distanceSquared(float dx, float dy) {
		return Math.pow(dx, 2) + Math.pow(dy, 2);

	}

	/**
	 * Creates the banner ad stream and adds it over the existing layout, at the top and centred
	 * horizontally; this activity receives its callbacks.
	 */
	public void addKyView(){
		String AdView_PID = "YOUR_ADVIEW_SDK_KEY";

		adStream = new AdViewStream(this, AdView_PID);

	       adStream.setAdViewInterface(this);


		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
		(FrameLayout.LayoutParams.WRAP_CONTENT,
		 FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addContentView(adStream, params);
	}

	/**
	 * Sets interstitial ads to be closable at 300 by 250, then requests one and shows it at once.
	 */
	public void addInstlView(){
		String AdView_PID = "YOUR_ADVIEW_SDK_KEY";

		AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);

		AdViewTargeting.setAdWidthHeight(300, 250);

		AdInstlManager   adInstl  = new AdInstlManager(this, AdView_PID);

		adInstl.setAdInstlInterface(this);

		adInstl.requestAndshow();
	}
	
	public void vibrate() {
		// The "Shake" setting defaults to on, so the device vibrates until the user turns it off.
		if (Settings.get(this, "Shake", true)) {
			Vibrator vibrator	= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(580);
		}
	}

	public static void noOp(int value) {
	}

	/**
	 * Writes each toggle to its Settings key. Music also rebuilds the player right away, while the
	 * shake value is only read later, in vibrate.
	 */
	@Override
	public void onToggle(View view, boolean on) {
		switch (view.getId()) {
		case R.id.music_bt:
			Settings.put(this, "sound", on);
			updateSound();
			break;
		case R.id.shake_bt:
			Settings.put(this, "Shake", on);
			break;
		default:
			break;
		}
	}

	/**
	 * 改变声音设置时，调用此方法，重置所有声音播放器
	 */
	private void updateSound() {
		// The old player is kept so it can be released after the new one is installed. If the
		// factory hands back the same instance, it is not released.
		GameTimer oldPlayer	= soundPlayer;
		soundPlayer	= SoundFactory.create(this,
                Settings.get(this, "sound", true));


		gameEngine.soundPlayer = soundPlayer;
		if (oldPlayer != null && oldPlayer != soundPlayer) {
			oldPlayer.release();
		}
		if (soundPlayer != null) {
			soundPlayer.resume();
		}
	}

	/**
	 * Builds every state once. Task and pipeline modes pick their variant from stored progress:
	 * task_maxstage of 10 or more gives TaskMode, otherwise TaskModeBasic; pipeline_highscore of
	 * 100 or more gives GameScreenBase, otherwise GuideController.
	 */
	private void initModes() {

		classMode		= new ClassMode(gameEngine);

		zenMode			= new ZenMode(gameEngine);

		final int maxStage	= Settings.get(this, "task_maxstage", 0);
		if (maxStage >= 10f) {
			taskMode	= new TaskMode(gameEngine);
		} else {
			taskMode	= new TaskModeBasic(gameEngine);
		}
		
		final int pipelineBest	= Settings.get(this, "pipeline_highscore", 0);
		if (pipelineBest >= 100f) {
			pipelineMode = new GameScreenBase(gameEngine);
		} else {
			pipelineMode = new GuideController(gameEngine);
		}
		

		// The numeric ids passed here (80 menu, 85 bonus, 84 score) are the ones every switch in
		// this class tests.
		menuState		= new MenuState(gameEngine, 80);
		bonusState		= new BonusState(gameEngine, 85);
		scoreState		= new ScoreState(gameEngine, 84);
		loadingState	= new LoadingState(this);


		pauseState = new PauseState(this);

		// currentState is still null on the first call, so switchState takes its reset-and-enter
		// path and posts the menu UI message.
		switchState(menuState);
	}

	/**
	 * Prepare the next state with a good synchronization state.
	 */
	private void prepareState(GameState state) {
		// Only menu, score and bonus are reset and re-entered. Game modes keep their progress, so
		// onResume does not restart a game in play.
		switch (state.id) {
			case 80: // menu
			case 84: // score
			case 85: // bonus

				//After switching, the state is immediately flipped.
				//Therefore, reset and play.
				state.reset();
				state.enter();
				break;
		}
	}
	
	/**
	 * Resolves the real game under any overlay, so pausing while already paused re-targets the
	 * same game. Menu, score and bonus are not paused. Unlike pauseAndShowMenu it posts no UI
	 * message; onResume later posts the pause layout through prepareMode(77).
	 */
	private synchronized void pauseGame() {
		GameState next = findNextState(currentState);

		if (isGameMode(next.id)) {

			next.pause();

			pauseState.setTarget(next);

			pauseState.activate();

			// The swap is published under stateLock so the render thread picks up the pause state
			// on its next frame.
			synchronized (stateLock) {
				currentState = pauseState;
			}
		}

	}


	/**
	 * Pause everything and show the pause menu.
	 */
	private synchronized void pauseAndShowMenu() {

		GameState next = findNextState(currentState);

		if (isGameMode(next.id)) {
			next.pause();

			//When the pause menu shows up, set the target state properly.
			pauseState.setTarget(next);

			pauseState.activate();

			//Then, change the GLState.
			synchronized (stateLock) {
				currentState = pauseState;
			}

			// Posts message 4, which shows the pause panel and releases sound.
			prepareMode(pauseState.id);
		}
	}
	
	private void exitGame() {
		finish();
	}

	/**
	 * Show the pause view.
	 */
	private void showPauseView() {

		pauseView.setVisibility(View.VISIBLE);
	}
	/**
	 * Hide the pause view.
	 */
	private void hidePauseView() {

		pauseView.setVisibility(View.GONE);

	}

	private void onPauseExtra() {
	}
	
	private void submitHighScore() {
		// Dialog id 2 is the username dialog built in onCreateDialog; its confirm listener decides
		// what happens next.
		if (ScoreEnvironment.getInstance().needsUsername()) {
			showDialog(2);
		} else {
			openSubmitHighScores();
		}
	}

	final void openSubmitHighScores() {
		scoreState.prepare();

		Intent intent = new Intent(getApplicationContext(), HighScoresActivity.class);
		intent.putExtra("submit", true);
		// Sends the mode as the high-score screen's index (see toModeIndex) and the score as a
		// double.
		intent.putExtra("mode", toModeIndex(scoreState.getMode()));
		intent.putExtra("score", (double) scoreState.getScore());
		startActivity(intent);
	}

	private void openGlobalHighScores() {
		Intent intent = new Intent(this, HighScoresActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("global", true);
        startActivity(intent);
	}
	
	private void openModeHighScores() {
		Intent intent = new Intent(this, HighScoresActivity.class);
		intent.putExtra("mode", toModeIndex(scoreState.getMode()));
		intent.putExtra("global", true);
        startActivity(intent);
    }
	
	/**
	 * Refresh the scoreboard using data from scoreState,
	 * only if it's new.
	 */
	private void refreshScoreboard() {
		final long newTime	= scoreState.getTimestamp();
		// Timestamps only change in recordScore, so a repeated call with no new game leaves the
		// edit field alone.
		if (newTime != lastScoreTime) {
			lastScoreTime	= newTime;
			//New scores, update the scoreboard.
			final int modeIndex	= toModeIndex(scoreState.getMode());
			final int score		= scoreState.getScore();

			usernameEdit.setScore(score, modeIndex);
		}
	}

	private void shareScore() {
		// The score text is used only while the score state is on screen; otherwise a generic
		// recommendation is shared.
		ShareHelper.share(this,
                buildShareText(scoreState == currentState, scoreState.getMode()));
	}
	
	public static int getZero() { 
		return 0;
	}
	/**
	 * Chooses one of three string templates. Task mode reports a count of tasks with the right
	 * plural, so 1 gives "1 task" and 3 gives "3 tasks". Other modes report the number using
	 * modeNames at the toModeIndex slot.
	 */
	private String buildShareText(final boolean gaming, final int mode) {
		String text;
		if (gaming) {
			usernameEdit.clearFocus();
			if (mode == 79) { // task mode
				final String modeName	= GameApplication.modeNames[3] + " Mode";
				final int score			= scoreState.getScore();
				final String scoreString	= score == 1
						? score + " task" : score + " tasks";
				text	= getString(R.string.recommend_content_3,
						scoreString, modeName,
						getString(R.string.app_name), Build.MODEL, getPackageName());
			} else {
				final String modeName	= GameApplication.modeNames[toModeIndex(scoreState.getMode())] + " Mode";
				text	= getString(R.string.recommend_content_2,
						String.valueOf(scoreState.getScore()), modeName,
						getString(R.string.app_name), Build.MODEL, getPackageName());
			}
		} else {
			text	= getString(R.string.recommend_content,
					getString(R.string.app_name), Build.MODEL, getPackageName());
		}
		
		return text;
	}
	
	private void hideAdArea() {
		adArea.setVisibility(View.INVISIBLE);
	}
	
	private void showAdArea() {
		adArea.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Sets the menu as current without pausing or exiting the previous state, then resets it,
	 * enters it and posts the menu layout.
	 */
	private void resetToMenu() {
		synchronized (stateLock) {
			currentState = menuState;
		}
		menuState.reset();
		menuState.enter();
		
		prepareMode(menuState.id);
	}
	
	/* ****************************** *
	 * Game Engine Handling below.    *
	 * ****************************** */

	@Override
	protected boolean handleMessage(Message msg) {
		// Codes 0 to 5 are the layouts posted by prepareMode. Codes 35, 131, 140 and 153 are
		// game-over for classic, zen, task and pipeline. Codes 79 to 83 restart a mode, and 66
		// restarts the last scored mode. Always returns false.
		switch (msg.what) {
		// Menu layout: options, share, shake and music buttons shown, game-over panel hidden, ads
		// shown.
		case 0:
			usernameEdit.clearFocus();
			optionView.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			shakeButton.setVisibility(View.VISIBLE);
			musicButton.setVisibility(View.VISIBLE);
			gameOverView.setVisibility(View.INVISIBLE);
			showAdArea();

			break;
		// Score layout: share and game-over panel shown, sound and shake toggles hidden.
		case 1:
			optionView.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			shakeButton.setVisibility(View.INVISIBLE);
			musicButton.setVisibility(View.INVISIBLE);
			gameOverView.setVisibility(View.VISIBLE);
			showAdArea();


			break;
		case 2:
			optionView.setVisibility(View.GONE);
			gameOverView.setVisibility(View.INVISIBLE);
			showAdArea();


			break;
		// In-game layout: all option views and the ad area are hidden so the surface is clear.
		case 3:
			usernameEdit.clearFocus();
			optionView.setVisibility(View.GONE);
			gameOverView.setVisibility(View.INVISIBLE);
			hideAdArea();
			break;

		// Pause layout: sound is released while the pause panel is up; onClick resumes it.
		case 4:

			optionView.setVisibility(View.GONE);
			gameOverView.setVisibility(View.INVISIBLE);
			soundPlayer.release();
			showPauseView();
			showAdArea();
			break;
		// Loading layout hides the pause panel, which may still be showing from before the surface
		// was recreated.
		case 5:
			optionView.setVisibility(View.GONE);
			gameOverView.setVisibility(View.INVISIBLE);		
			hidePauseView();
			showAdArea();
			break;

		case 18:

			switchState(bonusState);

			break;

		case 19:
			openMoreApps();
			break;

		case 68:
			submitHighScore();
			break;

		case 35: // classic mode finished
			soundPlayer.stop();
			recordScore(81);
			break;

		case 131: // zen mode finished
			soundPlayer.stop();
			recordScore(82);
			break;

		case 140: // task mode finished
			soundPlayer.stop();
			recordScore(79);
			break;
			
		case 153: // pipeline mode finished
			soundPlayer.stop();
			recordScore(83);
			break;
		case 79:
			onLevelEnded(79);
			break;
		case 81:
			onLevelEnded(81);
			break;
		case 82:
			onLevelEnded(82);
			break;
		case 83:
			onLevelEnded(83);
			break;
		case 66:
			onLevelEnded(scoreState.getMode());
			break;

		case 10:
			usernameEdit.clearFocus();
			break;

		case 17:
			openGlobalHighScores();
			break;

		case 65:
			openModeHighScores();
			break;
		case 67:
			openMoreApps();
			break;

		case 8:
			pauseAndShowMenu();
			break;

		// Messages 40 and 42 set the renderer delay (0 or 60) and pair it with a sound or a
		// vibration.
		case 40:
			renderer.setDelay(0);
			soundPlayer.playSound(16);
			break;

		case 42:
			renderer.setDelay(60);
			vibrate();
			break;

		case 11:

			// Sent by requestRefresh; the surface then draws only on request until something sets
			// continuous mode again.
			glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			
			break;

		default:
			break;
		}
		
		return false;
	}
	
	/**
	 * Collects the finished mode's result and compares it with the stored best. The stored value
	 * is replaced only when the new score is strictly greater: stored 120 and current 150 marks a
	 * new best, saves 150 and keeps 120 as the previous best. Unknown modes fall back to the
	 * classic key and score.
	 */
	public void recordScore(final int mode) {
		scoreState.setNewBest(false);
		//Current score in data format,
		//and highscore key in preferences.
		String key;
		int current	= classMode.getScore();

		switch (mode) {

		case 83: // pipeline
			current	= pipelineMode.getScore();
			key	= "pipeline_highscore";
			break;

		case 79: // task
			// Task mode records the stage count, not points, so finishing stage 9 saves 10, which
			// is the threshold that unlocks TaskMode.
			current	= taskMode.getStage() + 1;
			key	= "task_maxstage";
			break;
		case 81: // classic
			current	= classMode.getScore();
			key	= "class_highscore";
			break;
		case 82: // zen
			current	= zenMode.getScore();
			key	= "zen_highscore";
			break;
		default:
			key		= "class_highscore";
			break;
		}
			
		final int highscore			= Settings.get(this, key, 0);
		if (current > highscore) {
			scoreState.setNewBest(true);
			Settings.put(this, key, current);
		}
		scoreState.setScore(current);
		scoreState.setPreviousBest(highscore);

		scoreState.setMode(mode);
		// A new timestamp is what makes refreshScoreboard apply this score.
		final long now	= System.currentTimeMillis();
		scoreState.setTimestamp(now);
		scoreState.save();
		refreshScoreboard();
	
		// Switches to the score state before showing the prompt, which uses the same share text as
		// the score screen.
		switchState(scoreState);

		// 显示提示框
		PromptManager.show(this, true, buildShareText(true, mode));
	}
	
	/**
	 * Apply the best score in the preference, update the fields
	 * if it is the new highscore
	 * @param state Score State
	 * @param key Mode Key
	 */
	private void applyBestScore(final ScoreSource state, final String key) {
		//Determine whether to use "current high score"
		//or "score from preferences" as the high score.
		final int highscore			= Settings.get(this, key, 0);
		if (state.getScore() > highscore) {
			state.setScore(state.getScore());
		} else {
			state.setScore(highscore);
		}
	}
		
	/**
	 * Restarts the given mode. Pipeline and task first check whether their stored progress now
	 * reaches the threshold (100 and 10) and, if so, replace the basic variant with the full one
	 * before switching. Unknown modes are ignored.
	 */
	public void onLevelEnded(final int mode) {
		switch (mode) {
        case 83: // pipeline
        	applyBestScore(pipelineMode, "pipeline_highscore");
        	final int score = pipelineMode.getProgress();
        	if (score >= 100f && pipelineMode instanceof GuideController) {
        		//Upgrade to the full pipeline mode, keeping the progress.
                pipelineMode		= new GameScreenBase(gameEngine);
                // The replacement starts from the progress already reached, not from zero.
                pipelineMode.setScore(score);
        	}
            switchState(pipelineMode);
            break;

        case 79: // task
            if (taskMode.getStage() + 1 >= 10f
                    && taskMode instanceof TaskModeBasic) {
                taskMode	= new TaskMode(gameEngine);
            }
            switchState(taskMode);
            break;
        case 81: // classic
            applyBestScore(classMode, "class_highscore");
			switchState(classMode);
            break;
        case 82: // zen
            applyBestScore(zenMode, "zen_highscore");
			switchState(zenMode);
            break;
        default:
            break;
		}
	}
	
	public void requestRefresh() {
		
		sendMessage(11);
	}
	
	/**
	 * Swap to the given state.
	 * Ensure synchronization before
	 * and appropriate preparation after.
	 * @param newState state to switch to; the menu when null
	 */
	public void switchState(final GameState newState) {
		GameState next;
		if (newState == null) {
			next	= menuState;
		} else {
			next	= newState;
		}
		synchronized (stateLock) {
			if (currentState == null) {
				//Original is null, restore.
				next.reset();
				next.enter();
				currentState	= next;
				prepareMode(next.id);
				return;
			}
			if (currentState.id == next.id) {
				//Re-enter.
				currentState	= next;
				prepareMode(next.id);
				return;
			}
			
			//Standard state transition.
			currentState.pause();
			
			currentState.exit();
			
			next.reset();
			next.enter();
			
			currentState	= next;
			prepareMode(next.id);
		}
	}
	
	/**
	 * Callback from the pause and loading overlays. A null target resets the menu but posts no UI
	 * message. A pause going to pause or loading, a loading going to loading, or any other source
	 * state returns to the menu. Only a pause or loading source may hand over to a different
	 * target, which is then prepared, made current and given its layout.
	 */
	@Override
	public void onStateChanged(final GameState from, final GameState to) {

		if (to == null) {
			synchronized (stateLock) {
				currentState	= menuState;

				menuState.reset();

			}
			return;
		}
		switch (from.id) {
		case 77: // pause
			
			switch (to.id) {
			case 77: // pause
			case 78: // loading
				resetToMenu();
				return;
				
			default:
				break;
			}
			break;
		case 78: // loading
			if (to.id == 78) {
				resetToMenu();
				return;
			}
			break;
		default:
			resetToMenu();
			return;
		}
		
		prepareState(to);
		synchronized (stateLock) {
			currentState	= to;
		}
		prepareMode(to.id);
	}

	/**
	 * Maps a state id to the layout message that handleMessage applies; unknown ids post nothing.
	 */
	private void prepareMode(final int mode) {
		switch (mode) {
		case 80: // menu
			sendMessage(0);
			break;

		case 84: // score
			sendMessage(1);
			break;

		case 85: // bonus
			sendMessage(2);
			break;
		
		case 81: // classic
		case 79: // task
		case 82: // zen
		case 83: // pipeline
			sendMessage(3);
			break;

		case 77: // pause
			sendMessage(4);
			break;

		case 78: // loading
			sendMessage(5);
			break;

		default:
			break;
		}
	}
	
	private boolean isGameMode(final int mode) {
		switch (mode) {
		case 81: // classic
		case 79: // task
		case 82: // zen
		case 83: // pipeline
			return true;
			
		default:
			return false;
		}
	}
	
	/**
	 * True for menu, the four game modes, score and bonus; false for pause (77) and loading (78).
	 * findNextState treats every id outside this set as an OverlayState.
	 */
	private boolean isOverlayState(final int state) {
		switch (state) {
		case 80: // menu
		case 81: // classic
		case 79: // task
		case 82: // zen
		case 83: // pipeline
		case 84: // score
		case 85: // bonus
			return true;
			
		default:
			return false;
		}
	}
	
	/**
	 * Classic and any unknown id map to index 0.
	 */
	private int toModeIndex(final int state) {
		switch (state) {
		case 79: // task
			return 3;
		case 82: // zen
			return 1;
		case 83: // pipeline
			return 2;
		default:
			return 0;
		}
	}
	
	public boolean loadResources() {
		return renderer.loadTextures(getResources());
	}

	private ImageLoader createImageLoader() {
		ImageLoader loader;
		// Screens whose longer side is 480 or more load the larger image set.
		if (ScreenSize.maxSide >= 480) {
			loader = new FruitTextureAtlas(getResources(),
					"imgs_800_480/", 165);
		} else {
			loader = new FruitTextureAtlas(getResources(),
					"imgs_480_320/", 165);
		}
		loader.load();
		return loader;
	}

	public GameManager getEngine() {
		return gameEngine;
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		case 2: // username input
			final UsernameDialog usernameDialog
				= new UsernameDialog(this);
			final EditText editText
				= (EditText) usernameDialog.findViewById(R.id.username_edit);
			usernameDialog.setOnConfirmListener(
				new InputDialogClickListener(this, editText));
			dialog	= usernameDialog;
			break;
		default:
			dialog	= super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public void onReceivedAd(int arg0, View arg1) {
	}


	@Override
	public void onClickAd() {
		Log.i("AdBannerActivity", "onClickAd");
		
	}
	@Override
	public void onDisplayAd() {
		Log.i("AdBannerActivity", "onDisplayAd");
	}
	@Override
	public void onReceivedAdFailed(String arg0) {
		
	}

	@Override
	public void onAdDismiss() {
	}


	/**
	 * Order matters: the views are found before the toggles read Settings, screen metrics are read
	 * before touch offsets are computed, and the image loader and data are loaded before the
	 * engine, which must exist before updateSound and initModes.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CrashReporter.install(this, "Fruit Slice Bug Report");
		
		setContentView(R.layout.game);
		addKyView();
		addInstlView();
		
		adArea	= findViewById(R.id.ad_area);


		//Basic initializations

		optionView	= findViewById(R.id.option_view);
		shareButton	= optionView.findViewById(R.id.share_bt);
		shareButton.setOnClickListener(this);
		musicButton	= optionView.findViewById(R.id.music_bt);
		final ToggleButton musicToggle	= new ToggleButton(musicButton,
				R.drawable.music_open, R.drawable.music_close, this);
		musicToggle.setOn(Settings.get(this, "sound", true));

		shakeButton	= optionView.findViewById(R.id.shake_bt);
		final ToggleButton shakeToggle	= new ToggleButton(shakeButton,
				R.drawable.shake_open, R.drawable.shake_close, this);

		shakeToggle.setOn(Settings.get(this, "Shake", true));

		pauseView	= findViewById(R.id.pauseview);
		pauseView.findViewById(R.id.pauseview_menu).setOnClickListener(this);
		pauseView.findViewById(R.id.pauseview_resume).setOnClickListener(this);
		pauseView.findViewById(R.id.pauseview_retry).setOnClickListener(this);



		gameOverView	= findViewById(R.id.gameoverview);
		usernameEdit	= (UsernameEdit) gameOverView.findViewById(R.id.username_edit);
		usernameEdit.setActive(true);

		// Must run before ScreenSize is read just below.
		initScreenMetrics();

		scaleX		= ScreenInfo.scale;
		scaleY		= ScreenInfo.scale;
		// Half sizes shift touch points to a centre origin in onTouch.
		halfHeight	= ScreenSize.height / 2;
		halfWidth	= ScreenSize.width / 2;
		
		EngineOptions.configure(40, false);

		
		Startup.start();

		final ImageLoader imageLoader = createImageLoader();
		final GameData data	= new GameData();
		data.load(getResources());

		// The engine must exist before updateSound, which writes gameEngine.soundPlayer, and before
		// initModes.
		gameEngine	= new GameManager(this, handler, data, imageLoader);

		renderer	= new GameCanvas(imageLoader);

		//Initialize init view and sound player
		updateSound();

		//Initialize game modes
		initModes();
		
		// The surface is created after the states so onSurfaceCreated always finds a menu to fall
		// back to.
		glView	= new GLSurfaceView(this);
		glView.setRenderer(this);
		glView.setOnTouchListener(this);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		final LinearLayout wrap	= (LinearLayout) findViewById(R.id.glview_wrap);
		wrap.addView(glView);

		AppConfig.init(this, false);
		PromptManager.init(this);
		LaunchHelper.onLaunch(this);
	}
	
	
	/**
	 * currentState is read once so a switch on another thread cannot change it mid-frame. A null
	 * state draws nothing. Opaque states are only drawn; the others begin a frame, then run
	 * beforeDraw, update and draw in that order.
	 */
	@Override
	public void onDrawFrame(final GL10 gl) {

		/*---------------Main Rendering------------------*/

		final GameState state	= currentState;
		if (state == null) {

			return;
		}

		tick();

		// The depth buffer is cleared every frame; the colour buffer is left to the states.
		renderer.gl.glClearDepthf(1.0f);
		renderer.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		
		//Set transformation for render objects
		renderer.setViewport(ScreenSize.width, ScreenSize.height);

        if (state.isOpaque()) {
			//For opaque states use old method.
			state.draw(renderer);
		} else {
			renderer.beginFrame(gameEngine, gl);
			state.beforeDraw(gameEngine);
			state.update(gameEngine);
			state.draw(renderer);
		}

    }

    /**
     * Banner stream created in addKyView; onClosedAd marks it closed.
     */
    private AdViewStream adStream;

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		// The GL handle is stored on the renderer each time it can change, here and in
		// onSurfaceCreated.
		renderer.gl = gl;
		renderer.resize(gl, width, height);
		
		ScreenInfo.setSize(width, height);
		
		

		// Rescales touch mapping to the surface's actual pixel size.
		scaleX = (float) width / ScreenInfo.width;
		scaleY = (float) height / ScreenInfo.height;

	}
	
	/** Setup for GameEngine */

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {

		renderer.gl = gl;
		renderer.create(gl, ScreenSize.width, ScreenSize.height);
		
		prepareMode(78); // loading
		
		setupState(gl);

	}

	

	
	/**
	 * The loading state is given the state to return to, or the menu if none resolves, then loads
	 * its resources with this GL context before it becomes current.
	 */
	private synchronized void setupState(final GL10 gl) {
		GameState target = resolveState(currentState);

		loadingState.setTarget(target == null ? menuState : target);
		loadingState.load(gl, getResources());
		currentState = loadingState;
	
	}
	
	/**
	 * Like findNextState, except that a pause state is kept as the target itself, so a game that
	 * was paused stays paused after a reload.
	 */
	private GameState resolveState(GameState current) {
		if (current == null) {
			return menuState;
		}
		if (isOverlayState(current.id) || current.id == 77) {
			return current;
		}
		return findNextState(current);
	}
	
	/**
	 * Peels off overlays to find the state underneath. Loading over pause over classic recurses
	 * once and returns classic; any chain that does not end in a listed state gives the menu.
	 */
	private GameState findNextState(final GameState current) {
		if (current == null) {
			return menuState;
		}
		if (isOverlayState(current.id)) {
			return current;
		}
		final GameState base	= ((OverlayState) current).getBaseState();
		switch (current.id) {
		case 77: // pause
			if (base != null && isOverlayState(base.id)) {
				return base;
			}
			return menuState;
		case 78: // loading
			if (base == null) {
				return menuState;
			}
			if (isOverlayState(base.id)) {
				return base;
			}
			if (base.id == 77) {
				return findNextState(base);
			}
			return menuState;
		default:
			return menuState;
		}
	}

	@Override
	public void onClosedAd() {
		adStream.setClosed(true);
	}
	/** Handle touch event after the creation of GL View. */

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		
		final GameState state	= currentState;
		if (state == null || isOverlayState(state.id)) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				touchX = event.getX() / scaleX - halfWidth;
				touchY = -event.getY() / scaleY + halfHeight;
				if (state != null) {
					state.onTouch(touchX, touchY, 0);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				handleSwipe(event.getX() / scaleX - halfWidth, -event.getY() / scaleY + halfHeight);
				if (state != null) {
					state.onTouch(touchX, touchY, 2);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				
				touchX = event.getX() / scaleX - halfWidth;
				touchY = -event.getY() / scaleY + halfHeight;
				if (state != null) {
					state.onTouch(touchX, touchY, 1);
				}
				break;
			default:
				break;
			}
			return true;
		}
		touchX = event.getX() / scaleX - halfWidth;
		touchY = -event.getY() / scaleY + halfHeight;
		return true;
	}
	
	/**
	 * Moves shorter than 8 units are dropped without updating the last point, so small moves add
	 * up. Under 20 units the direction resets. Otherwise the sound depends on speed and turn: dx
	 * 30, dy 40 gives d 50, which plays 9 on a turn sharper than 60 degrees, 7 on a fresh straight
	 * swipe, and nothing while a swipe continues straight. Above 60 units, 10 or 8 play instead.
	 */
	public synchronized void handleSwipe(float x, float y) {
		//Determine whether the given point is legal.
		final float dx = x - touchX;
		final float dy = y - touchY;
		final double ds = distanceSquared(dx, dy);
		if (ds < 8 * 8) {
			//Ignore too close points.
			return;
		}
		final double d = Math.sqrt(ds);
		final double angle = MathUtil.angleOf(d, dx, dy);
		int soundId = -1;
		if (d < 20) {
			//Has entered center, reset angle.
			inSwipe = false;
			lastAngle = angle;
		} else {
			final double da = MathUtil.angleDelta(angle, lastAngle);
			if (!inSwipe) {
				if (Math.abs(da) > angleThreshold) {
					//Sharp change of direction: slash sound.
					if (d > 60) {
						soundId = 10;
					} else {
						soundId = 9;
					}
				} else {
					//Just swipe
					if (d > 60) {
						soundId	= 8;
					} else {
						soundId = 7;
					}
				}
			} else if (Math.abs(da) > angleThreshold) {
				if (d > 60) {
					soundId = 10;
				} else {
					soundId = 9;
				}
			}
			inSwipe = true;
			lastAngle = angle;
		}
		
		if (soundId != -1) {
			// Sound is muted while the ball world is locked, but the slash effect below still
			// spawns.
			if (!gameEngine.ballWorld.locked) {
				soundPlayer.playSound(soundId);
			}
		}

		gameEngine.spawnEffect(x, y, (float) d, dx, dy,
                (float) Math.toDegrees(angle), (float) angle);
		
		touchX = x;
		touchY = y;
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (gameEngine != null) {
			gameEngine.reset();
		}

		//Release the shared sound resources.
		SoundFactory.release();
	}

	/**
	 * Pause panel buttons. Menu exits the paused game and enters the menu; the later switchState
	 * then sees the same id and only posts the menu layout. Resume re-enters the game without a
	 * reset. Retry exits, resets and enters it again. Share returns early; every other click falls
	 * through to hide the pause panel, resume sound and restart continuous rendering.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		case R.id.pauseview_menu:
				GameState next = findNextState(pauseState);

                next.exit();

                menuState.reset();
                menuState.enter();

                synchronized (stateLock) {
                	currentState = menuState;
                }

                switchState(menuState);
            break;
		case R.id.pauseview_resume:

				GameState resume = findNextState(pauseState);
				
                resume.enter();

                synchronized (stateLock) {
                	currentState = resume;
                }

                switchState(resume);

            break;
		case R.id.pauseview_retry:
                GameState retry = findNextState(pauseState);
                retry.exit();
                retry.reset();
                retry.enter();
                synchronized (stateLock) {
                	currentState = retry;
                }
                switchState(retry);
            break;

		case R.id.share_bt:
			shareScore();
			return;
		}
		hidePauseView();
		soundPlayer.resume();

		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {


		// Menu and search keys are consumed. Back exits from the menu, does nothing on pause,
		// pauses a game in play, and leaves score or bonus for the menu; any other case goes to
		// the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			//Eat up 'Menu' key
			return true;

		case KeyEvent.KEYCODE_BACK:
			final GameState state = currentState;
			if (state != null) {

				switch (state.id) {
				case 80: // menu
					exitGame();

					break;
				case 77: // pause
					return true;
				case 81: // classic
				case 79: // task
				case 82: // zen
				case 83: // pipeline

					
					pauseAndShowMenu();

					
					return true;

				case 84: // score

					switchState(menuState);

					return true;
				case 85: // bonus
					
					switchState(menuState);

					return true;
				}
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* **************************** *
	 * Responses to system events.  *
	 * **************************** */
	
	/** Pause when lost focus */
	@Override
	protected void onPause() {
		
		// Rendering is slowed first so no frame draws a game mid-pause. The game is paused and the
		// sound player released after the username field has lost focus.
		super.onPause();
		
		//Pause glView immediately.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		//Hide the prompt sub pane
		if (scoreState == currentState) {
			usernameEdit.clearFocus();
		}

		//Pause current game
		pauseGame();
		
		onPauseExtra();
		soundPlayer.release();
	}
	
	/** Restore the current state when coming back to the foreground. */
	@Override
	protected void onResume() {
		// prepareState resets menu, score or bonus, and prepareMode re-applies the layout, which
		// shows the pause panel if pauseGame switched to it.
		super.onResume();

		final GameState state = currentState;
		if (state != null) {
			prepareState(state);
			prepareMode(state.id);
		}
			
			
		soundPlayer.resume();
		
		//Switch GLView to active mode.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	public void openMoreApps() {
		MoreApps.open(this, AppConfig.moreAppsUrl);
	}
}
