/*
 * Each method forwards to the matching chrono call on the VotingApplication singleton, so
 * VotingChrono keeps no state of its own. Every caller shares the one instance from getInstance.
 */
package com.ldf.lamosel.c;

import android.app.Activity;

import com.ldf.lamosel.voting.VotingApplication;

/**
 * The monthly vote's chrono as the newer builds call it: start(activity) starts it,
 * pause(activity) pauses it, restart() restarts it, stop(activity) stops it.
 */
public class VotingChrono {
	private static final VotingChrono instance = new VotingChrono();

	public static VotingChrono getInstance() {
		return instance;
	}

	public void start(Activity activity) {
		VotingApplication.getInstance().startChrono(activity);
	}

	/**
	 * Forwards with no activity, since restartChrono takes none.
	 */
	public void restart() {
		VotingApplication.getInstance().restartChrono();
	}

	public void pause(Activity activity) {
		VotingApplication.getInstance().pauseChrono(activity);
	}

	public void stop(Activity activity) {
		VotingApplication.getInstance().stopChrono();
	}
}
