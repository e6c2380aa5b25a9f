package com.bribenix.game;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Writes an uncaught exception to a file in the app's files folder and hands it on to the previous
 * handler. The next install offers a stored report with ACTION_SEND under the subject, then
 * deletes it.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private final File file;
	private final Thread.UncaughtExceptionHandler previous;

	private CrashReporter(File file, Thread.UncaughtExceptionHandler previous) {
		this.file = file;
		this.previous = previous;
	}

	public static void install(Activity activity, String subject) {
		File file = new File(activity.getFilesDir(), "crash.txt");
		if (file.exists()) {
			try {
				String report = new String(Files.readAllBytes(file.toPath()), "UTF-8");
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, subject);
				send.putExtra(Intent.EXTRA_TEXT, report);
				activity.startActivity(Intent.createChooser(send, subject));
			} catch (IOException e) {
				e.printStackTrace();
			}
			file.delete();
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(file, current));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			error.printStackTrace(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, error);
		}
	}
}
