/*
 * Lists the user's articles of one MesArticlesEnum type in a grid RecyclerView, with an
 * EndlessAdapter wrapping an ObjectAdapter. launch asks DataManager to load the type, and
 * refreshData reads DataManager's list for that type, toggles the empty-state panel and either
 * builds the adapters once or swaps in the new list. Only MINE_COMMENT registers a receiver, for
 * rubric broadcasts suffixed with the type; it drives the list, the loader row and the swipe
 * spinner. Swipe-to-refresh and a resume after a pause both call launch again. Item clicks open a
 * video player or the article screen with a shared-element transition.
 */
package com.ldf.elle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.adapter.EndlessAdapter;
import com.ldf.elle.adapter.ObjectAdapter;
import com.ldf.elle.custom.CustomRecyclerView;
import com.ldf.elle.custom.CustomRefreshLayout;
import com.ldf.elle.custom.DividerItemDecoration;
import com.ldf.elle.custom.MaskedImageView;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.enumm.MesArticlesEnum;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class ItemMesArticlesFragment extends Fragment {

	private final String MINE_COMMENTED = "MINE_COMMENTED";

	EndlessAdapter adapterEndless;
	MesArticlesEnum type;
	/**
	 * Column count from Utils.getNumRows, recomputed on each orientation setup and passed to
	 * ObjectAdapter.
	 */
	private int nb;
	/**
	 * Set by onPause so that onResume reloads only after a real pause and not on the first
	 * display.
	 */
	private boolean isPaused;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The view and activity may already be gone when a broadcast arrives, and both are
			// used below.
			if (getView() != null && getActivity() != null) {

				SwipeRefreshLayout swipe = (SwipeRefreshLayout) getView()
						.findViewById(R.id.swipe_refresh_layout_mes_articles);

				// Actions carry a "-MINE_COMMENT" suffix from the filter built in onCreateView, so
				// they are matched with contains. Cached data is shown only to a signed-in user.
				if (intent.getAction().contains("NOTIF_RUB_CACHE")) {

					if (UserManager.getUser() != null)
						refreshData(false);

				} else if (intent.getAction().contains(
						"NOTIF_RUB_OK")) {

					// A successful load redraws the list and uses the needMore extra to decide
					// whether the adapter keeps its loader row.
					refreshData(intent.getBooleanExtra("needMore", false));

					swipe.setRefreshing(false);

				} else if (intent.getAction().contains(
						"NOTIF_RUB_NO_CACHE")) {

					// The spinner turns on when no cache exists, which means the user waits on the
					// network.
					swipe.setRefreshing(true);

				} else if (intent.getAction().contains(
						"NOTIF_RUB_NO_CHANGE")) {

					if (adapterEndless != null)
						adapterEndless.setLoaderNeeded(true);

					swipe.setRefreshing(false);

				} else if (intent.getAction().contains(
						"NOTIF_RUB_ERR")) {

					// The error toast is shown only to a signed-in user, but the adapter is put in
					// its error state in every case.
					if (UserManager.getUser() != null)
						Toast.makeText(context, "Erreur lors de la récupération...", Toast.LENGTH_SHORT).show();

					if (adapterEndless != null)
						adapterEndless.setError();

					swipe.setRefreshing(false);

				}

			}
		}
	};

	public ItemMesArticlesFragment() {
		super();

	}

	/**
	 * Updates the span count of an existing GridLayoutManager instead of replacing it. The layout
	 * manager and divider decoration are created only on first setup, so a configuration change
	 * does not stack decorations.
	 */
	private void initOrientation() {
		CustomRecyclerView recList = (CustomRecyclerView) getView()
				.findViewById(R.id.recycler_mes_articles);

		nb = Utils.getNumRows(getActivity());

		if (recList != null) {
			recList.setHasFixedSize(true);

			if (recList.getLayoutManager() != null) {
				((GridLayoutManager) recList.getLayoutManager())
						.setSpanCount(nb);

				recList.getLayoutManager().requestLayout();

			} else {
				recList.setLayoutManager(new GridLayoutManager(
						getActivity(), nb));
				recList.addItemDecoration(new DividerItemDecoration(
						getActivity(), 1,
						getResources().getDrawable(R.drawable.line_recycler_star)));
			}
		}
	}

	private SwipeRefreshLayout initSwipe() {
		final CustomRefreshLayout swipe = (CustomRefreshLayout) getView()
				.findViewById(R.id.swipe_refresh_layout_mes_articles);

		// A refresh reloads only for a signed-in user; otherwise the spinner is stopped at once.
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if(UserManager.getUser() != null){
					swipe.setRefreshing(true);
					launch();
				}else{
					swipe.setRefreshing(false);
				}
			}
		});
		// The spinner comes to rest 110dp from the top.
		swipe.setProgressViewEndTarget(false, Utils.convertDpToPixel(110,
				getResources()));
		swipe.setColorSchemeResources(R.color.red_elle);
		swipe.setView(getActivity().findViewById(R.id.recycler_base_activity));
		return swipe;
	}

	/**
	 * For favorites and last read, DataManager is called and the list is read back right away. For
	 * MINE_COMMENT, the cached list is shown first, and a signed-in user then gets a fetch keyed
	 * "mine-MINE_COMMENT".
	 */
	final void launch() {
		switch (type) {
			case MINE_FAVORIS:
				DataManager
						.getInstance(getActivity())
						.getListFavoris();

				refreshData(false);

				break;
			case MINE_LAST_READ:
				DataManager
						.getInstance(getActivity())
						.getListLastRead();

				refreshData(false);
				break;
			case MINE_COMMENT:
				refreshData(false);

				if (UserManager
						.getUser() != null)
					DataManager
							.getInstance(getActivity())
							.launchRubriqueGetting(
									type.toString(),
									"mine-" + type.toString());

			default:
				break;
		}
	}

	/**
	 * The type is stored as its enum name and parsed back with valueOf in onCreateView. The title
	 * later becomes the "header" extra for ArticleActivity.
	 */
	public static ItemMesArticlesFragment newInstance(MesArticlesEnum type, String title) {
		Bundle args = new Bundle();
		args.putString("type", type.toString());
		args.putString("title", title);

		ItemMesArticlesFragment fragment = new ItemMesArticlesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Needs the view to exist and getList to return a non-null list. The adapters are created and
	 * attached once, with ObjectAdapter's favorites flag true only for MINE_FAVORIS. Later calls
	 * only swap the list and the loader flag.
	 */
	final void refreshData(boolean needMore) {
		List<GlobalItem> list = DataManager
				.getInstance(getActivity())
				.getList(type.toString());

		setViewVisibility(list.size());

		((SwipeRefreshLayout) getView()
				.findViewById(R.id.swipe_refresh_layout_mes_articles)).setRefreshing(false);
		CustomRecyclerView recList = (CustomRecyclerView) getView()
				.findViewById(R.id.recycler_mes_articles);

		if (adapterEndless == null) {
			ObjectAdapter adapterSource = new ObjectAdapter(this, list, true, true, type == MesArticlesEnum.MINE_FAVORIS, nb, onItemClickListener);
			adapterEndless = new EndlessAdapter(getActivity(),
					adapterSource, loaderMore, needMore);

			adapterSource.setMasterAdapter(adapterEndless);

			recList.setAdapter(adapterEndless);

		} else {
			((ObjectAdapter) adapterEndless.getAdapter()).setList(list);
			adapterEndless.setLoaderNeeded(needMore);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputes the columns first so that updateNb receives the new count.
		initOrientation();

		if (adapterEndless != null && adapterEndless.getAdapter() != null) {
			((ObjectAdapter) adapterEndless
					.getAdapter()).updateNb(nb);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_mes_articles, container,
				false);

		// A new view has a new RecyclerView, so the adapter is dropped and refreshData rebuilds
		// and attaches it.
		adapterEndless = null;

		type = MesArticlesEnum.valueOf(getArguments().getString("type"));

		isPaused = false;

		// Only the commented list loads through broadcasts; the other types are read back directly
		// in launch.
		if (type == MesArticlesEnum.MINE_COMMENT) {

			IntentFilter filter = new IntentFilter();
			filter.addAction("NOTIF_RUB_NO_CHANGE-" + type.toString());
			filter.addAction("NOTIF_RUB_OK-" + type.toString());
			filter.addAction("NOTIF_RUB_ERR-" + type.toString());
			filter.addAction("NOTIF_RUB_CACHE-" + type.toString());
			filter.addAction("NOTIF_RUB_NO_CACHE-" + type.toString());
			LocalBroadcastManager.getInstance(getActivity())
					.registerReceiver(receiver, filter);

		}
		return view;
	}

	@Override
	public void onDestroyView() {

		// Mirrors the registration in onCreateView: only MINE_COMMENT cleans its adapter and
		// unregisters.
		if (getActivity() != null
				&& type == MesArticlesEnum.MINE_COMMENT) {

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
		isPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		/* Premier resume non pris en compte */
		if (isPaused) {
			isPaused = false;
			launch();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The layout manager and nb must be set before launch, because refreshData passes nb to
		// ObjectAdapter and attaches the adapter to the RecyclerView.
		initSwipe();
		initOrientation();

		// The parent fragment, when present, is assumed to be a MesArticlesFragment, whose toolbar
		// interface is handed to the list.
		if (getParentFragment() != null) {
			((CustomRecyclerView) view.findViewById(R.id.recycler_mes_articles))
					.setToolBarInteface(((MesArticlesFragment) getParentFragment()).getToolBarInterface());
		}

		launch();
	}

	private View.OnClickListener onItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();

			// Only views tagged with a GlobalItem react. Videos play the HD source on Wi-Fi and
			// the SD source otherwise.
			if (obj != null && obj instanceof GlobalItem) {
				GlobalItem item = (GlobalItem) obj;

				if (item.isVideo()) {
					Intent i = new Intent(getActivity(), PlayerActivity.class)
							.putExtra(
									"article",
									item)
							.putExtra(
									"source",
									(Utils.isWifiActivated(getActivity()) ? item
											.getHdVideo() : item.getSdVideo()));

					startActivity(i);

				} else {

					Intent i = new Intent(getActivity(),
							ArticleActivity.class)
							.putExtra("header",
									getArguments().getString("title"))
							.putExtra("article", item)
							.putExtra("type", type.toString());

					// Conservation du bitmap affiché pour l'écran de l'article
					DataManager
							.getInstance(getActivity())
							.setBitmap(
									((MaskedImageView) v
											.findViewById(R.id.item_rub_image_default)).getBm());

					// The transition name "image-<coid>" is the same one passed to the Pair below,
					// so the thumbnail animates into ArticleActivity.
					ViewCompat.setTransitionName(
							v.findViewById(R.id.item_rub_image_default),
							"image-" + item.getCoid());

					android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat
							.makeSceneTransitionAnimation(
									getActivity(),
									android.support.v4.util.Pair
											.create(v.findViewById(R.id.item_rub_image_default),
													"image-" + item.getCoid()));

					ActivityCompat.startActivity(
							getActivity(), i, options.toBundle());
				}
			}
		}
	};

	/**
	 * A count of zero shows the empty panel with an icon and texts chosen by type; any other count
	 * hides it.
	 */
	public void setViewVisibility(int count) {

		if (count == 0) {
			getView().findViewById(R.id.item_list_empty).setVisibility(
					View.VISIBLE);

			ImageView image = (ImageView) getView()
					.findViewById(R.id.image_item_list_empty);
			TextView title = (TextView) getView().findViewById(
					R.id.text_title_item_list_empty);
			TextView subtitle = (TextView) getView().findViewById(
					R.id.text_subtitle_item_list_empty);

			switch (type) {
				case MINE_FAVORIS:
					image.setImageResource(R.drawable.ic_empty_list_mes_fav);
					title.setText("Vous n'avez aucun favori".toUpperCase());
					subtitle.setText("Cet icône disponible dans les articles vous permet de sauvegarder vos favoris ici.");
					break;
				case MINE_LAST_READ:
					image.setImageResource(R.drawable.ic_empty_list_last_read);
					title.setText("Aucun article\nrécemment consulté".toUpperCase());
					subtitle.setText("Parcourez l'application et tout ce que vous lirez apparaîtra ici.");
					break;

				case MINE_COMMENT:
					image.setImageResource(R.drawable.ic_empty_list_commented);
					title.setText("Vous n'avez pas encore\ncommenté d'articles".toUpperCase());
					subtitle.setText("Identifiez-vous et commentez des articles que vous retrouverez ici.");

					break;

				default:
					break;
			}
		} else {
			getView().findViewById(R.id.item_list_empty).setVisibility(
					View.GONE);
		}
	}

	/**
	 * EndlessAdapter calls this to fetch the next page, using the key "pop" plus the type name and
	 * passing its mod value through unchanged.
	 */
	private EndlessAdapter.EndlessAdapterRefresher loaderMore = new EndlessAdapter.EndlessAdapterRefresher() {

		@Override
		public void onRefresh(int mod) {

			DataManager
					.getInstance(getActivity())
					.launchRubriqueGetting(
							type.toString(),
							"pop" + type.toString(),
							mod);
		}
	};
}
