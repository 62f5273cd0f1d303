/*
 * Shows search results in a grid. A search intent, arriving at creation or through onNewIntent,
 * goes to doMySearch. It records the query, registers a local broadcast receiver for actions that
 * end with that query, and asks DataManager to run the search. A success broadcast makes
 * refreshData read the list DataManager keeps under "RubriqueRecherche"; it then either builds a
 * new ObjectAdapter wrapped in an EndlessAdapter or puts the list into the existing one. The
 * needAdapterRefresh flag tells each response apart as a first page for a new query or a further
 * page requested through loaderMore.
 */
package com.ldf.elle.view;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.g.a.a_2;
import com.ldf.elle.R;
import com.ldf.elle.adapter.EndlessAdapter;
import com.ldf.elle.adapter.ObjectAdapter;
import com.ldf.elle.custom.CustomRecyclerView;
import com.ldf.elle.custom.DividerItemDecoration;
import com.ldf.elle.custom.MaskedImageView;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.Utils;

import android.support.v4.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

public class RechercheActivity extends MasterFragmentActivity {
  /**
   * Stays null until the first success response arrives; after that the receiver and refreshData
   * update it in place.
   */
  EndlessAdapter adapterEndLess;
  /**
   * The EndlessAdapter calls this when it needs another page. It asks DataManager for that page of
   * the current query, and the answer comes back through the same receiver while
   * needAdapterRefresh is false.
   */
  private EndlessAdapter.EndlessAdapterRefresher loaderMore = new EndlessAdapter.EndlessAdapterRefresher() {
    @Override
    public void onRefresh(int page) {
      DataManager.getInstance(RechercheActivity.this).launchSearch(query, page);
    }
  };
  /**
   * True from the start of a new query until refreshData builds a fresh adapter. It decides
   * whether a response replaces the adapter or only updates its list.
   */
  boolean needAdapterRefresh;
  String query;
  /**
   * Total count from the last success broadcast, read by xitiTag.
   */
  private int nbResult;
  /**
   * Column count from Utils.getNumRows, recomputed on each orientation change and passed to the
   * ObjectAdapter.
   */
  private int nb;
  /**
   * Together with intentHasBeenChanged, lets onResume send the tag again when returning to the
   * same search, but not just after onNewIntent, which already sent it through doMySearch.
   */
  private boolean hasBeenPaused;
  private boolean intentHasBeenChanged;
  private Toolbar toolBar;
  /**
   * Registered only for the two actions built from the current query, so once it is re-registered,
   * answers for an earlier query no longer reach it.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The loader is hidden whatever the outcome.
      findViewById(R.id.loader).setVisibility(View.GONE);
      // A substring match, because each action name carries the query as a suffix.
      if (intent.getAction().contains("NOTIF_SEARCH_OK")) {
        boolean hasMore = intent.getBooleanExtra("morePossible", false);
        // Missing extras count as no further pages and zero results.
        int nbResult = intent.getIntExtra("totalCount", 0);
        refreshData(hasMore, nbResult);
      } else if (intent.getAction().contains("NOTIF_SEARCH_ERR")) {
        Toast.makeText(context, "Erreur...", Toast.LENGTH_SHORT).show();
        // If no adapter exists yet, only the toast appears and the grid stays invisible, as
        // doMySearch left it.
        if (adapterEndLess != null) {
          if (!needAdapterRefresh) {// Cas ou l'on fait un appel au loader
            adapterEndLess.setError();

          } else { // C'est le premier appel qui a foire
            // First page failed: the count is hidden, the list is emptied and no loader row is
            // shown.
            findViewById(R.id.textViewNbResultat).setVisibility(View.GONE);
            ((ObjectAdapter) adapterEndLess.getAdapter()).setList(new ArrayList());
            adapterEndLess.setLoaderNeeded(false);
          }

        }
      }
    }
  };


  /**
   * Sets the query and needAdapterRefresh before sending the request, so the response and any
   * later loaderMore call use the new query and rebuild the adapter.
   */
  private void doMySearch(String query) {
    this.query = query;
    setQuery(query);

    this.needAdapterRefresh = true;
    if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
      TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
      title.setText(query.toUpperCase());
    }
    // Drops the registration for the previous query; any IllegalArgumentException is caught and
    // logged.
    unregisterReceiver();
    // For example, the query "robe" listens for "NOTIF_SEARCH_OKrobe" and "NOTIF_SEARCH_ERRrobe".
    IntentFilter intentFilter = new IntentFilter("NOTIF_SEARCH_OK" + query);
    intentFilter.addAction("NOTIF_SEARCH_ERR" + query);
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    // Debut de la recherche !
    findViewById(R.id.loader).setVisibility(View.VISIBLE);
    // The grid and the count stay hidden until the receiver shows them.
    findViewById(R.id.recyclerView).setVisibility(View.INVISIBLE);
    findViewById(R.id.textViewNbResultat).setVisibility(View.INVISIBLE);
    // Requests the first page; later pages go through loaderMore with a page number.
    DataManager.getInstance(RechercheActivity.this).launchSearch(query);
    // At this point nbResult still holds the count of the previous search, or zero for the first
    // search.
    xitiTag();
  }

  /**
   * Recupere l intent appele
   */
  private void handleIntent(Intent intent) {
    // Only these two search actions start a search. Any other intent leaves the screen as it is.
    if (Intent.ACTION_SEARCH.equals(intent.getAction())
        || "com.google.android.gms.actions.SEARCH_ACTION".equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      doMySearch(query);
    }
  }

  /**
   * Installs the toolbar with a custom title view that shows the query in upper case in place of
   * the default title. Home is shown as up, and onOptionsItemSelected handles it by finishing.
   */
  private void initActionBar() {
    toolBar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    getSupportActionBar()
        .setCustomView(getLayoutInflater().inflate(R.layout.actionbar_title, null),
            new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));

    // Reads query, so handleIntent has to run first, as onCreate does.
    if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
      TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
      title.setText(query.toUpperCase());
    }
    // An elevation of 10dp, converted to pixels.
    getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10, getResources()));
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Runs at creation and on each configuration change. If a GridLayoutManager already exists, only
   * its span count changes, so the divider decoration is added just once.
   */
  private void initOrientation() {
    CustomRecyclerView rcv = (CustomRecyclerView) findViewById(R.id.recyclerView);
    nb = Utils.getNumRows(this);
    if (rcv != null) {
      rcv.setHasFixedSize(true);
      if (rcv.getLayoutManager() != null) {
        ((GridLayoutManager) rcv.getLayoutManager()).setSpanCount(nb);
        rcv.getLayoutManager().requestLayout();
      } else {
        rcv.setLayoutManager(new GridLayoutManager(this, nb));
        rcv.addItemDecoration(new DividerItemDecoration(this, 1,
            getResources().getDrawable(R.drawable.bkg_divider_vertical)));
      }
    }
  }

  /**
   * Gere la recuperation des donnees dans le datamanager pour remplir l adapter
   */
  final void refreshData(boolean hasMore, int nbResult2) {

    // The whole list under this key goes into the adapter on every page, not just the new items.
    List<GlobalItem> list = DataManager.getInstance(this).getList("RubriqueRecherche");

    TextView text = (TextView) findViewById(R.id.textViewNbResultat);
    text.setVisibility(View.VISIBLE);
    nbResult = nbResult2;
    // For example, 1 gives "1 RÉSULTAT" and 3 gives "3 RÉSULTATS". The count comes from the
    // broadcast, not from the list size.
    text.setText((nbResult2 + " résultat" + (nbResult2 > 1 ? "s" : "")).toUpperCase());

    CustomRecyclerView listArticles = (CustomRecyclerView) findViewById(R.id.recyclerView);
    listArticles.setVisibility(View.VISIBLE);
    // Further page: swap in the list and update whether the loader row stays.
    if (adapterEndLess != null && !needAdapterRefresh) {
      ((ObjectAdapter) adapterEndLess.getAdapter()).setList(list);

      adapterEndLess.setLoaderNeeded(hasMore);
    } else {
      // First page: clearing the flag sends later pages to the branch above. The ObjectAdapter and
      // the EndlessAdapter are linked both ways.
      needAdapterRefresh = false;
      ObjectAdapter adapter = new ObjectAdapter(this, list, nb, onItemClickListener);
      adapterEndLess = new EndlessAdapter(this, adapter, loaderMore, hasMore);
      adapter.setMasterAdapter(adapterEndLess);
      listArticles.setAdapter(adapterEndLess);
    }
    // An empty list overrides the count text, even when the broadcast gave a nonzero count.
    if (list.size() == 0) {
      text.setText("Aucun résultat".toUpperCase());
    }

  }

  /**
   * Any IllegalArgumentException from unregistering is caught and logged.
   */
  private void unregisterReceiver() {
    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

  }

  /**
   * Envoie le marqueur de la recherche courante.
   */
  private void xitiTag() {
    a_2.a(RechercheActivity.this, "logc406", "558973", "0");
    a_2.a("Recherche", query, nbResult);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    initOrientation();
    if (adapterEndLess != null && adapterEndLess.getAdapter() != null)
      ((ObjectAdapter) adapterEndLess.getAdapter()).updateNb(nb);
  }

  /*
   * Lors du clic sur l item
   */
  private View.OnClickListener onItemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View clickedView) {
      // Rows without a tag are ignored. A tag is cast to GlobalItem.
      Object tag = clickedView.getTag();
      if (tag != null) {
        GlobalItem item = (GlobalItem) tag;
        // Videos open PlayerActivity with the HD source when Wi-Fi is on and the SD source
        // otherwise. Other items open ArticleActivity with a shared-element transition.
        if (item.isVideo()) {
          Intent i =
              new Intent(RechercheActivity.this, PlayerActivity.class).putExtra("article", item)
                  .putExtra(
                      "source",
                      Utils.isWifiActivated(RechercheActivity.this) ? item.getHdVideo() : item
                          .getSdVideo());
          startActivity(i);
        } else {
          final Intent intent =
              new Intent(RechercheActivity.this, ArticleActivity.class).putExtra("header", query)
                  .putExtra("article", item).putExtra("type", "RubriqueRecherche");

          // Stores the bitmap currently shown in the row's image in DataManager before the article
          // starts.
          DataManager.getInstance(RechercheActivity.this).setBitmap(
              ((MaskedImageView) clickedView.findViewById(R.id.gridRowSubT)).getBm());
          // The same name, "image-" plus the item's coid, is given to the view and to the
          // transition, so that image is the shared element.
          ViewCompat.setTransitionName(clickedView.findViewById(R.id.gridRowSubT), "image-" + item.getCoid());
          android.support.v4.app.ActivityOptionsCompat options =
              android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(RechercheActivity.this, android.support.v4.util.Pair.create(
                  clickedView.findViewById(R.id.gridRowSubT), "image-" + item.getCoid()));
          android.support.v4.app.ActivityCompat.startActivity(RechercheActivity.this, intent, options.toBundle());

        }
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // These flags are set before super.onCreate runs. handleIntent then runs before initActionBar,
    // which reads query for the title.
    setNeedSearch(true);
    setDesactivateOverlay(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recherche);
    handleIntent(getIntent());
    initActionBar();
    initOrientation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cleans up the inner adapter, then removes the broadcast registration, catching and logging
    // any IllegalArgumentException.
    if (adapterEndLess != null && adapterEndLess.getAdapter() != null)
      adapterEndLess.getAdapter().clean();
    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Makes the next onResume skip the tag, since doMySearch sends it for the new query.
    intentHasBeenChanged = true;
    // Lets getIntent return the new search from now on.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    hasBeenPaused = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Tags again only when returning after a pause with the same intent. The intent flag is reset
    // on every resume.
    if (hasBeenPaused && !intentHasBeenChanged) {
      hasBeenPaused = false;
      xitiTag();
    }
    intentHasBeenChanged = false;
  }
}
