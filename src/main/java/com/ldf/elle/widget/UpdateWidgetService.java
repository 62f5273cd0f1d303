/*
 * Builds each configured widget's RemoteViews from its "title&&url" entry in the "Widget"
 * preferences: a header title, a list adapter bound to ListWidgetService, and item, header and
 * refresh click broadcasts to WidgetProvider. When started with a widget id, it handles only that
 * widget. In that case it registers a local receiver for the three rubric notifications of the
 * widget's URL and starts a fetch; when any of them arrives, the receiver reloads every widget's
 * list and stops the service. When started without an id, it redraws all widgets. If there is more
 * than one, it reloads their lists at once and stops; if exactly one widget exists, it takes the
 * single-widget path.
 */
package com.ldf.elle.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import com.ldf.elle.R;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;

public class UpdateWidgetService extends Service
{
	/**
	 * Set in onStart and read later by the receiver, so the receiver relies on onStart having run
	 * first.
	 */
	ComponentName thisWidget;
	AppWidgetManager appWidgetManager;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// The receiver is registered only on the single-widget path, so this can run for one
			// never registered; any exception is ignored.
			LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(this.receiver);
		} catch (Exception e)
		{
		}
	}

	@Override
	public void onStart(Intent intent, int startId)
	{

		this.appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		this.thisWidget = new ComponentName(getApplicationContext(), WidgetProvider.class);
		int[] allWidgetIds = this.appWidgetManager.getAppWidgetIds(this.thisWidget);
		// 0 means no id. INVALID_APPWIDGET_ID is also 0, so a null intent and a missing extra both
		// lead to all widgets.
		int mAppWidgetId = 0;

		if (intent != null)
		{
			mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (mAppWidgetId != 0)
		{
			allWidgetIds = new int[]{mAppWidgetId};
		}

		for (int id : allWidgetIds)
		{
			SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("Widget", Context.MODE_PRIVATE);
			String value = prefs.getString(id + "", null);

			// Ids without a saved entry, such as widgets not yet configured, are skipped.
			if (value != null)
			{
				HideMenuItem item = new HideMenuItem();
				item.setTitle(value.split("&&")[0]);
				item.setUrl(value.split("&&")[1]);

				this.refreshView(item, id);

				// The length is 1 only for a single requested id or when just one widget exists;
				// the service then waits for the fetch outcome instead of stopping here.
				if (allWidgetIds.length == 1)
				{
					// Registered before the fetch is launched, so an action sent during or right
					// after the launch is still caught.
					this.registerReceiver(item);
					DataManager.getInstance(this.getApplicationContext()).launchRubriqueGetting(item.getUrl(), item.getCustomId());
				}
			}
		}

		if (allWidgetIds.length > 1)
		{
			// Asks every widget's list to run its factory's onDataSetChanged again.
			this.appWidgetManager.notifyAppWidgetViewDataChanged(this.appWidgetManager.getAppWidgetIds(this.thisWidget), R.id.listewidget);
			this.stopSelf();
		}

		super.onStart(intent, startId);
	}

	private void refreshView(HideMenuItem item, int mAppWidgetId)
	{
		// Pushes a full RemoteViews for one widget; every click broadcast carries that widget's id
		// to WidgetProvider.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
		RemoteViews mView = new RemoteViews(this.getApplicationContext().getPackageName(), R.layout.generic_widget);

		mView.setTextViewText(R.id.header_widget, item.getTitle());
		mView.setEmptyView(R.id.listewidget, R.id.empty_widget);

		Intent svcIntent = new Intent(this.getApplicationContext(), ListWidgetService.class);
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		// Intent equality ignores extras, so using the intent's own URI as data keeps each
		// widget's adapter binding separate instead of shared.
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

		mView.setRemoteAdapter(mAppWidgetId, R.id.listewidget, svcIntent);

		Intent clickIntent = new Intent(this.getApplicationContext(), WidgetProvider.class);
		clickIntent.setAction(WidgetProvider.CLICK_ACTION_ITEM);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		// For the same reason, the data makes the PendingIntent for each widget distinct.
		clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// The header and refresh intents take their data from the item intent's URI
		final Intent itemClickIntent = clickIntent;

		// Template for row clicks; the fill-in intents from StackRemoteViewsFactory add url,
		// articleId and title.
		final PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mView.setPendingIntentTemplate(R.id.listewidget, clickPendingIntent);

		clickIntent = new Intent(this.getApplicationContext(), WidgetProvider.class);
		clickIntent.setAction(WidgetProvider.CLICK_ACTION_HEADER);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		clickIntent.putExtra("url", item.getUrl());
		clickIntent.putExtra("title", item.getTitle());
		clickIntent.setData(Uri.parse(itemClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// Request codes 0, 1 and 2 keep the three PendingIntents apart; FLAG_UPDATE_CURRENT
		// replaces the extras of an existing match, such as an earlier header URL.
		final PendingIntent clickPendingIntent2 = PendingIntent.getBroadcast(this.getApplicationContext(), 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mView.setOnClickPendingIntent(R.id.header_widget, clickPendingIntent2);

		clickIntent = new Intent(this.getApplicationContext(), WidgetProvider.class);
		clickIntent.setAction(WidgetProvider.CLICK_ACTION_REFRESH);
		clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		clickIntent.setData(Uri.parse(itemClickIntent.toUri(Intent.URI_INTENT_SCHEME)));

		final PendingIntent clickPendingIntent3 = PendingIntent.getBroadcast(this.getApplicationContext(), 2, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mView.setOnClickPendingIntent(R.id.refresh_widget, clickPendingIntent3);

		appWidgetManager.updateAppWidget(mAppWidgetId, mView);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Success, no change and error all reload the lists and end the service.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.listewidget);
			stopSelf();
		}
	};

	private void registerReceiver(HideMenuItem item)
	{
		IntentFilter filter = new IntentFilter();
		// The action names carry the URL, so only notifications about this widget's rubric match.
		filter.addAction("NOTIF_RUB_NO_CHANGE-" + item.getUrl());
		filter.addAction("NOTIF_RUB_OK-" + item.getUrl());
		filter.addAction("NOTIF_RUB_ERR-" + item.getUrl());
		LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(receiver, filter);
	}
}
