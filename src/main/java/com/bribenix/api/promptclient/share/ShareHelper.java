/*
 * Builds a plain-text send intent carrying the given text and starts it through a system chooser
 * titled with the prompt_share string.
 */
package com.bribenix.api.promptclient.share;

import android.content.Context;
import android.content.Intent;

import com.bribenix.fruit.R;

/**
 * Sends a text through the apps the player chooses
 */
public class ShareHelper {
	public static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.prompt_share)));
	}
}
