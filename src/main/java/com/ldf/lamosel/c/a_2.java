package com.ldf.lamosel.c;

import android.app.Activity;

import com.ldf.lamosel.voting.VotingApplication;

/**
 * The monthly vote's chrono under the name the newer builds call it by (an obfuscated name):
 * b(activity) starts it, c(activity) pauses it, b() restarts it, d(activity) stops it.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public void b(Activity activity) {
		VotingApplication.getInstance().startChrono(activity);
	}

	public void b() {
		VotingApplication.getInstance().restartChrono();
	}

	public void c(Activity activity) {
		VotingApplication.getInstance().pauseChrono(activity);
	}

	public void d(Activity activity) {
		VotingApplication.getInstance().stopChrono();
	}
}
