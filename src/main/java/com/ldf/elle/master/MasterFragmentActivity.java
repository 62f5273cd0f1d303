/*
 * Base activity shared by the app's screens. It keeps CustomApp's visibility and background state
 * in step with the activity lifecycle, builds optional search and settings menu items, and decides
 * when to request a full-screen interstitial ad. onResume counts an overlay view and marks the
 * activity visible. A return from the background also refreshes templates, menu and user data,
 * checks the app version, restarts the voting chrono and may request an opening interstitial.
 * onStop reports the stop to CustomApp; on a real background transition it pauses the chrono and
 * ends the Capptain activity. Subclasses set their options through the setters before the menu is
 * built or the activity resumes.
 */
package com.ldf.elle.master;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ldf.elle.custom.CustomSearchView;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.manager.UserManager;
import com.ldf.lamosel.b.VersionChecker;
import com.evriza.capptain.android.sdk.CapptainAgent;

public class MasterFragmentActivity extends AppCompatActivity {

	/**
	 * desactivatePub blocks every interstitial request from this activity; desactivateOverlay
	 * skips the overlay count on resume.
	 */
	private boolean desactivatePub = false;
	private boolean desactivateOverlay = false;
	/**
	 * Boxed Booleans that are unboxed when the menu is built, so passing null to their setters
	 * throws there.
	 */
	private Boolean needSearch = false;
	private Boolean needParams = false;
	MenuItem actionSearchItem;
	CustomSearchView searchView;
	/**
	 * Put back into the search field each time the field gains focus.
	 */
	String query = "";

