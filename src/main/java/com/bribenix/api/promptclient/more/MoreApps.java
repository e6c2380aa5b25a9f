package com.bribenix.api.promptclient.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page of more games
 */
public class MoreApps {
	public static void open(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
