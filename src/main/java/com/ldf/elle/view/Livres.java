/*
 * Shows the books section (data category 9) in two switchable modes, a list and a cover flow, both
 * built from the same list of GlobalArticle. onCreate sets up the breadcrumb and buttons, then
 * asks DataManager for the data with refreshHandler as callback. When the handler fires,
 * refreshData fills both views. Selecting a cover renders its title into the WebView through an
 * HTML asset template. onResume moves the cover flow back to the cover whose coid DataManager
 * stored, and refreshes the list's read markers.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ldf.elle.adapter.ArticleAdapter;
import com.ldf.elle.adapter.CoverFlowAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.common.CoverFlow;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.xiti.android.XitiTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Affiche la liste des livres
 * 
 * @see MasterApplication
 * 
 */
public class Livres extends MasterApplication {
	/** List des livres */
	private List<GlobalArticle> mListLivres;
	/** ListView des articles */
	private ListView listView;
	/** Compenent Coverflow */
	private CoverFlow coverFlow;
	/**
	 * Shows the title of the selected cover, rendered from the CoverflowTemplate asset by
	 * onItemSelectedListener.
	 */
	private WebView mWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, which would otherwise return
		// null.
		setContentView(R.layout.livres);
		
		listView = (ListView) findViewById(R.id.ListViewArticle);

