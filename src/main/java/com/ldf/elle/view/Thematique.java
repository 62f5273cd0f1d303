/*
 * Shows a list of articles for the theme number read from the launching intent, or, when that
 * number is 13, for an Ope object looked up by its "coid" extra. onCreate sets the header, ad name
 * and buttons, then asks the shared DataManager singleton to fetch data and report back through
 * refreshHandler. The handler hides the progress header when msg.what is 0 and calls refreshData.
 * refreshData pulls the list from DataManager and either updates the existing ArticleAdapter or
 * creates one. onNewIntent reloads for a new theme number, and onDestroy walks the view tree to
 * detach background drawables.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ldf.conf.DfpManager;
import com.ldf.elle.R;
import com.ldf.elle.adapter.ArticleAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.manager.XitiManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.Ope;
import com.ldf.elle.model.OpeSpeDfp;
import com.ldf.elle.view.box.ThemeMenu;
import com.xiti.android.XitiTag;

import java.util.List;

public class Thematique extends MasterApplication {
	/**
	 * Request code passed to startActivityForResult when the ThemeMenu screen is opened from the
	 * theme button.
	 */
	public static final int	DIALOG_CHOOSER_THEME	= 0;

	private ListView			listView;
	private int					mThematique;
	/**
	 * Set whenever a theme is (re)loaded; the next refresh that updates an existing adapter jumps
	 * the list to position 0 and clears it.
	 */
	private boolean				moveToTop				= false;
	private Ope					mOpe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elle_infos);
		listView = (ListView) findViewById(R.id.ListViewArticle);
		moveToTop = true;
		// Defaults to 0 when the extra is absent; the same value picks the entries in
		// MappingManager, XitiManager and DataManager.
		mThematique = getIntent().getIntExtra("thematique", 0);

		// Value 13 takes a separate path in which breadcrumb, ad name, buttons and data all come
		// from the Ope rather than from the theme mapping lists.
		if (mThematique == 13) {
			String coid = getIntent().getStringExtra("coid");
			// mOpe is dereferenced on the next line, so this lookup must return an Ope for the
			// given coid.
			mOpe = (Ope) DataManager.getInstance().getInfo(6, coid);
			setPubNameUrl(mOpe.getA2dBan(), false);
			setBreadcrumbEvent();
			setEventListener();
			DataManager.getInstance().getEvent(refreshHandler, mOpe.getJson());
		} else {
			setBreadcrumb();
			setPubName(MappingManager.listPubId.get(mThematique), false);
			setListener();
			DataManager.getInstance().setPriority(mThematique);
			// The result arrives later through refreshHandler, which runs refreshData on the main
			// thread.
			DataManager.getInstance().getInfo(refreshHandler, mThematique);
		}
	}

	@Override
	protected void onResume() {
		// The progress header stays visible until refreshHandler receives a message with what ==
		// 0.
		if (!DataManager.getInstance().isDone(mThematique))
			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
		// The Ope path tags with the Ope's own Xiti id; every other theme uses level "4" and a
		// page name built from the theme's entry in listXitiThematique.
		if (mThematique == 13 && mOpe != null) {
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), mOpe.getXITI());
			XitiTag.tagPage("Home_OPE");
		} else {
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "4");
			XitiTag.tagPage("Home_globale::Home_page_et_fonctionnalites::"
					+ XitiManager.listXitiThematique.get(mThematique) + "::Home_elleinfos_filtree");
		}
		// The adapter is null until the first refresh; once it exists it is reinitialised and
		// redrawn on every resume, including a return from an article.
		ArticleAdapter adapter = (ArticleAdapter) listView.getAdapter();
		if (adapter != null) {
			adapter.initReadArticle();
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	public void setBreadcrumbEvent() {
		((TextView) findViewById(R.id.TextViewDate)).setText(DataManager.getInstance().getLastRefresh(
				getApplicationContext(), mOpe.getJson()));

		((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setLayoutParams(new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics())));
		RemoteImageLoader imageLoader = new RemoteImageLoader(getApplicationContext(), false);
		imageLoader.loadImage(mOpe.getImgSectionRetina(), ((ImageView) findViewById(R.id.ImageViewBreadcrumb)));
	}

	public void setBreadcrumb() {
		((TextView) findViewById(R.id.TextViewDate)).setText(DataManager.getInstance().getLastRefresh(
				getApplicationContext(), mThematique));
		try {
			// Resolves a drawable id by reflection from the name stored for this theme; an unknown
			// or null name throws, is logged, and leaves the breadcrumb without a background.
			int id = R.drawable.class.getField(MappingManager.listBreadcrumbs.get(mThematique)).getInt(null);
			((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(id);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}
	}

	/**
	 * Normal-theme buttons: the theme button opens ThemeMenu for a result, and the infos button
	 * closes this screen.
	 */
	public void setListener() {
		findViewById(R.id.ImageButtonTheme).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonTheme).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ThemeMenu.class);
				startActivityForResult(intent, DIALOG_CHOOSER_THEME);
			}
		});
		findViewById(R.id.ImageButtonInfos).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonInfos).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The Ope path shows only a back button that closes the screen.
	 */
	public void setEventListener() {
		findViewById(R.id.ImageButtonRetour).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonRetour).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Shows the loading overlay again and rearms moveToTop so the new theme's list starts at
		// the top; this path always uses the theme mappings, never the Ope ones.
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.VISIBLE);
		mThematique = intent.getIntExtra("thematique", 0);
		moveToTop = true;
		setBreadcrumb();
		setListener();
		DataManager.getInstance().getInfo(refreshHandler, mThematique);
	}

	private AdapterView.OnItemClickListener	onlistClick	= new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView<?> parent, View view, int position,
														long id) {
													// Only rows of view type 0 open FicheArticle, which
													// receives the article's content object id and the
													// current theme number.
													if (((ArticleAdapter) parent.getAdapter()).getItemViewType(position) == 0) {
														GlobalArticle article = (GlobalArticle) ((ArticleAdapter) parent
																.getAdapter()).getItem(position);
														Intent intent = new Intent(getApplicationContext(),
																FicheArticle.class);
														intent.putExtra("coid", article.getContentobjectId());
														intent.putExtra("thematique", mThematique);
														startActivity(intent);
													} else if (((ArticleAdapter) parent.getAdapter())
															.getItemViewType(position) == 2) {
														OpeSpeDfp dfp = (OpeSpeDfp) ((ArticleAdapter) parent
																.getAdapter()).getItem(position);
													}
												}
											};

	private void refreshData() {
		// After onDestroy has removed all views, this lookup returns null, so a late handler
		// message does nothing.
		if (findViewById(R.id.LinearLayoutLoading) != null) {
			findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
			AdView adView = null;

			// In the Ope path each refresh builds a new banner AdView from the Ope's edito unit id
			// and the mapped 320x50 size; for other themes adView stays null.
			if (mThematique == 13) {
				setBreadcrumbEvent();
				adView = new AdView(this);
				adView.setAdUnitId(mOpe.getA2dEdito());
				adView.setAdSize(DfpManager.listSizeMob.get("Ope_spe_320x50"));
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			List<GlobalArticle> listArticle = DataManager.getInstance().getInfo(mThematique);

			// A null list leaves whatever is already displayed.
			if (listArticle != null) {
				ArticleAdapter adapter = (ArticleAdapter) listView.getAdapter();
				if (adapter != null) {
					adapter.setmListArticle(listArticle, adView);
					if (moveToTop) {
						listView.setSelection(0);
						moveToTop = false;
					}
				} else {
					// The first refresh with data creates the adapter and attaches the click
					// listener; the adapter receives this activity as well.
					listView.setAdapter(new ArticleAdapter(getApplicationContext(), listArticle, adView, Thematique.this));
					listView.setOnItemClickListener(onlistClick);
				}
			}
		}
	}

	/**
	 * Created with the main thread's looper, so messages from DataManager are handled on the UI
	 * thread.
	 */
	private Handler	refreshHandler	= new Handler() {
										@Override
										public void handleMessage(Message msg) {
											if (findViewById(R.id.LinearLayoutLoading) != null) {
												if (msg.what == 0)
													findViewById(R.id.progressHeader).setVisibility(View.GONE);
												refreshData();
											}
										}
									};

	@Override
	public void onDestroy() {
		// Clears drawable callbacks and detaches views before requesting garbage collection.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Depth-first walk that drops each background's callback, then removes the children; any
	 * exception silently ends the walk.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}
}
