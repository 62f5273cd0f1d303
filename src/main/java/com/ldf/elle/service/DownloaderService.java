package com.ldf.elle.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.format.DateFormat;

import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.ApiManager;
import com.ldf.elle.manager.DataManager;

import java.util.Calendar;
import java.util.List;

public class DownloaderService extends IntentService {

	private Context mContext;

	public DownloaderService() {
		super("ElleDownloaderService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Lowers this worker thread's priority so the download does not compete with foreground
		// work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		mContext = getApplicationContext();

		// Captured once, before any network work, and used both for the log timestamp and for
		// scheduling the next run.
		Calendar c = Calendar.getInstance();

		if (ApiManager.isOnline(mContext)) {

			DataManager.getInstance(mContext).getMenuCache(false);

			List<HideMenuItem> list = DataManager.getInstance(mContext)
					.getListMenu();

			HideMenuItem homeItem = null;
			// If several items match, the last one wins.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getUrl().equals("elle://home")) {
					homeItem = list.get(i);
				}
			}
			if (homeItem != null) {
				List<HideMenuItem> listCats = homeItem.getSubList();

				String log = "\n\n--START-- "
						+ DateFormat.format(
								"dd/MM/yyyy kk'h'mm", c).toString();
				
				for (int i = 0; i < listCats.size(); i++) {
					String url = listCats.get(i).getUrl();
					String customId = listCats.get(i).getCustomId();
					DataManager.getInstance(mContext)
							.launchRubriqueGetting(url, customId, false);
					log += "\n" + url;
				}
				
				log += "\n--END--";

				if (listCats.size() != 0) {
				}
			}
		}

		// Runs on every path, so the next run is scheduled even when the device is offline.
		DataManager.getInstance(mContext).configureNextServiceIfNeeded(this, c);
	}
}
