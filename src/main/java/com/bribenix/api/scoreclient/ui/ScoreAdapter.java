/*
 * List adapter that renders each ScoreInfo row as rank, name and score, reading the activity's
 * scoreFormat to decide how the score is printed.
 */
package com.bribenix.api.scoreclient.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bribenix.api.scoreclient.model.ScoreInfo;
import com.bribenix.fruit.R;

import java.util.List;

/**
 * Score rows: rank, name, score
 */
class ScoreAdapter extends ArrayAdapter<ScoreInfo> {
	private final HighScoresActivity activity;
	private final int resource;

	ScoreAdapter(HighScoresActivity activity, Context context, int resource, List<ScoreInfo> rows) {
		super(context, resource, rows);
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when offered, otherwise inflates the layout given at
		// construction without attaching it to parent.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		// Format 1 prints the score exactly as getScore returns it; any other format casts it to
		// int first, so a score of 12.7 shows as 12.
		ScoreInfo info = getItem(position);
		((TextView) row.findViewById(R.id.score_rank)).setText(String.valueOf(info.getRank()));
		((TextView) row.findViewById(R.id.score_name)).setText(info.getName());
		// Format 1 shows the score with decimals
		((TextView) row.findViewById(R.id.score_value)).setText(activity.scoreFormat == 1
				? String.valueOf(info.getScore()) : String.valueOf((int) info.getScore()));
		return row;
	}
}
