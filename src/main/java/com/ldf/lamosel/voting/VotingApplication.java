/*
 * Sums the app's foreground time per calendar month in private preferences through one
 * process-wide instance, and broadcasts the vote request once the month's total reaches the
 * configured delay. startChrono must come first because it stores the application context. After
 * that, pauseChrono closes the running span, saves the total and may broadcast; restartChrono
 * opens a new span and stopChrono discards it. The methods are synchronized on the instance, so
 * one span is never closed twice.
 */
package com.ldf.lamosel.voting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ldf.lamosel.R;

import java.util.Calendar;

/**
 * The monthly vote's chrono: counts the time the app is in use (started at launch, paused when
 * the app goes to the background, restarted when it comes back). Once the use of the month passes
 * lamosel_voting_delay_seconds, it broadcasts "<package>app_voting" (which the app's main screen
 * answers with its vote dialog), at most once a month.
 */
public class VotingApplication {
	private static final VotingApplication instance = new VotingApplication();
	private static final String PREFS = "lamosel_voting";

	private Context app;
	/**
	 * -1 marks that no span is running, so a second pause without a restart adds nothing.
	 */
	private long startedAt = -1;

	public static VotingApplication getInstance() {
		return instance;
	}

	public synchronized void startChrono(Activity activity) {
		app = activity.getApplicationContext();
		startedAt = System.currentTimeMillis();
	}

	public synchronized void pauseChrono(Context context) {
		if (app == null) app = context.getApplicationContext();
		if (startedAt < 0) return;
		SharedPreferences p = prefs();
		String month = month();
		// A stored month other than the current one restarts the total at zero, so time never
		// carries over into a new month.
		long used = month.equals(p.getString("month", "")) ? p.getLong("used", 0) : 0;
		used += System.currentTimeMillis() - startedAt;
		startedAt = -1;
		p.edit().putString("month", month).putLong("used", used).apply();
		long delay = app.getResources().getInteger(R.integer.lamosel_voting_delay_seconds) * 1000L;
		// "asked" holds the month already broadcast, which keeps the broadcast to once a month
		// although every pause reaches this check.
		if (used >= delay && !month.equals(p.getString("asked", ""))) {
			p.edit().putString("asked", month).apply();
			app.sendBroadcast(new Intent(app.getPackageName() + "app_voting"));
		}
	}

	public synchronized void restartChrono() {
		if (app != null && startedAt < 0) startedAt = System.currentTimeMillis();
	}

	/** Stops counting without adding the running time (the app is closing). */
	public synchronized void stopChrono() {
		startedAt = -1;
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String month() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1; the key is year and month joined by a
		// dash, without padding.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
	}
}
