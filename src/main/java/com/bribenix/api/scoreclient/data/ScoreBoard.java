package com.bribenix.api.scoreclient.data;

import android.content.Context;
import android.database.Cursor;

import com.bribenix.api.scoreclient.model.RankedName;
import com.bribenix.api.scoreclient.model.ScoreInfo;
import com.bribenix.api.scoreclient.provider.ScoreContract;
import com.bribenix.api.scoreclient.ui.ScoreEnvironment;
import com.bribenix.fruit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Local scores and the score server's daily board
 */
public class ScoreBoard {
	/**
	 * Result codes: done, server not reached, client too old for the server
	 */
	public static final int OK = 0, ERROR = 1, TOO_OLD = 2;

	/**
	 * Protocol version this client sends
	 */
	static final int VERSION = 1;

	private final Context context;
	private List<ScoreInfo> rows = new ArrayList<ScoreInfo>();
	private int offset, totalCount;
	private ScoreInfo myScore;

	public ScoreBoard(Context context) {
		this.context = context;
	}

	/**
	 * @return Rows of the last daily page, never null
	 */
	public List getRows() {
		return rows;
	}

	public int getOffset() {
		return offset;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @return The player's daily rank and score, or null when there is none
	 */
	public ScoreInfo getMyScore() {
		return myScore;
	}

	/**
	 * @return 0: integer scores
	 */
	public int getFormat() {
		return 0;
	}

	/**
	 * @return The game modes, index order = mode index
	 */
	public List getModes() {
		String[] names = context.getResources().getStringArray(R.array.mode_names);
		List<RankedName> modes = new ArrayList<RankedName>();
		for (int i = 0; i < names.length; i++) {
			modes.add(new RankedName(i, names[i]));
		}
		return modes;
	}

	/**
	 * @return This device's scores of the mode, best first
	 */
	public List getLocalScores(int mode) {
		List<ScoreInfo> list = new ArrayList<ScoreInfo>();
		Cursor cursor = context.getContentResolver().query(ScoreContract.CONTENT_URI,
				new String[] {ScoreContract.NAME, ScoreContract.SCORE}, ScoreContract.MODE + " = ?",
				new String[] {String.valueOf(mode)}, ScoreContract.SCORE + " DESC");
		while (cursor.moveToNext()) {
			ScoreInfo info = new ScoreInfo(cursor.getInt(1), 0, cursor.getString(0));
			info.setRank(list.size() + 1);
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Load a page of today's board
	 * @param showMe True for the page around the player's own rank
	 * @return Result code
	 */
	public int fetchScores(int mode, int offset, int limit, boolean showMe, int unused) {
		String name = ScoreEnvironment.getInstance().getPlayerName();
		List<String> lines = new ArrayList<String>();
		int result = call("scores", "mode=" + mode + "&offset=" + offset + "&limit=" + limit
				+ "&showme=" + (showMe ? 1 : 0) + "&name=" + encode(name), false, lines);
		if (result == OK) {
			// total offset myRank myScore, then one "rank score name" line per row
			String[] head = lines.get(0).split(" ");
			List<ScoreInfo> page = new ArrayList<ScoreInfo>();
			for (String line : lines.subList(1, lines.size())) {
				String[] fields = line.split(" ", 3);
				ScoreInfo info = new ScoreInfo(Integer.parseInt(fields[1]), 0, fields[2]);
				info.setRank(Integer.parseInt(fields[0]));
				page.add(info);
			}
			myScore = null;
			if (!head[2].equals("0")) {
				myScore = new ScoreInfo(Integer.parseInt(head[3]), 0, name);
				myScore.setRank(Integer.parseInt(head[2]));
			}
			totalCount = Integer.parseInt(head[0]);
			this.offset = Integer.parseInt(head[1]);
			rows = page;
		}
		return result;
	}

	/**
	 * Send a score to today's board
	 * @return Result code
	 */
	public int submitScore(String name, int mode, double score, String hash) {
		return call("submit", "name=" + encode(name) + "&mode=" + mode + "&score=" + (int) score
				+ "&hash=" + encode(hash), true, new ArrayList<String>());
	}

	private static String encode(String text) {
		try {
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ask the score server: the parameters go in the query (GET) or the form body (POST)
	 */
	private int call(String path, String params, boolean post, List<String> lines) {
		params = "version=" + VERSION + "&" + params;
		try {
			String url = ScoreEnvironment.getInstance().serverUrl + path;
			HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + params).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() == 426) {
				return TOO_OLD;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line);
			}
			in.close();
			return OK;
		} catch (IOException e) {
			return ERROR;
		}
	}
}
