/*
 * Lets the user pick an astrological sign and toggle horoscope push alerts, both stored in the
 * "General" preferences. The sign is stored by name under "selectedSigne" and resolved to a
 * SigneAstro through DataManager's list on each read. As a result, the label, the dialog
 * preselection and the saved result all follow the stored value. Tapping the label opens
 * DialogSignesFragment, and selectSigne writes a new choice and refreshes the label. Save marks
 * "hasSettedSigne", returns the sign name as the "signeSelected" result extra, and finishes.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.dao.SigneAstro;
import com.ldf.elle.dialog.DialogSignesFragment;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class HoroscopeSettingsActivity extends MasterFragmentActivity
{

	DialogSignesFragment spinnerSignes;
	SwitchCompat switchAlerting;
	private Toolbar toolBar;

	/**
	 * The stored preference, not the switch's own state, decides the new value: if
	 * "isPushHoroscopeEnabled" is false, it is written as true and the switch is checked, and the
	 * reverse.
	 */
	private View.OnClickListener onSwitchClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{

			boolean isPushEnabled = Utils.getPrefBool(HoroscopeSettingsActivity.this, "General", "isPushHoroscopeEnabled",
					false);
			Utils.addPrefBool(HoroscopeSettingsActivity.this, "General", "isPushHoroscopeEnabled", !isPushEnabled);
			switchAlerting.setChecked(!isPushEnabled);

		}
	};
	private TextView signeChangeView;

	/**
	 * Returns null when the stored name is unset or empty, or when it is missing from
	 * DataManager's list.
	 */
	final SigneAstro getSelectedSigne()
	{

		String signeSaved = Utils.getPrefString(this, "General", "selectedSigne");
		if(signeSaved != null && !signeSaved.equals(""))
		{
			return getSigneById(signeSaved);
		}
		return null;

	}

	/**
	 * Linear search by sign name; the first match wins.
	 */
	private SigneAstro getSigneById(String s)
	{

		List<SigneAstro> listSignes = DataManager.getInstance(this).getListSignes();
		for(int i = 0; i < listSignes.size(); i++)
			if(listSignes.get(i).getSigne().equals(s))
			{
				return listSignes.get(i);
			}
		return null;

	}

	private void initActionBar()
	{

		toolBar = (Toolbar) findViewById(R.id.action_toolbar);
		setSupportActionBar(toolBar);

		// The custom title view is inflated without a parent and shows the title text instead of
		// the logo.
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
		// Unlike the sign list screen, this screen enables no home or up button.
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	private void initAlerting()
	{

		switchAlerting.setChecked(Utils.getPrefBool(this, "General", "isPushHoroscopeEnabled", false));
		switchAlerting.setOnClickListener(onSwitchClick);

	}

	private void initListeners()
	{

		signeChangeView.setOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick(View view)
			{

				// The dialog preselects the currently stored sign, or nothing when none is stored.
				spinnerSignes = DialogSignesFragment.newInstance("CHOIX DU SIGNE ASTRAL", getSelectedSigne());
				spinnerSignes.show(getSupportFragmentManager(), "Signes");

			}
		});

	}

	private void setSelectedSigne(String s)
	{

		Utils.addPrefString(this, "General", "selectedSigne", s);

	}

	/**
	 * Profile info is pushed each time the screen closes, whether through Save or otherwise.
	 */
	@Override public void finish()
	{

		super.finish();
		TagHelper.getInstance(this).pushLocalyticsProfileInfo();

	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{

		// Set before super.onCreate so the base class sees it during its own onCreate.
		setDesactivateOverlay(true);
		super.onCreate(savedInstanceState);
		setNeedSearch(false);
		setContentView(R.layout.layout_horoscope_setting);

		initActionBar();

		signeChangeView = (TextView) findViewById(R.id.textView_changer_signe);
		// Without a stored sign, the label reads "Signe du mois".
		signeChangeView.setText(getSelectedSigne() != null ? getSelectedSigne().getSigne() : "Signe du mois");

		switchAlerting = (SwitchCompat) findViewById(R.id.switch_alerting_horoscope);

		initListeners();
		initAlerting();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{

		// The Save item has no id, so onOptionsItemSelected matches it by its title "Sauver".
		MenuItem itemSave = menu.add("Sauver");
		itemSave.setIcon(R.drawable.ic_action_save);
		MenuItemCompat.setShowAsAction(itemSave, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override protected void onDestroy()
	{

		super.onDestroy();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean success = false;
		if(item.getItemId() == android.R.id.home)
		{
			finish();
			success = true;
		}
		else if(item.getTitle().equals("Sauver"))
		{
			Utils.addPrefBool(this, "General", "hasSettedSigne", true);
			// The extra holds the stored sign's name, or null when none is stored.
			setResult(RESULT_OK,
					new Intent().putExtra("signeSelected", getSelectedSigne() != null ? getSelectedSigne().getSigne() : null));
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
		TagHelper.getInstance(this).pushOpenScreen("Horoscope", "Configuration", "2", null, null);
	}

	public void selectSigne(SigneAstro curSigne)
	{

		// A null sign is stored as an empty string, which getSelectedSigne reads as no selection,
		// so the label falls back to "Signe du mois".
		setSelectedSigne(curSigne != null ? curSigne.getSigne() : "");
		if(signeChangeView != null)
		{

			signeChangeView.setText(getSelectedSigne() != null ? getSelectedSigne().getSigne() : "Signe du mois");
		}

	}

}
