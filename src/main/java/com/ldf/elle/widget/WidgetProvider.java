/*
 * Receives the widget's broadcasts. Row and header clicks open an activity through an Intent whose
 * data is the chosen URL. Refresh clicks restart UpdateWidgetService for one widget, and update
 * requests start it for all widgets. Deleting widgets removes their saved entries from the
 * "Widget" preferences.
 */
package com.ldf.elle.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class WidgetProvider extends AppWidgetProvider
{
	public static final String CLICK_ACTION_ITEM = "com.ldf.elle.view.ACTION_ITEM";
	public static final String CLICK_ACTION_REFRESH = "com.ldf.elle.view.ACTION_REFRESH";
	public final static String CLICK_ACTION_HEADER = "com.ldf.elle.view.ACTION_HEADER";

	public WidgetProvider()
	{
	}

	@Override
	public void onEnabled(Context context)
	{
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		SharedPreferences prefs = context.getSharedPreferences("Widget", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < appWidgetIds.length; i++)
		{
			// Removes the entry keyed by each deleted id, so the services skip it.
			editor.remove(appWidgetIds[i] + "");
		}
		editor.apply();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The superclass dispatches the standard widget actions to onUpdate, onDeleted and the
		// rest; the checks below handle the three custom actions.
		super.onReceive(context, intent);
		String action = intent.getAction();
		Intent i;
		if (action.equals(CLICK_ACTION_ITEM))
		{
			// No component is set, so the activity is resolved from the URL data alone; articleId
			// identifies the tapped article.
			i = new Intent().setData(Uri.parse(intent.getStringExtra("url"))).
                    putExtra("articleId", intent.getStringExtra("articleId")).
                    putExtra("title", intent.getStringExtra("title"));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK is required to start an activity from a receiver's context.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (action.equals(CLICK_ACTION_REFRESH))
		{
			// The id comes from the refresh intent built in UpdateWidgetService.refreshView.
			int mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent svcIntent = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			context.startService(svcIntent);
		} else if (action.equals(CLICK_ACTION_HEADER))
		{
			i = new Intent().setData(Uri.parse(intent.getStringExtra("url"))).
                    putExtra("title", intent.getStringExtra("title"));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final Intent updateService = new Intent(context.getApplicationContext(), UpdateWidgetService.class);
		// No widget id extra is added, so the service redraws every widget.
		context.startService(updateService);
	}
}
