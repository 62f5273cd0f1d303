/*
 * Shows one list of popular items as a grid with pull-to-refresh and endless paging; the list type
 * is the PopulaireEnum name stored in the arguments. Requests go to the DataManager singleton.
 * Results come back as local broadcasts whose action is a NOTIF_RUB_ status plus "-" and the type.
 * The receiver then builds or updates the adapter from DataManager's list for that type and drives
 * the refresh spinner. The receiver lives from onCreateView to onDestroyView, and onViewCreated
 * sets up the swipe layout and grid before the first delayed load.
 */
package com.ldf.elle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.adapter.EndlessAdapter;
import com.ldf.elle.adapter.ObjectAdapter;
import com.ldf.elle.custom.CustomRecyclerView;
import com.ldf.elle.custom.CustomRefreshLayout;
import com.ldf.elle.custom.DividerItemDecoration;
import com.ldf.elle.custom.MaskedImageView;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.enumm.PopulaireEnum;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class ItemPopulaireFragment extends Fragment {

    PopulaireEnum type;
    private int nb;

    /**
     * Reacts only to this fragment's type, because every action in the filter ends with "-" plus
     * the type.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent intent) {
            // A broadcast can arrive while no view or activity is attached; refreshData and the
            // spinner both need the view, so such broadcasts are dropped.
            if (getView() != null && getActivity() != null) {
                final SwipeRefreshLayout swipt = (SwipeRefreshLayout) getView().findViewById(
                        R.id.swipe_refresh_layout);

                // contains() is needed because of the type suffix: "NOTIF_RUB_OK-X" reaches the OK
                // branch. "NOTIF_RUB_NO_CACHE" does not contain "NOTIF_RUB_CACHE", so the order of
                // the checks does not change which branch runs.
                if (intent.getAction().contains("NOTIF_RUB_CACHE")) {
                    refreshData(false);
                } else if (intent.getAction().contains("NOTIF_RUB_NO_CACHE")) {
                    // Nothing cached yet, so the spinner stays on until an OK, NO_CHANGE or ERR
                    // broadcast turns it off.
                    swipt.setRefreshing(true);
                } else if (intent.getAction().contains("NOTIF_RUB_OK")) {
                    refreshData(true);
                    swipt.setRefreshing(false);
                } else if (intent.getAction().contains("NOTIF_RUB_NO_CHANGE")) {
                    // Passes true, the opposite of what refreshData passes after it loads new
                    // items.
                    if (adapterEndless != null)
                        adapterEndless.setLoaderNeeded(true);
                    swipt.setRefreshing(false);
                } else if (intent.getAction().contains("NOTIF_RUB_ERR")) {
                    Toast.makeText(c, "Erreur lors de la r\u00e9cup\u00e9ration...",
                            Toast.LENGTH_SHORT).show();
                    if (adapterEndless != null)
                        adapterEndless.setError();
                    swipt.setRefreshing(false);
                }

            }
        }
    };

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Object c = v.getTag();
            // Only views tagged with a GlobalItem react to a click.
            if (c != null && c instanceof GlobalItem) {
                GlobalItem article = (GlobalItem) c;
                if (article.isVideo()) {
                    // The player gets the HD stream on Wi-Fi and the SD stream otherwise.
                    Intent myintent = new Intent(getActivity(),
                            PlayerActivity.class).putExtra("article", article)
                            .putExtra(
                                    "source",
                                    Utils.isWifiActivated(getActivity()) ? article.getHdVideo()
                                            : article.getSdVideo());

                    startActivity(myintent);
                } else {

                    Intent myintent = new Intent(getActivity(),
                            ArticleActivity.class).putExtra("header",
                            getArguments().getString("title")).putExtra(
                            "article", article).putExtra("type",
                            type.toString());
                    // The bitmap already shown in the row is passed through the DataManager
                    // singleton rather than the intent.
                    DataManager.getInstance(getActivity()).setBitmap(
                            ((MaskedImageView) v
                                    .findViewById(R.id.image_article)).getBm());
                    // The transition name must equal the name in the Pair below for the
                    // shared-element animation to match; the coid makes it distinct for each
                    // article.
                    ViewCompat.setTransitionName(v.findViewById(R.id.image_article),
                            "image-" + article.getCoid());
                    android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat
                            .makeSceneTransitionAnimation(getActivity(),
                                    android.support.v4.util.Pair.create(
                                            v.findViewById(R.id.image_article),
                                            "image-" + article.getCoid()));
                    ActivityCompat.startActivity(getActivity(), myintent, options.toBundle());
                }
            }

        }
    };

    private EndlessAdapter.EndlessAdapterRefresher mMoreRefresher = new EndlessAdapter.EndlessAdapterRefresher() {

        // Called by the endless adapter with the page to fetch. The result comes back through the
        // same broadcasts and is applied by refreshData.
        public void onRefresh(int page) {

            DataManager.getInstance(getActivity()).launchRubriqueGetting(
                    type.toString(), "pop" + type.toString(), page);

        }
    };

    EndlessAdapter adapterEndless;
    private boolean isPaused;

    /**
     * Sets the grid's column count from Utils.getNumRows. It is called at view creation and again
     * on each configuration change.
     */
    private void initOrientation() {
        CustomRecyclerView mRecyclerView = (CustomRecyclerView) getView()
                .findViewById(R.id.list);
        nb = Utils.getNumRows(getActivity());
        if (mRecyclerView != null) {
            mRecyclerView.setHasFixedSize(true);
            // On later calls only the span count changes, for example from 2 to 3 columns after
            // rotation. The else branch runs once per RecyclerView, so the divider decoration is
            // not added twice.
            if (mRecyclerView.getLayoutManager() != null) {

                ((GridLayoutManager) mRecyclerView.getLayoutManager())
                        .setSpanCount(nb);
                mRecyclerView.getLayoutManager().requestLayout();

            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(
                        getActivity(), nb));
                mRecyclerView.addItemDecoration(new DividerItemDecoration(
                        getActivity(), 1,
                        getResources().getDrawable(R.drawable.line_inv)));
            }
        }

    }

    /**
     * Wires pull-to-refresh to launch() and styles the indicator, whose end position is 110 dp
     * converted to pixels.
     */
    private SwipeRefreshLayout
    initSwipe() {
        final CustomRefreshLayout swipeRefreshLayout = (CustomRefreshLayout) getView()
                .findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is turned off later by the OK, NO_CHANGE or ERR broadcast,
                        // not here.
                        swipeRefreshLayout.setRefreshing(true);

                        launch();
                    }
                });

        swipeRefreshLayout
                .setProgressViewEndTarget(
                        false,
                        (int) Utils.convertDpToPixel(110, getResources()));
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
        swipeRefreshLayout.setView(getActivity().findViewById(R.id.list_tei));
        return swipeRefreshLayout;

    }

    /**
     * Requests the first page for this type; the outcome arrives only through the receiver's
     * broadcasts.
     */
    final void launch() {

        DataManager.getInstance(getActivity()).launchRubriqueGetting(
                type.toString(), "pop" + "-" + type.toString());

    }

    /**
     * Stores the enum by name so that onCreateView can rebuild it with valueOf.
     */
    public static ItemPopulaireFragment newInstance(PopulaireEnum pos,
                                                    String titre) {
        Bundle args = new Bundle();
        args.putString("type", pos.toString());
        args.putString("title", titre);
        ItemPopulaireFragment fragment = new ItemPopulaireFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first call wraps an ObjectAdapter, sized with nb columns, in an EndlessAdapter and
     * attaches it. Later calls only replace the item list. A view must exist, which the receiver
     * checks before calling.
     */
    final void refreshData(boolean animate) {
        List<GlobalItem> items = DataManager.getInstance(getActivity())
                .getList(type.toString());

        CustomRecyclerView mRecyclerView = (CustomRecyclerView) getView()
                .findViewById(R.id.list);
        if (adapterEndless == null) {
            final ObjectAdapter adapter = new ObjectAdapter(this, items, true,
                    true, false, true, nb, onItemClickListener);

            adapterEndless = new EndlessAdapter(getActivity(),
                    adapter, mMoreRefresher, false);
            // Gives the inner adapter a reference back to the wrapper that holds it.
            adapter.setMasterAdapter(adapterEndless);

            mRecyclerView.setAdapter(adapterEndless);

        } else {
            ((ObjectAdapter) adapterEndless
                    .getAdapter()).setList(items);

            adapterEndless.setLoaderNeeded(false);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initOrientation();
        // After the new column count is computed, the adapter gets it too so that its layout
        // follows the grid.
        if (adapterEndless != null && adapterEndless.getAdapter() != null) {
            ((ObjectAdapter) adapterEndless.getAdapter())
                    .updateNb(nb);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rubrique_liste,
                container, false);
        // A recreated view has a new RecyclerView, so the adapter is dropped and refreshData
        // builds a fresh one for it.
        adapterEndless = null;
        // valueOf throws IllegalArgumentException if the stored string is not an enum constant
        // name.
        type = PopulaireEnum.valueOf(getArguments().getString("type"));
        isPaused = false;
        // registering local broadcast receiver for the rubrique notifications
        IntentFilter filter = new IntentFilter();
        // register actions
        filter.addAction("NOTIF_RUB_NO_CHANGE" + "-" + type.toString());
        // All five actions carry the same "-type" suffix that the receiver's contains() checks
        // rely on.
        filter.addAction("NOTIF_RUB_OK" + "-" + type.toString());
        filter.addAction("NOTIF_RUB_ERR" + "-" + type.toString());
        filter.addAction("NOTIF_RUB_CACHE" + "-" + type.toString());
        filter.addAction("NOTIF_RUB_NO_CACHE" + "-" + type.toString());
        // register filter
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {

            // Lets the inner adapter release its resources before the view goes away.
            if (adapterEndless != null && adapterEndless.getAdapter() != null)
                adapterEndless.getAdapter()
                        .clean();

            try {
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Marks that the next onResume should reload.
        isPaused = true;

    }

    @Override
    public void onResume() {

        super.onResume();
        // The first resume does not reload, because onViewCreated already schedules launch();
        // later resumes after a pause fetch fresh data.
        if (isPaused) {
            isPaused = false;
            launch();

        }

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSwipe();
        initOrientation();
        // Any parent fragment is assumed to be a PopulairesFragment; another parent type would
        // throw ClassCastException here.
        if (getParentFragment()!= null)
            ((CustomRecyclerView) view.findViewById(R.id.list))
                .setToolBarInteface(((PopulairesFragment) getParentFragment())
                        .getToolBarInterface());

        // The first load is posted 150 ms after view creation instead of running inline.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (view != null)
                    launch();

            }
        }, 150);

    }
}
