/*
 * Supplies the rows for one widget's list. onDataSetChanged reads the widget's saved "title&&url"
 * entry from the "Widget" preferences, starts a fetch for that URL and copies the list DataManager
 * holds for it. getViewAt fills each row with the title, a relative date, an optional capitalised
 * rubrique and a fill-in click intent. It then posts an image load to the main thread and polls a
 * per-position flag until the callback sets it. The fields mBitmap and flags are shared between
 * the calling thread and that callback, and item must be set by onDataSetChanged before getViewAt
 * runs.
 */
package com.ldf.elle.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.a.a.a.u;
import com.a.a.a.v;
import com.android.volley.VolleyError;
import com.ldf.elle.R;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
	Context mContext;

	/**
	 * Null until onDataSetChanged finds a saved entry, so getCount reports 0 before that.
	 */
	List<GlobalItem> mCursor;
	private HideMenuItem item;
	/**
	 * Reference time in milliseconds for the relative date text, refreshed in onCreate and on each
	 * data change.
	 */
	private long now;
	private int mAppWidgetId;
	Handler handler = new Handler(Looper.getMainLooper());
	Bitmap mBitmap;
	/**
	 * Per-position completion flag: getViewAt sets it false before posting the image load, and the
	 * callback sets it true on error or on a response with content.
	 */
	SparseArray<Boolean> flags = new SparseArray<>();

	public StackRemoteViewsFactory(Context ctxt, Intent intent)
	{
		this.mContext = ctxt;
		DataManager.initImageLoaderIfNeeded(mContext);
		this.mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	public int getCount()
	{
		return this.mCursor == null ? 0 : this.mCursor.size();
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, and hasStableIds reports true.
		return position;
	}

	public RemoteViews getLoadingView()
	{
		// Returning null lets the host show its default loading view.
		return null;
	}

	public RemoteViews getViewAt(final int position)
	{
		RemoteViews row = new RemoteViews(this.mContext.getPackageName(), R.layout.item_widget);
		row.setTextViewText(R.id.titre_widget, this.mCursor.get(position).getTitle());
		row.setTextViewText(R.id.date_widget, this.mCursor.get(position).getSmartDateString(now).toLowerCase());

		if (this.item.getUrl().equals("elle://alaune"))
		{
			String rubrique = this.mCursor.get(position).getRubrique();

			if (rubrique != null && rubrique.length() > 0)
			{
				// First letter upper case and the rest lower: "MODE" becomes "Mode", and a
				// one-character "x" becomes "X" because substring(1) is empty.
				rubrique = rubrique.toUpperCase().substring(0, 1) + rubrique.toLowerCase().substring(1);
				row.setTextViewText(R.id.sousrubrique_widget, rubrique);
			}
		}

		// These extras are merged into the list's pending intent template set in
		// UpdateWidgetService, so WidgetProvider receives url, articleId and title on a row click.
		Intent clickIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", this.item.getUrl());
		bundle.putString("articleId", this.mCursor.get(position).getCoid());
		bundle.putString("title", this.item.getTitle());
		clickIntent.putExtras(bundle);
		row.setOnClickFillInIntent(R.id.item_widget_layout, clickIntent);

		// Cleared before the load is posted, so the wait below lasts until this call's callback
		// runs.
		flags.put(position, false);
		row.setImageViewBitmap(R.id.image_widget, null);
		final int pos = position;
		// Posted to the main looper, so the load runs apart from the thread that calls getViewAt
		// and waits below.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The image URL is sized through Utils.urlImgDip for an 85 by 60 slot.
				DataManager.getInstance(mContext).loadCallBackImage(Utils.urlImgDip(85, 60, mCursor.get(pos).getImgLandscape(), mContext), new v()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						mBitmap = null;
						flags.put(pos, true);
					}

					@Override
					public void onResponse(u response, boolean isInitial)
					{
						// A response without content leaves the flag false, so the wait keeps
						// polling until a later response or an error sets it.
						if (response.b() != null)
						{
							mBitmap = response.b();
							flags.put(pos, true);
						}
					}
				});
			}
		});

		// Block until the image callback on the main thread has finished
		while (!flags.get(position))
		{
			try
			{
				Thread.sleep(200);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		// Reset so the flag is false again before the next call for this position.
		flags.put(position, false);

		if (mBitmap != null)
		{
			row.setImageViewBitmap(R.id.image_widget, mBitmap);
		} else
		{
			row.setImageViewBitmap(R.id.image_widget, null);
		}
		// Cleared so the next row cannot pick up this row's image.
		mBitmap = null;

		return row;
	}

	public int getViewTypeCount()
	{
		return 2;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	public void onCreate()
	{
		this.now = new Date().getTime();
	}

	public void onDataSetChanged()
	{
		this.now = new Date().getTime();

		SharedPreferences prefs = this.mContext.getSharedPreferences("Widget", Context.MODE_PRIVATE);
		// The key is the widget id as a string; WidgetConfigureActivity stores the value as
		// "title&&url".
		String value = prefs.getString(this.mAppWidgetId + "", null);

		if (value != null)
		{
			this.item = new HideMenuItem();
			this.item.setTitle(value.split("&&")[0]);
			this.item.setUrl(value.split("&&")[1]);

			DataManager.getInstance(mContext).launchRubriqueGetting(this.item.getUrl(), this.item.getCustomId(), 0, true, true);

			// A new ArrayList, so later additions or removals in DataManager's list don't change
			// the rows being drawn.
			this.mCursor = new ArrayList<>(DataManager.getInstance(mContext).getList(this.item.getUrl()));
		}
	}

	public void onDestroy()
	{
	}
}
