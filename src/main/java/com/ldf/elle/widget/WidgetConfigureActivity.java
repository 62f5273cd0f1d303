package com.ldf.elle.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.RubriquesWidgetAdapter;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;

import java.util.List;

public class WidgetConfigureActivity extends MasterFragmentActivity
{
	private RubriquesWidgetAdapter adapter;
	int mAppWidgetId;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.setDesactivatePub(true);
	    super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_widget_configure);
		
		this.init();
	}
	
	private void init()
	{
		DataManager.getInstance(this).getMenuCache(false);
		
		final SharedPreferences prefs = this.getSharedPreferences("Widget", Context.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();

		AppWidgetManager.getInstance(this);

		// Without extras, mAppWidgetId keeps its default 0, the same value as
		// INVALID_APPWIDGET_ID.
		if (extras != null)
			this.mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

		this.listview = (ListView) findViewById(R.id.listview);
		List<HideMenuItem> listItem = DataManager.getInstance(this).getListMenu();
		HideMenuItem home = null;
		// If several entries match, the last one wins.
		for (int i = 0; i < listItem.size(); i++)
		{
			if (listItem.get(i).getUrl().equals("elle://home"))
			{
				home = listItem.get(i);
			}
		}
		if (home != null)
		{
			this.adapter = new RubriquesWidgetAdapter(this, home.getSubList());
			this.listview.setAdapter(adapter);
			this.listview.setOnItemClickListener( new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
				{
					SharedPreferences.Editor editor = prefs.edit();
					HideMenuItem item = (HideMenuItem) arg0.getItemAtPosition(position);
					// UpdateWidgetService and StackRemoteViewsFactory split this value on "&&" and
					// take index 0 as the title and index 1 as the URL.
					editor.putString(mAppWidgetId + "", item.getTitle() + "&&" + item.getUrl());
					editor.apply();

					Intent svcIntent = new Intent(getApplicationContext(), UpdateWidgetService.class);
					svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					// The id extra makes the service draw only this widget and wait for its fetch.
					startService(svcIntent);

					Intent resultValue = new Intent();
					resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
					// RESULT_OK tells the host to keep the widget; RESULT_CANCELED in
					// onBackPressed makes it drop the widget.
					setResult(RESULT_OK, resultValue);
					finish();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed()
	{
        setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