	@SuppressWarnings("unchecked")
	private <T> T newInstance(String className, Class<?>[] paramTypes,
			Object[] param) {
		Object result = null;

		try {
			Class<?> returnType = this.getClassLoader().loadClass(className);

			result = returnType.getConstructor(paramTypes).newInstance(param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (T) result;
	}

	/**
	 * isOverlayNeeded runs first in the condition and resets the counter. The count is therefore
	 * used up even when the request is then skipped because an interstitial is pending or shown,
	 * or because desactivatePub is set.
	 */
	public void checkAndLaunchOverlay() {
		CustomApp.incrementOverlay();
		if (CustomApp.isOverlayNeeded() && !CustomApp.isInterstitialAsked()
				&& !CustomApp.isInterstitialShown()) {

			if (!desactivatePub) {
				prepareInterstitial(true);
			}
		}
	}

	public void closeSearch() {
		if (actionSearchItem != null) {
			MenuItemCompat.collapseActionView(actionSearchItem);
		}
		if (searchView != null) {
			searchView.setIconified(true);
		}
	}

	@Override
	public void finish() {

		// Only the task root marks the app as finishing, so the next stop of the current activity
		// resets CustomApp through closeApp instead of counting as a background transition.
		if (isTaskRoot()) {
			CustomApp.setAppFinishing();
			CapptainAgent.getInstance(this).endActivity();
		}

		super.finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After being recreated from saved state, any activity that is not the task root closes
		// itself immediately.
		if (savedInstanceState != null) {
			if (!isTaskRoot()) {
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		boolean isHandled = false;

		if (needSearch) {
			// 2130837712: search icon
			actionSearchItem = menu.add("Recherche")
					.setIcon(2130837712);
			// Get the SearchView and set the searchable configuration

			MenuItemCompat.setActionView(actionSearchItem, new CustomSearchView(this));
			// show if room, collapsible action view
			MenuItemCompat.setShowAsAction(actionSearchItem, 10);
			// The action view is read back from the item so the focus listener is attached to the
			// same instance that the menu shows.
			searchView = (CustomSearchView) MenuItemCompat
					.getActionView(actionSearchItem);
			SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

			if (searchView != null) {

				searchView.setSearchableInfo(searchManager
						.getSearchableInfo(getComponentName()));

				searchView
						.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								// Losing focus collapses the search. Gaining focus restores the
								// last query without submitting it, which is what the false
								// argument means.
								if (!hasFocus) {
									if (actionSearchItem != null)
										closeSearch();
								} else {
									searchView.setQuery(query, false);
								}

							}
						});
			}
		}

		if (needParams) {

			// font size and settings items, shown if room
			MenuItem paramItem = menu.add("Taille de la police")
					.setIcon(2130837715);
			MenuItemCompat.setShowAsAction(paramItem, 2);
			MenuItem actionItem = menu
					.add("Param\u00e8tres")
					.setIcon(2130837710);
			MenuItemCompat.setShowAsAction(actionItem,
					2);

		}

		// Returns true without calling super when either set of items was added; super is called
		// only when neither was.
		if (needParams || needSearch) {
			isHandled = true;
		} else {
			isHandled = super.onCreateOptionsMenu(menu);
		}

		return isHandled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandle = false;

		// The search item is matched by its title text, so that text must equal the title given in
		// onCreateOptionsMenu.
		if ("Recherche".equals(item.getTitle())) {
			isHandle = true;
		}

		if (!isHandle) {
			isHandle = super.onOptionsItemSelected(item);
		}

		return isHandle;

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cleared on every pause so that, by onStop, CustomApp can tell whether another activity
		// resumed in between.
		CustomApp.setInvisible();

		if (needSearch) {
			closeSearch();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initialise player service
		if (MediaPlayerService.getInstance() == null) {
			startService(new Intent(this, MediaPlayerService.class));
		}

		// isInBackground still holds the value set by the last stop because setVisible further
		// down clears it, so this block runs only on a return from the background.
		if (CustomApp.isInBackground()) {

			DataManager.getInstance(this).launchTemplateGetting(
					DfpManager.URL_TEMPLATE_NEWS, "NewsTemplate");
			DataManager.getInstance(this).launchTemplateGetting(
					DfpManager.URL_TEMPLATE_NEWS_MODE, "NewsTemplateMode");
			DataManager.getInstance(this).launchTemplateGetting(
					DfpManager.URL_TEMPLATE_GALLERY, "GalleryTemplate");
			DataManager.getInstance(this).launchTemplateGetting(
					DfpManager.URL_TEMPLATE_ASTRO, "AstroTemplate");

			DataManager.getInstance(this).launchMenuGetting();
			UserManager.getInstance(this).launchUserGetting();

			// version check
			CustomApp.log("---VERSION check");
			VersionChecker.getInstance().checkVersion(this, this,
					"http://mobiles.example/ladms/version/infos/2647/(bundle)/com.ldf.elle.view",
					true);

			CustomApp.log("---CHRONO restart");
			com.ldf.lamosel.c.VotingChrono.getInstance().restart();

			// A pending disable request uses up this opening interstitial: the flag is cleared and
			// no ad is requested.
			if (CustomApp.isNextAdDisabled())
				CustomApp.disableNextAd(false);
			else if (!CustomApp.isInterstitialAsked()
					&& !CustomApp.isInterstitialShown()) {
				if (!desactivatePub) {
					prepareInterstitial(false);
				}

			}

		}

		// Cleared again on every resume, so a disable request lasts only until the next resume of
		// any activity.
		if (CustomApp.isNextAdDisabled())
			CustomApp.disableNextAd(false);

		// Must come after the background check above, because it resets isInBackground.
		CustomApp.setVisible(this);

		if (!desactivateOverlay)
			checkAndLaunchOverlay();

	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// An interstitial on screen also stops this activity; this check keeps that stop from
		// counting as a background transition.
		if (!CustomApp.isInterstitialShown() && CustomApp.checkIfAppJustGoInBackground(this)) {
			CustomApp.log("---CHRONO pause");
			com.ldf.lamosel.c.VotingChrono.getInstance().pause(this);
			CapptainAgent.getInstance(this).endActivity();
		}

	}

	public void prepareInterstitial(boolean fromLoading) {
		prepareInterstitial(fromLoading, false);
	}

	public void prepareInterstitial(boolean fromLoading, boolean fromDiapo) {

		// Loading interstitials use INTER_CHARGEMENT or INTER_CHARGEMENT_DIAPO, and the opening
		// one uses INTER_OUVERTURE; fromDiapo matters only when fromLoading is true.
		String listTagKey = null;
		if (fromLoading) {
			if (fromDiapo)
				listTagKey = "INTER_CHARGEMENT_DIAPO";
			else
				listTagKey = "INTER_CHARGEMENT";
		} else {
			listTagKey = "INTER_OUVERTURE";
		}

		String tagMob = DfpManager.listTagMob.get(listTagKey);

		// Without an ad unit for the key, nothing is requested and the asked flag keeps its
		// previous value.
		if (tagMob == null) {
			Log.e("Elle", "Tag null");
			return;
		}

		// Marked before loading so that overlapping resumes or overlay checks start no second
		// request; each listener callback below clears it again.
		CustomApp
				.setInterstitialAsked(true);
		final PublisherInterstitialAd ad = new PublisherInterstitialAd(this);
		ad.setAdUnitId(tagMob);

		Location lastKnownLocation = null;

		// The lookup can throw, for example without location permission, and the request then goes
		// out without a location.
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			lastKnownLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			CustomApp.log(this.getClass().getName(),
					"Can't get location for DFP",Log.WARN);
		}

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		PublisherAdRequest adRequest = null;

		if (lastKnownLocation != null)
			adRequest = builder.setLocation(lastKnownLocation).build();
		else
			adRequest = builder.build();

		ad.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();

				// Clearing the shown flag lets later overlay and opening checks request ads again.
				CustomApp.setInterstitialShown(false);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				CustomApp.setInterstitialAsked(false);
				CustomApp.setInterstitialShown(false);

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// An ad that finishes loading while the app is in the background is dropped
				// instead of shown; the asked flag is cleared on both paths.
				if (!CustomApp.isInBackground()) {

					CustomApp.setInterstitialAsked(false);
					CustomApp.setInterstitialShown(true);
					ad.show();
				} else {
					CustomApp.setInterstitialAsked(false);
					CustomApp.setInterstitialShown(false);
				}

			}

		});
		ad.loadAd(adRequest);

	}

	public void setDesactivateOverlay(boolean desactivateOverlay) {
		this.desactivateOverlay = desactivateOverlay;
	}

	public void setDesactivatePub(boolean desactivatePub) {
		this.desactivatePub = desactivatePub;
	}

	public void setNeedParams(Boolean needParams) {
		this.needParams = needParams;
	}

	public void setNeedSearch(Boolean needSearch) {
		this.needSearch = needSearch;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
