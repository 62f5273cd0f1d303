/*
 * Shows one section's home screen after a push: reads a HideMenuItem from the "item" extra, sets
 * up the toolbar and puts a HomeFragment for that section into R.id.content. When an "articleId"
 * extra is present it also starts ArticleActivity on top, with a GlobalItem built from that id
 * alone. Up navigation returns to the parent activity.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.ldf.elle.R;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.Utils;

public class PushRubriqueActivity extends MasterFragmentActivity {

	private Toolbar toolbar;
	
	/**
	 * Installs the toolbar as action bar with the actionbar_final custom view, hiding its logo and
	 * showing its title override view; elevation is 10 dp converted to pixels.
	 */
	private void initActionBar(String title) {

		// Set the action bar
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		View inflated = getLayoutInflater().inflate(R.layout.actionbar_final, null);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.START);

		getSupportActionBar().setCustomView(inflated, layoutParams);

		// Runs after setCustomView, so the custom view is normally present here.
		if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
			getSupportActionBar().getCustomView().findViewById(R.id.logo_actionbar).setVisibility(View.GONE);
			getSupportActionBar().getCustomView().findViewById(R.id.title_actionbar_override).setVisibility(View.VISIBLE);
		}

		float cornerRadius = (float) Utils.convertDpToPixel(10, getResources());

		getSupportActionBar().setElevation(cornerRadius);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Both flags are set before super.onCreate runs.
		setNeedSearch(false);
		setDesactivateOverlay(true);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pushhome_rubrique_layout);
		
		HideMenuItem item = (HideMenuItem) getIntent().getSerializableExtra("item");
		
		initActionBar(item.getTitle());
		
		// The "HomePush" tag lets the fragment be found later; replace drops any fragment already
		// in R.id.content.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, HomeFragment.newInstance(item, true), "HomePush").commit();
		
		if(getIntent().getStringExtra("articleId") != null)
		{
			startActivity(new Intent(this, ArticleActivity.class).putExtra("section", item).putExtra("section", item).putExtra("article", new GlobalItem(getIntent().getStringExtra("articleId"))));
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns to the declared parent activity in this task rather than popping the back
			// stack.
			NavUtils.navigateUpFromSameTask(this);
			return true;

			default:
				return super.onOptionsItemSelected(item);
		}
		
	}
}
