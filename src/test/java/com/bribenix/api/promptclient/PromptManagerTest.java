/*
 * Checks under Robolectric that the positive button of the dialog opened by PromptManager.show
 * starts a share chooser with the given text.
 */
package com.bribenix.api.promptclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bribenix.api.promptclient.prompt.PromptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptManagerTest {
	@Test
	public void positiveButtonSharesTheText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PromptManager.show(activity, true, "I scored 42");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any tasks the click posted to the main looper, so the started activity is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT, and the action and text are
		// checked on that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("I scored 42", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
