package com.bribenix.api.promptclient.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.bribenix.api.promptclient.share.ShareHelper;
import com.bribenix.fruit.R;

/**
 * Offers a text to share after a run
 */
public class PromptManager {
	private static Dialog showing;

	/**
	 * A new screen starts without the prompt an earlier one may have left open
	 */
	public static void init(Activity activity) {
		if (showing != null && showing.isShowing()) {
			showing.dismiss();
		}
		showing = null;
	}

	/**
	 * Show the text in a dialog whose positive button shares it
	 * @param cancelable Whether the back key closes the dialog
	 */
	public static void show(final Activity activity, boolean cancelable, final String text) {
		showing = new AlertDialog.Builder(activity)
				.setMessage(text)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.prompt_share, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ShareHelper.share(activity, text);
					}
				})
				.setNegativeButton(R.string.ok, null)
				.show();
	}
}
