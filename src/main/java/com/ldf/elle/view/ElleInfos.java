/*
 * Home screen activity that loads a headline article list from the DataManager singleton and shows
 * it in a ListView. It also opens the matching detail screen when a push notification or a list
 * row carries a link. onCreate and onResume both request content key 6 with
 * refreshHeadlineHandler, whose messages run refreshHeadlineData; that method hides the loading
 * layout, fills or reuses the ArticleAdapter, and starts a banner ad whose callbacks pass the ad
 * to the adapter. The mustPrint flag makes a random splash image appear once per foreground
 * session: dateChecker picks an image set by date range, the show methods clear the flag and queue
 * a fade-out three seconds later, and onPause sets the flag again when the app goes to background.
 */
package com.ldf.elle.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ldf.conf.DfpManager;
import com.ldf.elle.adapter.ArticleAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.Ope;
import com.ldf.elle.view.box.ThemeMenu;
import com.ldf.lamosel.c2dm.PushRegister;
import com.ldf.lamosel.model.LandingPageActivity;
import com.xiti.android.XitiTag;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ElleInfos extends MasterApplication {

	private AdView adView;
	/**
	 * True while the splash image still has to be shown; it is read from the "show" extra in
	 * onCreate, cleared by both show methods, and set again in onPause when isInBackground is
	 * true.
	 */
	private boolean mustPrint = true;
	/**
	 * Both bounds are parsed with the dd-MM-yyyy pattern in dateChecker; if either fails to parse,
	 * no splash image is shown at all.
	 */
	private String str_dateMin = "18-03-2013";
	private String str_dateMax = "18-04-2013";

	/** Dialog pour afficher les themes */
	public static final int DIALOG_CHOOSER_THEME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elle_infos);

		setPubName("Home_320x50", false);

		// Callers can pass show=false to skip the splash image; without the extra the default is
		// true.
		mustPrint = getIntent().getBooleanExtra("show", true);

		setLastRefreshDate();
		setListener();

		// The priority is set before the request for the same key 6, and refreshHeadlineHandler
		// receives the messages that refresh the list.
		DataManager.getInstance().setPriority(6);
		DataManager.getInstance().getInfo(refreshHeadlineHandler, 6);

		// Push registration is attempted only on API level 6 or later.
		if (Build.VERSION.SDK_INT >= 6) {
			PushRegister.getInstance().checkPushRegister(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that onResume, which reads the push and url extras through
		// getIntent(), sees this new launch rather than the first one.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {		
		// The header spinner is shown only while key 6 is not done; the handler hides it when a
		// message with what == 0 arrives.
		if (!DataManager.getInstance().isDone(6)) {
			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
		}

		boolean isPush = getIntent().getBooleanExtra("push", false);
		// The push flag is cleared on the stored intent right after it is read, so a later resume,
		// for example back from a detail screen, does not reopen the same push target.
		getIntent().putExtra("push", false);		
		// si l'utilisateur clique sur un push
		if (isPush) {
			// envoi des informations d'ouverture du push pour Xiti
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), getString(R.string.XITI_PUSH_ID));
			XitiTag.tagPage("Ouverture_Push");

			String url = getIntent().getStringExtra("url");

			// si l'url est vide
			if (url == null) {
				// A push without a url only records the open; returning here skips the second
				// getInfo request at the end of the method, while super.onResume is still called
				// as Android requires.
				super.onResume();
				return;
			}

			// on defini le type de push
			int type = -1;
			String coid = "";
			// The first matching keyword wins, so the order of tests matters; an url ending in
			// Articles/1234 gives type 7 and coid "1234". An url that matches nothing keeps type
			// -1, which callClicAction ignores.
			if (url.contains("Articles") || url.contains("Dossier") || url.contains("Breve3Photos")) {
				type = 7;
				coid = url.substring(url.lastIndexOf('/') + 1);
			} else if (url.contains("Gallery")) {
				type = 8;
				coid = url.substring(url.lastIndexOf('/') + 1);
			} else if (url.contains("goToBook")){
				type = 3;
			} else if (url.contains("goToPhoto")) {
				type = 4;
			} else if (url.contains("goToTrend")) {
				type = 5;
			}else if (url.contains("goToMenu")) {
				type = 12;
			}else if (url.contains("event")) {
				type = 13;
				coid = url.substring(url.lastIndexOf('/') + 1);
			}
			
			// on lance la fiche correspondante
			callClicAction(type, coid);

		} else {
			// envoi des informations pour Xiti
			XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "4");
			XitiTag.tagPage("Home_globale::Home_page_et_fonctionnalites::Home_elleinfos");
		}
		
		// Requests key 6 again on every resume so the list can be refreshed whenever the screen
		// comes back.
		DataManager.getInstance().getInfo(refreshHeadlineHandler, 6);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Si l'application va en background, reset la variable
		if (isInBackground) mustPrint = true;
	}

	/**
	 * Opens the screen for a type computed from a push url or a promotion link. Types 3, 4 and 5
	 * also finish this activity, while the others leave it on the back stack; any other value,
	 * including -1, does nothing. The coid is passed only for types 7, 8 and 13.
	 */
	private void callClicAction(int type, String coid) {
		Intent iFiche = new Intent();
		switch (type) {
		case 7:
			iFiche = new Intent(getApplicationContext(), FicheArticle.class);
			iFiche.putExtra("coid", coid);
			iFiche.putExtra("push", true);
			startActivity(iFiche);
			break;
		case 4:
			iFiche = new Intent(getApplicationContext(), Photos.class);
			startActivity(iFiche);
			finish();
			break;
		case 8:
			iFiche = new Intent(getApplicationContext(), GridGalleryView.class);
			iFiche.putExtra("requestData", true);
			iFiche.putExtra("coid", coid);
			iFiche.putExtra("push", true);
			startActivity(iFiche);
			break;
		case 13:								
			iFiche = new Intent(getApplicationContext(), Thematique.class);
			iFiche.putExtra("thematique", 13);
			iFiche.putExtra("coid", coid);
			startActivity(iFiche);
			break;
		case 3:
			iFiche = new Intent(getApplicationContext(), Livres.class);
			startActivity(iFiche);
			finish();
			break;
		case 5:
			iFiche = new Intent(getApplicationContext(), Tendance.class);
			startActivity(iFiche);
			finish();
			break;
		case 12:
			iFiche = new Intent(getApplicationContext(), WheelMenuView.class);
			startActivity(iFiche);
			break;			
		default:
			break;
		}
	}

	/**
	 * Definit la date de derniere mise a jours des contenus
	 */
	public void setLastRefreshDate() {
		((TextView) findViewById(R.id.TextViewDate)).setText(DataManager.getInstance().getLastRefresh(getApplicationContext(), 6));
	}

	/**
	 * Le listener des boutons de la vue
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

		findViewById(R.id.ImageButtonMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonMenu).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WheelMenuView.class);
				startActivity(intent);
				overridePendingTransitionThroughReflection(R.anim.fade, R.anim.hold);
			}
		});

		DataManager.getInstance().setRootActivity(this);
	}

	/**
	 * Methode pour definir l'adapter de la liste des articles
	 */
	public void setArticleAdapteur() {
		// Called from the ad callbacks. Passes the current list together with adView, which is
		// null after a failed load, to the adapter already set by refreshHeadlineData; if no
		// adapter exists yet, nothing happens.
		List<GlobalArticle> listArticle = DataManager.getInstance().getInfo(6);
		// Definition de la liste des articles
		ListView listView = (ListView) findViewById(R.id.ListViewArticle); 
		if (listView != null) {
			ArticleAdapter adapter = (ArticleAdapter)listView.getAdapter(); 
			if (adapter != null) 
				adapter.setmListArticle(listArticle, adView);
		}
	}

	/**
	 * Mets a jours les contenus de la vue
	 */
	private void refreshHeadlineData() {	
		// Runs only while the content view is inflated, because findViewById returns null
		// otherwise.
		if (findViewById(R.id.LinearLayoutLoading) != null) {
			// The splash image is chosen before the loading layout is hidden, and only once per
			// session thanks to mustPrint.
			if (mustPrint) dateChecker();
			findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
			// A new banner is created on every refresh; it is not added to a layout here, but
			// handed to the adapter once it has loaded or failed.
			adView = new AdView(this);
			adView.setAdUnitId(DfpManager.listTagMob.get("Ope_spe_320x50"));
			adView.setAdSize(DfpManager.listSizeMob.get("Ope_spe_320x50"));

			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					setArticleAdapteur();
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Clearing adView before rebinding makes setArticleAdapteur pass null as the
					// ad.
					adView = null;
					setArticleAdapteur();
					super.onAdFailedToLoad(errorCode);
				}
			});
			adView.loadAd(adRequest);

			// The list is filled right away without the ad, and the ad callbacks later rebind the
			// same data with the banner. The adapter and the click listener are created only on
			// the first refresh and reused afterwards.
			List<GlobalArticle> listArticle = DataManager.getInstance().getInfo(6);
			// Definition de la liste des articles
			ListView listView = (ListView) findViewById(R.id.ListViewArticle);
			ArticleAdapter adapter = (ArticleAdapter)listView.getAdapter(); 
			if (adapter != null) {
				adapter.setmListArticle(listArticle, null);
			} else {
				listView.setAdapter(new ArticleAdapter(getApplicationContext(), listArticle, null, this));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					@Override
					public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

						// Rows of view type 0 are articles opened by their content id, type 1 rows
						// are Ope promotions, and type 2 rows ignore clicks.
						if (((ArticleAdapter)parent.getAdapter()).getItemViewType(position) == 0) {
							GlobalArticle article = (GlobalArticle) ((ArticleAdapter)parent.getAdapter()).getItem(position);
							Intent intent = new Intent(getApplicationContext(), FicheArticle.class);
							intent.putExtra("coid", article.getContentobjectId());
							intent.putExtra("thematique", 6);
							startActivity(intent);
						} else if (((ArticleAdapter)parent.getAdapter()).getItemViewType(position) == 2) {							
							// Nothing
						} else if (((ArticleAdapter)parent.getAdapter()).getItemViewType(position) == 1) {
							Ope ope = (Ope) ((ArticleAdapter)parent.getAdapter()).getItem(position);
							// Links with the app's internal prefix are routed in-app by the same
							// keyword rules as push urls, except that an event link takes its coid
							// from the Ope id rather than from the last url segment; any other
							// link opens in LandingPageActivity.
							if (ope.getU().startsWith("http://ldf.app.ad")) {
								int type = -1;
								String coid = "";
								if (ope.getU().contains("Articles") || ope.getU().contains("Dossier") || ope.getU().contains("Breve3Photos")) {
									type = 7;
									coid = ope.getU().substring(ope.getU().lastIndexOf("/") + 1);
								} else if (ope.getU().contains("Gallery")) {
									type = 8;
									coid = ope.getU().substring(ope.getU().lastIndexOf("/") + 1);
								} else if (ope.getU().contains("goToBook")){
									type = 3;
								} else if (ope.getU().contains("goToPhoto")) {
									type = 4;
								} else if (ope.getU().contains("goToTrend")) {
									type = 5;
								}else if (ope.getU().contains("goToMenu")) {
									type = 12;
								}else if (ope.getU().contains("event")) {
									type = 13;
									coid = ope.getId();
								}
								// on lance la fiche correspondante
								callClicAction(type, coid);
							} else {
								Intent intent = new Intent(getApplicationContext(), LandingPageActivity.class);
								intent.putExtra("url", ope.getU());
								startActivity(intent);
							}					
						}

					}
				});
			}
		}
	}

	/**
	 * Methode qui verifie la date actuelle et qui choisi une image personnalisée ou non
	 */
	public void dateChecker() {	
		// Parsed dates fall at midnight of the given day, so the range covers the whole min day
		// and ends at the start of the max day.
		Date today = new Date();
		// SimpleDateFormat parses with the default locale and time zone.
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date date_min = formatter.parse(str_dateMin);
			Date date_max = formatter.parse(str_dateMax);
			// Si nous sommes dans la tranche de date requise :
			if (today.after(date_min) && today.before(date_max)) {
				showGuerlain();
			} else {
				showSoledad();
			}							
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler pour mettre à jour l'écran avec les données
	 */
	private Handler refreshHeadlineHandler = new Handler() {	
		// Refreshes only while the splash ImageView is still found, which means the content view
		// is set; msg.what == 0 also hides the header spinner, and other values leave it as is.
		public void handleMessage(Message msg) {
			if (ElleInfos.this.findViewById(R.id.imageViewSoledad) != null) {
				if (msg.what == 0) findViewById(R.id.progressHeader).setVisibility(View.GONE); 
				refreshHeadlineData();
			}
		}
	};

	/**
	 * Menu de l'application
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			this.dateChecker();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Methode qui affiche une image Soledad par default
	 */
	private void showSoledad() {
		// Math.random() lies in [0,1), so the cast yields 1 to 7; for example 0.99*7+1 = 7.93
		// gives 7.
		int sol_num = (int) ((Math.random()*(7.0))+1.0);
		try {
			Class<?> drawableClass = R.drawable.class;
			String resName_Icon = "img_elleinfos_"+ String.valueOf(sol_num);
			// The drawable id is resolved from the field name by reflection; if the field is
			// missing, the image keeps its previous content but is still made visible.
			Field field = drawableClass.getField(resName_Icon);
			int id = field.getInt(null);
			((ImageView)findViewById(R.id.imageViewSoledad)).setImageResource(id);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error showSoledad " + e.getMessage());
		}
		findViewById(R.id.imageViewSoledad).setVisibility(View.VISIBLE);
		// message pour passer a la suite du choix
		hideSoledadHandler.sendMessageDelayed(new Message(), 3000);
		mustPrint = false;
	}

	private Handler hideSoledadHandler = new Handler() {	
		public void handleMessage(Message msg) {
			if (ElleInfos.this.findViewById(R.id.imageViewSoledad) != null) {
				// The view is set to GONE only when the fade-out ends, so it does not reappear at
				// full opacity after the animation finishes.
				Animation animationFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
				animationFadeOut.setAnimationListener(new Animation.AnimationListener() {					
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}					
					@Override
					public void onAnimationEnd(Animation animation) {
						findViewById(R.id.imageViewSoledad).setVisibility(View.GONE);
					}
				});
				findViewById(R.id.imageViewSoledad).startAnimation(animationFadeOut);
			}
		}
	};

	/**
	 * Methode qui affiche une image Guerlain pendant la periode definie
	 */
	private void showGuerlain() {
		// Same lookup as showSoledad but over 1 to 3; for example 0.5*3+1 = 2.5 gives 2.
		int num_sol = (int) ((Math.random()*(3.0))+1.0);	
		try {
			Class<?> drawableClass = R.drawable.class;
			String resName_Icon = "img_elleinfos_guerlain_"+ String.valueOf(num_sol);
			Field field = drawableClass.getField(resName_Icon);
			int id = field.getInt(null);
			((ImageView)findViewById(R.id.imageViewSoledad)).setImageResource(id);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error showGuerlain " + e.getMessage());
		}
		findViewById(R.id.imageViewSoledad).setVisibility(View.VISIBLE);
		// message pour passer a la suite du choix
		hideSoledadHandler.sendMessageDelayed(new Message(), 3000);		
		mustPrint = false;
	}
	/**
	 * Methode de nettoyage
	 */
	@Override
	public void onDestroy() {
		// Detaches background callbacks across the whole view tree before super.onDestroy; the two
		// gc calls only request a collection.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Walks the tree depth-first, detaching each background callback before removing a group's
	 * children; any exception, including a null root, is swallowed and ends the walk.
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