		setBreadcrumb();
		setListener();
		mWebView = (WebView) findViewById(R.id.WebViewArticleName);
		// Asynchronous request for category 9. The answer arrives through refreshHandler, and
		// refreshData then swaps the loading layout for the content.
		DataManager.getInstance().getInfo(refreshHandler, 9);
	}

	@Override
	protected void onResume() {
		sendXitiHit();
		
		// Before the first refresh mListLivres is null and coverFlow is null, so the position is 0
		// and no selection is made.
		int livreCoid = getArticlePosition(DataManager.getInstance().getCoverCoidLivreSelected());
		if (null != coverFlow) {
			coverFlow.setSelection(livreCoid, true);
		}
		ArticleAdapter aa = (ArticleAdapter) listView.getAdapter();
		if (aa != null) {
			// The adapter rebuilds its read state and is redrawn, so articles opened from this
			// screen show as read on return.
			aa.initReadArticle();
			aa.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	/**
	 * Envoie le hit Xiti
	 */
	private void sendXitiHit() {
		// The page name follows whichever container is visible, which is why the mode buttons call
		// this again right after switching.
		String pageName = findViewById(R.id.LinearLayoutContentList).getVisibility() == View.VISIBLE ? "Livre_liste" : "Home_livres_coverflow";
		XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "7");
		XitiTag.tagPage("Home_livres::Home_page_et_fonctionnalites::" + pageName);
	}

	/**
	 * Charge le breadcrumb
	 */
	public void setBreadcrumb() {
		TextView tv = (TextView) findViewById(R.id.TextViewDate);
		tv.setText(DataManager.getInstance().getLastRefresh(getApplicationContext(), 9));

		try {
			// Reflection reads the static int field of R.drawable named by breadcrumb mapping 9,
			// so the receiver is null. A missing mapping or field is caught and logged, and the
			// image keeps its layout background.
			int id = R.drawable.class.getField(MappingManager.listBreadcrumbs.get(9)).getInt(null);
			((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(id);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}
	}

	/**
	 * Listener global de la vue
	 */
	public void setListener() {
		// Only one mode button is shown at a time. It offers the mode that is not currently
		// displayed.
		findViewById(R.id.ImageButtonMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WheelMenuView.class);
				intent.putExtra("wheelPosition", 3);
				startActivity(intent);
				overridePendingTransitionThroughReflection(R.anim.fade, R.anim.hold);
			}
		});
		findViewById(R.id.ImageButtonCover).setVisibility(View.GONE);
		findViewById(R.id.ImageButtonCover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cover button switches to the gallery and shows the list button in its place.
				// sendXitiHit then reads the new visibility, so "Home_livres_coverflow" is sent.
				findViewById(R.id.ImageButtonCover).setVisibility(View.GONE);
				findViewById(R.id.ImageButtonListe).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayoutContentList).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutContentGallery).setVisibility(View.VISIBLE);
				sendXitiHit();
			}
		});
		findViewById(R.id.ImageButtonListe).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonListe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reverse switch: the list becomes visible and the hit sent is "Livre_liste".
				findViewById(R.id.ImageButtonCover).setVisibility(View.VISIBLE);
				findViewById(R.id.ImageButtonListe).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutContentList).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayoutContentGallery).setVisibility(View.GONE);
				sendXitiHit();
			}
		});
		findViewById(R.id.ImageButtonTopLivre).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonTopLivre).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), FicheArticle.class);
				// Opens FicheArticle for thematique 10 without a coid, unlike item clicks, which
				// send thematique 9 and a coid.
				intent.putExtra("thematique", 10);
				startActivity(intent);
			}
		});
		// Register DataManager
		DataManager.getInstance().setRootActivity(this);
	}

	/**
	 * Refresh l'affichage avec les données
	 */
	private void refreshData() {
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);
		
		// Synchronous read of the category 9 data, taken here after the asynchronous request has
		// signalled.
		mListLivres = DataManager.getInstance().getInfo(9);

		// Instanciation de la liste
		listView = (ListView) findViewById(R.id.ListViewArticle);
		// The list and cover flow adapters share mListLivres, so a position means the same book in
		// both and in getArticlePosition.
		listView.setAdapter(new ArticleAdapter(getApplicationContext(), mListLivres));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GlobalArticle g = (GlobalArticle) ((ArticleAdapter) parent.getAdapter()).getItem(position);

				Intent intent = new Intent(getApplicationContext(), FicheArticle.class);
				intent.putExtra("coid", g.getContentobjectId());
				intent.putExtra("thematique", 9);
				startActivity(intent);
			}
		});

		// Instanciation du coverflow
		LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayoutCoverflow);
		// Removing earlier children means a repeated refresh replaces the previous cover flow
		// instead of stacking a second one.
		ll.removeAllViews();

		coverFlow = new CoverFlow(this.getApplicationContext());
		coverFlow.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		coverFlow.setAdapter(new CoverFlowAdapter(getApplicationContext(), mListLivres));
		coverFlow.setOnItemSelectedListener(onItemSelectedListener);
		// Negative spacing makes neighbouring covers overlap by 25 pixels.
		coverFlow.setSpacing(-25);
		// Starts on the first cover. onResume later moves to the stored coid.
		coverFlow.setSelection(0, true);
		coverFlow.setAnimationDuration(1000);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GlobalArticle g = ((CoverFlowAdapter) parent.getAdapter()).getItem(position);

				Intent intent = new Intent(getApplicationContext(), FicheArticle.class);
				intent.putExtra("coid", g.getContentobjectId());
				intent.putExtra("thematique", 9);
				startActivity(intent);
			}
		});

		ll.addView(coverFlow);
	}

	/**
	 * Retourne la position de l'article dans le flux
	 * 
	 * @param coid
	 *            l'id de l'article a tester
	 * @return la position de l'article
	 */
	private int getArticlePosition(String coid) {
		// Returns 0 for a null list or coid and also when nothing matches. For coids [a, b, c],
		// "b" gives 1, while "z" gives 0, the same as "a".
		if (null == mListLivres || null == coid) {
			return 0;
		}

		int size = mListLivres.size();
		for (int i = 0; i < size; i++) {
			if (coid.equals(mListLivres.get(i).getContentobjectId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Listener du selection d'un item du coverflow
	 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
			// Affiche le titre du livre selectionne dans la webview
			String theHTMLTitle = stringFromAsset("html/CoverflowTemplate.html");
			// The title is HTML-encoded before insertion, so "A & B" becomes "A &amp; B" and
			// cannot break the template markup.
			theHTMLTitle = theHTMLTitle.replace("_TITRE_", TextUtils.htmlEncode(mListLivres.get(position).getName()));
			// The highlight colour comes from the book's main rubrik name, falling back to the
			// "RubSociety" entry when that name has no colour mapped.
			if (MappingManager.stabyloColor.containsKey(mListLivres.get(position).getMainRubrikName())) {
				theHTMLTitle = theHTMLTitle.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get(mListLivres.get(position).getMainRubrikName()));
			} else {
				theHTMLTitle = theHTMLTitle.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get("RubSociety"));
			}			
			// The asset html folder is the base URL, so relative references inside the template
			// resolve to files in assets.
			mWebView.loadDataWithBaseURL("file:///android_asset/html/", theHTMLTitle, "text/html", "utf-8",null);
		}

		@Override
		public void onNothingSelected(AdapterView<?> a) {
		}
	};

	/* *************************************
	 * OBSERVABLE ************************* REFRESH INTERFACE ******
	 * *************************************
	 */

	/**
	 * Mise a jour de la page lorsque les donnees sont disponibles
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Start mise a jour listeview
			if (mActivity != null) {
				// The data is applied only while the inherited mActivity is non-null.
				refreshData();
			}
		}
	};

	/**
	 * Returns the whole asset as text, or "" when it can't be opened; the error is only logged.
	 */
	public String stringFromAsset(String urlpath) {
	    String msg = "";
	    InputStream s;
	    
	    try {
	    	s = getResources().getAssets().open(urlpath);
	        msg = this.inputStreamAsString(s);
	 
	    } catch (java.io.IOException ex) {
	    	Log.e(getClass().getName(), "Message : " + urlpath);
	    }
	 
	    return msg;
	}
	
	/**
	 * Reads line by line and appends "\n" after each line, so CR LF endings become LF and the text
	 * always ends with a newline. An IOException mid-read returns the lines read so far.
	 */
	public String inputStreamAsString(InputStream stream) {
	    BufferedReader br = new BufferedReader(new InputStreamReader(stream));
	    StringBuilder sb = new StringBuilder();

	    try {
	    	String line = null;
	        for (line = br.readLine(); line != null; line = br.readLine()) {
	            sb.append(line + "\n");
	        }
	        br.close();
	    } catch (IOException ex) {
	    	Log.e(getClass().getName(), "Message : " + stream.toString());
	    }
	 
	    return sb.toString();
	}
	
	@Override
	public void onDestroy() {
		// Drawables are detached from the view tree before super.onDestroy.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
	    Runtime.getRuntime().gc();
	    System.gc();
		
		super.onDestroy();
	}
	
	/**
	 * Walks the tree depth-first and clears each background's callback so drawables no longer
	 * point back at views. Children are removed only after the loop, so the child indexes stay
	 * valid while iterating. Any exception ends the walk silently.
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
