/*
 * Prepends one log text to the log string cached under ("com.ldf.elle.view", "log_bkg"), trims
 * older entries, and writes the result back.
 */
package com.ldf.elle.service;

import com.ldf.elle.manager.CacheManager;

class LogWriter implements Runnable {
	final DownloaderService service;
	final String log;

	LogWriter(DownloaderService service, String log) {
		this.service = service;
		this.log = log;
	}

	@Override
	public void run() {
		
		{

			String prev = (String) CacheManager.loadCacheObject(
					"com.ldf.elle.view", "log_bkg");

			if (prev == null)
				prev = "";

			// The newest text goes first, so cutting the string keeps the newest entries and drops
			// the oldest.
			String nl = log + prev;

			String[] arr = nl.split("--START--");

			// Keep only the most recent 99 log entries
			if (arr.length >= 100) {
				// The cut falls at the marker before arr[99], and everything from there onward is
				// dropped.
				int beginIndex = nl.indexOf("\n\n--START--" + arr[99]);

				nl = nl.substring(0, beginIndex);
			}

			CacheManager.createCacheObject(nl, "com.ldf.elle.view",
					"log_bkg");
		}
	}
}
