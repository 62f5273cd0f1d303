/*
 * Hands the widget's collection view a StackRemoteViewsFactory built from the application context
 * and the binding intent, whose widget-id extra picks the rows.
 */
package com.ldf.elle.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

@SuppressLint("NewApi")
public class ListWidgetService extends RemoteViewsService
{
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{
		return new StackRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
