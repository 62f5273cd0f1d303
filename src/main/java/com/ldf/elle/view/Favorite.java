/*
 * Lists the user's favorite articles and lets the user open or delete one. onCreate asks
 * DataManager to load the favorites with handlerFavoris, and each message on that handler runs
 * refreshData, which shows either an empty-state layout or a FavoriteAdapter with click and
 * long-click listeners. A long click stores the row in mPosition and shows DIALOG_DELETE. The
 * dialog's OK button removes that article's content id from the "Favoris" shared preferences and
 * reloads through the same handler.
 */
package com.ldf.elle.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.elle.adapter.FavoriteAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.xiti.android.XitiTag;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Vue des favoris
 */
public class Favorite extends MasterApplication {

	/**
	 * Row position of the last long-clicked favorite, read by the delete dialog's OK button when
	 * it is pressed.
	 */
	private int mPosition;

	/** Constante pour la boite de dialog de demande de suppression du favoris */
	public final static int DIALOG_DELETE = 1;

	/**
	 * Au lancement de l'activité
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);		

		setBreadcrumb();
		setListener();

		// handlerFavoris receives the result, and its message rebuilds the list through
		// refreshData.
		DataManager.getInstance().loadFavorites(handlerFavoris, getApplicationContext());

	}

	/**
	 * Lors du retour sur l'activité
	 */
	protected void onResume() {
		// envoi des informations pour Xiti
		XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "8");
		XitiTag.tagPage("Home_j_aime::Home_page_et_fonctionnalites::Home_j_aime");
		super.onResume();
	}

	/**
	 * Definit le titre de l'activité
	 */
	public void setBreadcrumb() {		
		((TextView) findViewById(R.id.TextViewDate)).setText("");		
		try {																						
			Class<?> drawableClass = R.drawable.class;
			// The breadcrumb image name comes from MappingManager under key 11, the same key used
			// for the favorites data, and is turned into a drawable id by reflection; a missing
			// name is logged and the background stays unchanged.
			String resName_Icon = MappingManager.listBreadcrumbs.get(11);
			Field field = drawableClass.getField(resName_Icon);
			int id = field.getInt(null);			
			((ImageView)findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(id);			
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}

	}

	/**
	 * La listener de la vue
	 */
	public void setListener() {		
		findViewById(R.id.ImageButtonMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonMenu).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WheelMenuView.class);
				// Opens the wheel menu at position 4.
				intent.putExtra("wheelPosition", 4);
				startActivity(intent);
				overridePendingTransitionThroughReflection(R.anim.fade, R.anim.hold);
			}
		});

		DataManager.getInstance().setRootActivity(this);

	}

	/**
	 * Handler appelé après le chargement des favoris
	 */
	private Handler handlerFavoris = new Handler() {	
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				refreshData();
			}
		}
	};

	/**
	 * Mets a jour les contenus des favoris
	 */
	private void refreshData() {
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);

		ListView listView = (ListView) findViewById(R.id.ListViewArticle);
		List<GlobalArticle> listGlobalArticles = DataManager.getInstance().getInfo(11);
		// Null and empty lists are handled alike: the list is hidden and the no-favorite layout is
		// shown.
		if (listGlobalArticles == null || (listGlobalArticles != null && listGlobalArticles.isEmpty())) {
			listView.setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.RelativeLayoutNoFavorite)).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.RelativeLayoutNoFavorite)).setVisibility(View.GONE);


			// A new adapter and new listeners are set on each refresh, including the one after a
			// deletion.
			listView.setAdapter(new FavoriteAdapter(getApplicationContext(), listGlobalArticles));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					GlobalArticle article = ((FavoriteAdapter)parent.getAdapter()).getItem(position);
					Intent intent = new Intent(getApplicationContext(), FicheArticle.class);
					intent.putExtra("coid", article.getContentobjectId());
					// Passes key 11 as thematique, the same key used to load the favorites.
					intent.putExtra("thematique", 11);
					startActivity(intent);
				}
			});

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
					mPosition = position;
					showDialog(DIALOG_DELETE);
					// Returning true consumes the long click, so the normal item click does not
					// fire as well.
					return true;
				}
			});

		}
	}

	/**
	 * Definit les dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch(id) {
		case DIALOG_DELETE:
			// showDialog builds a dialog once per id and then reuses it, which is why the OK
			// button reads mPosition when it is pressed instead of capturing a position here.
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.alert_dialog_two_buttons_exit)
			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ListView l = (ListView)findViewById(R.id.ListViewArticle);
					GlobalArticle article = ((FavoriteAdapter)l.getAdapter()).getItem(mPosition);
					SharedPreferences mySharedPreferences = getApplicationContext().getSharedPreferences("Favoris", MODE_PRIVATE); 
					SharedPreferences.Editor editeur = mySharedPreferences.edit();
					// Favorites are keyed by content id in the Favoris preferences, so removing
					// the key deletes the entry; commit writes synchronously before the reload
					// starts.
					editeur.remove(article.getContentobjectId());
					editeur.commit();				
					// Reloading through handlerFavoris rebuilds the list without the removed
					// article.
					DataManager.getInstance().loadFavorites(handlerFavoris, getApplicationContext());
				}
			})
			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
			}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;        
		}
		return dialog;
	}

	/**
	 * Methode de nettoyage
	 */
	@Override
	public void onDestroy() {
		// Detaches background callbacks across the view tree before super.onDestroy; the gc calls
		// only request a collection.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Walks the tree depth-first and removes each group's children after visiting them;
	 * exceptions, including a null view, are ignored.
	 */
	private void unbindDrawables(View view) {	
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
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
