package com.ldf.elle.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ldf.conf.DfpManager;
import com.ldf.elle.manager.DataManager;
import com.ldf.lamosel.version.VersionApplication;
import com.ldf.lamosel.voting.VotingApplication;
import com.xiti.android.XitiTag;

/**
 * 
 * @name Splashscreen (activity)
 * @description La classe Splashscreen permet d'afficher l'écran de chargement de l'application. 
 */
public class Splashscreen extends Activity {
	
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		
		try {
			final TextView version = (TextView) findViewById(R.id.version);
			// The label shows the version string resource followed by the installed versionName.
			version.setText(getString(R.string.version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName );
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Versionning : ", e.getMessage());
		}

		// On fait patienter l'utilisateur pendant 2 secondes...
		refreshHandler.sendEmptyMessageDelayed(0, 2000);
		 
	}

	protected void onResume() {
		
		// Suivi Xiti
		XitiTag.setOffLineMode(true);
		XitiTag.init(Splashscreen.this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "1");
		XitiTag.sendNow();		
		XitiTag.tagPage("Ouverture_Fermeture_Application::Splashscreen");
		
		// Vérification de la version de l'application
		VersionApplication.getInstance().checkVersion(this, getApplicationContext());
		
		// Lancement du chrono pour le vote mensuel
		VotingApplication.getInstance().startChrono(this);
		
		// Lance le téléchargement des données, si ce n'est pas déjà le cas !
		DataManager.getInstance().downloadAll(getApplicationContext(), false);

		super.onResume();
	};
	
	
	// *
	// * Gestion de la mémoire
	// * /!\ Pensé à tout nettoyer dans un onDestroy
	// *
	@Override
	public void onDestroy() {
		refreshHandler.removeMessages(0);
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
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Permet de préparer l'interstitiel au chargement de l'application
	 */
	private void prepareInterstitial() {
		
		// Mapping du contenuId demandé : Ouverture, Interstitiel, etc.
		final String tagDefault = DfpManager.listTagMob.get("Ouverture");

		// Un interstitiel DART for mobile est à prévoir
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(tagDefault);
		
	    // On essaye de choper la localisation pour DFP
		Location location = null;
	    try {
	    	LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	    	// The last known network location may be null, and any exception is caught; in both
	    	// cases the request is built without a location.
	    	location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			Log.e(getClass().getName(), "Can't get location for DFP");
		}

		// Intertitial DFP
    	AdRequest.Builder namePaires = new AdRequest.Builder();
    	AdRequest adRequest = null;
    	
    	// Si on a réussi à choper la localisation...
    	if(location != null) {
    		adRequest = namePaires.setLocation(location).build();
    	} else {
    		adRequest = namePaires.build();
    	}
		
		// Both callbacks call launchApp, so ElleInfos starts only after the ad has loaded or
		// failed; the splash lasts at least two seconds plus the load time.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() { 
				launchApp(true);
				super.onAdLoaded();
			} 
				
				/**
				 * onAdFailedToLoad lance l'application sans interstitiel en cas d'erreur
				 */
	        	@Override
	        	public void onAdFailedToLoad(int errorCode) {
	        		launchApp(false);
					super.onAdFailedToLoad(errorCode);
	        	}
        });
		
		interstitial.loadAd(adRequest);
	}
	
	/**
	 * Permet de lancer l'application et/ou l'interstitiel si ce dernier a été chargé
	 * 
	 * @param withIntertitial (false en cas d'erreur de chargement de l'interstitiel)
	 */
	private void launchApp(Boolean withIntertitial) {
		// ElleInfos is started and the splash finished before show(), so the interstitial appears
		// on top of the new screen.
		final Intent intent = new Intent(getApplicationContext(), ElleInfos.class);
		if(withIntertitial) {
			// The extra is set only when an interstitial is shown.
			intent.putExtra("fromIntertitial", true);
		}
		startActivity(intent);
		finish();
		
		if(withIntertitial) {
			// Suivi Xiti
			XitiTag.init(getApplicationContext(), getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "12");
			XitiTag.tagPage("Interstitiel ouverture");
			
			interstitial.show();
		}
	}

	// Handler déclenchant la préparation de l'interstitiel
	private Handler refreshHandler =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs once, from the delayed message sent in onCreate.
			prepareInterstitial();
		}
	};

}
