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
 * 
 * @name Photos
 * @description La classe Photos permet d'afficher les articles de la rubrique PHOTOS sous forme de liste ou de coverflow.
 * 
 */
public class Photos extends MasterApplication {

	public static final int PHOTO_DETAIL = 0;

	private WebView mWebView;

	/** Liste des articles affichés dans le coverflow */
	private List<GlobalArticle> mListArticle;

	/** View listant les articles */
	private ListView listView;

	/** View listant les articles du Coverflow */
	private CoverFlow coverFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos);

		// Afin de pouvoir "focus" l'article pour le mettre en gras ou non lu
		listView = (ListView) findViewById(R.id.ListViewArticle);

		setBreadcrumb();
		setListener();

		mWebView = (WebView) findViewById(R.id.WebViewArticleName);

		// Index 7 selects this section's data everywhere in this class (priority, getInfo, isDone,
		// getLastRefresh, listBreadcrumbs); all uses must stay in step.
		DataManager.getInstance().setPriority(7);
		// The handler may get several messages; each one rebuilds the list and the coverflow
		// through refreshData.
		DataManager.getInstance().getInfo(refreshHandler, 7);
	};

	@Override
	protected void onResume() {

		// On affiche le progress bar de monitoring, si les données n'ont pas été téléchargées en entier
		if (!DataManager.getInstance().isDone(7)) {
			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
		}

		// Suivi Xiti
		sendXitiHit();

		// On sélectionne le dernier article lu pour le coverflow
		final int position = getArticlePosition(DataManager.getInstance().getCoverCoidSelected());

		// Si on a déjà téléchargé le coverflow, il existe
		if (coverFlow != null) {
			// coverFlow stays null until refreshData has run, so the last-read selection is only
			// restored once data has arrived.
			coverFlow.setSelection(position, true);
		}

		// Pour le focus de la liste
		final ArticleAdapter adapter = (ArticleAdapter) listView.getAdapter();
		if (adapter != null) {
			adapter.initReadArticle();
			adapter.notifyDataSetChanged();
		}

		super.onResume();
	}
	
	private void sendXitiHit() {
		// Suivi Xiti
		String tagPage = "";
		// The tag reflects whichever view is visible at call time, so the toggle buttons call this
		// only after switching visibility.
		if(findViewById(R.id.ListViewArticle).getVisibility() == View.VISIBLE ){
			tagPage="Photos_liste";
		}else{
			tagPage="Home_photos_coverflow";
		}
		
		XitiTag.init(Photos.this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "5");
		XitiTag.tagPage("Home_photos::Home_page_et_fonctionnalites::"+tagPage);
	}

	/**
	 * setBreadcrumb permet d'afficher les éléments en haut de page (fil ariane, date de mise à jour du flux).<br/>
	 * Date, puce, image du bulleau sur la page affichée
	 */
	public void setBreadcrumb() {

		((TextView) findViewById(R.id.TextViewDate)).setText(DataManager.getInstance().getLastRefresh(getApplicationContext(), 7));

		// Image du bulleau
		try {
			// The drawable name from listBreadcrumbs is resolved by reflection on R.drawable; an
			// unknown name is only logged and no picto is set.
			final int picto = R.drawable.class.getField(MappingManager.listBreadcrumbs.get(7)).getInt(null);
			((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(picto);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}
	}

	public void setListener() {

		// Pas besoin du bouton de changement de thème à cette heure
		findViewById(R.id.ImageButtonTheme).setVisibility(View.GONE);

		// Bouton 'menu'
		findViewById(R.id.ImageButtonMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), WheelMenuView.class);
				intent.putExtra("wheelPosition", 1);
				startActivity(intent);
				
				// Animation de la transition
				overridePendingTransitionThroughReflection(R.anim.fade, R.anim.hold);
			}
		});

		// Boutons de changement de vue pour afficher le coverflow ou la liste
		findViewById(R.id.ImageButtonCover).setVisibility(View.GONE);
		// The two toggle buttons mirror each other: exactly one is visible and it offers the view
		// not currently shown.
		findViewById(R.id.ImageButtonCover).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.ImageButtonCover).setVisibility(View.GONE);
				findViewById(R.id.ImageButtonListe).setVisibility(View.VISIBLE);
				findViewById(R.id.ListViewArticle).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutContentGallery).setVisibility(View.VISIBLE);
				sendXitiHit();
			}
		});

		// Bouton liste
		findViewById(R.id.ImageButtonListe).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonListe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.ImageButtonCover).setVisibility(View.VISIBLE);
				findViewById(R.id.ImageButtonListe).setVisibility(View.GONE);
				findViewById(R.id.ListViewArticle).setVisibility(View.VISIBLE);
				findViewById(R.id.LinearLayoutContentGallery).setVisibility(View.GONE);
				sendXitiHit();
			}
		});
		
		DataManager.getInstance().setRootActivity(this);
	}

	/**
	 * refreshData permet d'afficher les datas téléchargées (adapter, notifyDataSetChanged, etc.)
	 */
	private void refreshData() {

		// On cache le loading
		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);

		// On récupère les articles
		mListArticle = DataManager.getInstance().getInfo(7);

		// Pour la liste
		listView = (ListView) findViewById(R.id.ListViewArticle);
		// A new adapter is built on every refresh from the current list returned by DataManager.
		listView.setAdapter(new ArticleAdapter(getApplicationContext(), mListArticle));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The list adapter's getItem needs a cast, unlike the coverflow adapter's; both
				// click paths must send the same extras to GridGalleryView.
				final GlobalArticle article = (GlobalArticle) ((ArticleAdapter) parent.getAdapter()).getItem(position);
				final Intent intent = new Intent(getApplicationContext(), GridGalleryView.class);
				intent.putExtra("requestData", true);
				intent.putExtra("coid", article.getContentobjectId());
				intent.putExtra("thematique", 7);
				startActivityForResult(intent, 0);
			}
		});

		// Pour le coverflow, on le supprime du layout
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutCoverflow);
		// Clearing the container first keeps repeated refreshes from stacking several coverflows.
		linearLayout.removeAllViews();

		coverFlow = new CoverFlow(getApplicationContext());

		// Params de création du coverflow
		final Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
		coverFlow.setLayoutParams(params);

		final CoverFlowAdapter coverFlowAdapter = new CoverFlowAdapter(getApplicationContext(), mListArticle);
		coverFlow.setAdapter(coverFlowAdapter);
		coverFlow.setOnItemSelectedListener(onItemSelectedListener);
		// A negative spacing makes neighbouring covers overlap by 25 pixels.
		coverFlow.setSpacing(-25);

		// The selection is reset to the first article on every rebuild; onResume later moves it to
		// the last-read article.
		coverFlow.setSelection(0, true);

		coverFlow.setAnimationDuration(1000);
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				final GlobalArticle article = ((CoverFlowAdapter) parent.getAdapter()).getItem(position);
				final Intent intent = new Intent(getApplicationContext(), GridGalleryView.class);
				intent.putExtra("requestData", true);
				intent.putExtra("coid", article.getContentobjectId());
				intent.putExtra("thematique", 7);
				startActivityForResult(intent, 0);
			}
		});
		linearLayout.addView(coverFlow);
	}

	/** Requis par le coverflow
	 * 
	 * @param coid identifiant de l'article recherché
	 * @return la position de l'article, 0 s'il n'est pas trouvé
	 */
	private int getArticlePosition(String coid) {
		// Returns 0 both when the list is not loaded yet and when the coid is not found, so the
		// coverflow falls back to the first item.
		if (mListArticle != null) {
			final int size = mListArticle.size();
			final int stop = size;
			for (int i = 0; i < stop; i++) {
				if (coid.equals(mListArticle.get(i).getContentobjectId())) {
					return i;
				}
			}

		}
		return 0;
	}

	/**
	 * Listener du coverflow
	 */
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// The template is read from assets on every selection; the title is HTML-escaped
			// before it replaces _TITRE_.
			String theHTMLTitle = stringFromAsset("html/CoverflowTemplate.html");
			theHTMLTitle = theHTMLTitle.replace("_TITRE_", TextUtils.htmlEncode(mListArticle.get(position).getName()));

			// Couleur par défaut si la rubrique n'a pas de couleur associée
			if(MappingManager.stabyloColor.containsKey(mListArticle.get(position).getMainRubrikName())) {
				theHTMLTitle = theHTMLTitle.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get(mListArticle.get(position).getMainRubrikName()));
			} else {
				// Articles whose rubric has no colour entry use the "RubSociety" colour.
				theHTMLTitle = theHTMLTitle.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get("RubSociety"));
			}
			
			// The base URL lets relative references in the template resolve inside the assets html
			// folder.
			mWebView.loadDataWithBaseURL("file:///android_asset/html/", theHTMLTitle, "text/html", "utf-8", null);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Permet d'obtenir le contenu d'un fichier depuis le dossier assets, afin d'affiche le titre de l'article dans un WebView
	 * @param fileName chemin du fichier dans les assets
	 * @return le contenu du fichier, vide en cas d'erreur
	 */
	public String stringFromAsset(String fileName) {
		String response = "";
		try {
			final InputStream in = getResources().getAssets().open(fileName);
			response = inputStreamAsString(in);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Message : " + fileName);
		}
		return response;
	}

	/** Lit le flux ligne par ligne et renvoie son contenu
	 * 
	 * @param in flux à lire
	 * @return le contenu lu
	 */
	public String inputStreamAsString(InputStream in) {

		final BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line = null;
		final StringBuilder stringBuilder = new StringBuilder();

		try {
			// readLine drops line terminators and each line gets "\n", so CRLF becomes LF and the
			// result always ends with a newline. The reader uses the platform default charset.
			while ((line = br.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}

			br.close();

		} catch (IOException e) {
			Log.e(getClass().getName(), "Message : " + in.toString());
		}
		return stringBuilder.toString();
	}

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// refreshData runs only while the loaded layout still contains the loading view.
			if (findViewById(R.id.LinearLayoutLoading) != null) {
				if (msg.what == 0) {
					// On cache le progress bar de monitoring, les données ont été téléchargées en entier
					findViewById(R.id.progressHeader).setVisibility(View.GONE);
				}
				refreshData();
			}
		}
	};

	// *
	// * Gestion de la mémoire
	// * /!\ Pensé à tout nettoyer dans un onDestroy
	// *
	@Override
	public void onDestroy() {
		// Drawable callbacks hold their views, so they are cleared before super.onDestroy.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				// Children are recursed first and removed only after the loop, so getChildCount
				// stays stable during iteration.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}
}
