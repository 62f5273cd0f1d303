/*
 * Shows every astrological sign from DataManager in a three-column grid. The tapped sign's name
 * goes back to the caller as the "signeSelected" result extra, and the activity finishes. Side
 * padding is computed from the screen width to spread the columns evenly. The toolbar's up button
 * finishes without setting a result.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.HoroscopeSigneAdapter;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

public class HoroscopeTousSignesActivity extends MasterFragmentActivity
{

	private Toolbar toolBar;
	private GridView tousSigneGridView;

	private void initActionBar()
	{

		toolBar = (Toolbar) findViewById(R.id.action_toolbar);
		setSupportActionBar(toolBar);

		getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.title_actionbar, null),
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

		if(getSupportActionBar() != null && getSupportActionBar().getCustomView() != null)
		{
			getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title).setVisibility(View.VISIBLE);
			getSupportActionBar().getCustomView().findViewById(R.id.logo_elle).setVisibility(View.GONE);

			TextView titre = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
			String titreCustom = "HOROSCOPE";
			titre.setText(titreCustom.toUpperCase());
		}

		getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10, getResources()));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void initGridView()
	{

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int panelWidth = metrics.widthPixels;
		int nbColumn = 3;
		// The width left after three 85dp cells is split into (columns + 1) * 2 parts. For
		// example, a 1080 px screen where 85dp is 255 px gives (1080 - 765) / 8 = 39 px on each
		// side, with integer division dropping the fraction.
		int hPadding = (panelWidth - Utils.convertDpToPixel(85, getResources()) * nbColumn) / ((nbColumn + 1) * 2);

		// Top padding is 2dp before Honeycomb and 12dp from Honeycomb on; bottom padding is always
		// 12dp.
		int vPadding = Utils.convertDpToPixel(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 2 : 12, getResources());

		tousSigneGridView.setPadding(hPadding, vPadding, hPadding, Utils.convertDpToPixel(12, getResources()));
		// The adapter takes its sign list from DataManager through the application context.
		tousSigneGridView.setAdapter(new HoroscopeSigneAdapter(this, DataManager.getInstance(getApplicationContext()).getListSignes()));
		tousSigneGridView.setOnItemClickListener(onSigneSelected);

	}

	private AdapterView.OnItemClickListener onSigneSelected = new AdapterView.OnItemClickListener()
	{

		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			if(parent != null && parent.getAdapter() != null)
			{
				// Adapter items are SigneAstro instances; their name is turned into a String by
				// concatenation with an empty string.
				SigneAstro curSigne = (SigneAstro) parent.getAdapter().getItem(position);
				Intent resultIntent = new Intent().putExtra("signeSelected", "" + curSigne.getSigne());
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState)
	{

		// Set before super.onCreate so the base class sees it during its own onCreate.
		setDesactivateOverlay(true);
		super.onCreate(savedInstanceState);
		setNeedSearch(false);
		setContentView(R.layout.layout_tous_signes_horoscope);

		// The grid must be found before initGridView, which sets its padding, adapter and click
		// listener.
		tousSigneGridView = (GridView) findViewById(R.id.tousSignesGridView);

		initActionBar();
		initGridView();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean success = false;
		// Up finishes without calling setResult.
		if(item.getItemId() == android.R.id.home)
		{
			finish();
			success = true;
		}
		else
		{
			success = super.onOptionsItemSelected(item);
		}
		return success;
	}

	@Override protected void onPause()
	{

		super.onPause();
	}

	@Override protected void onResume()
	{

		super.onResume();
		// Each resume reports the "Horoscope" / "Liste" screen.
		TagHelper.getInstance(this).pushOpenScreen("Horoscope", "Liste", "2", null, null);
	}
}
