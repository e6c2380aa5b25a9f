/*
 * List adapter that fills one row per Achievement with its title and a locked or unlocked label,
 * reusing the recycled row view when the list offers one.
 */
package com.bribenix.api.scoreclient.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bribenix.api.scoreclient.model.Achievement;
import com.bribenix.fruit.R;

import java.util.List;

/**
 * Achievement rows: title and whether it is unlocked
 */
class AchievementAdapter extends ArrayAdapter<Achievement> {
	private final int resource;

	AchievementAdapter(AchievementListActivity activity, Context context, int resource, List<Achievement> items) {
		super(context, resource, items);
		// The layout id is kept so getView can inflate new rows with it.
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given; otherwise inflates the constructor's layout without
		// attaching it to parent, since the list adds the row itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		Achievement item = getItem(position);
		((TextView) row.findViewById(R.id.achievement_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.achievement_state))
				.setText(item.isUnlocked() ? R.string.achievement_unlocked : R.string.achievement_locked);
		return row;
	}
}
