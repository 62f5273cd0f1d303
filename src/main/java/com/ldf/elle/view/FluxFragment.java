/*
 * Shows one menu section's items in a grid RecyclerView, wrapped in an endless-loading adapter
 * with pull-to-refresh. onCreateView reads the arguments and registers a local broadcast receiver
 * for this section's actions. onViewCreated then sets up the swipe layout and the grid. Fetches
 * are started through DataManager by launchIfNeeded, the swipe listener and loaderMore, and their
 * outcome comes back only as broadcasts, which the receiver turns into refreshData calls and
 * spinner changes. Clicks are routed by the tapped view's tag to a web app intent, the video
 * player or the article screen.
 */
package com.ldf.elle.view;

import android.content.ActivityNotFoundException;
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ldf.elle.R;
import com.ldf.elle.adapter.EndlessAdapter;
import com.ldf.elle.adapter.EndlessAdapter.EndlessAdapterRefresher;
import com.ldf.elle.adapter.ObjectAdapter;
import com.ldf.elle.custom.CustomRecyclerView;
import com.ldf.elle.custom.CustomRefreshLayout;
import com.ldf.elle.custom.DividerItemDecoration;
import com.ldf.elle.custom.MaskedImageView;
import com.ldf.elle.dao.EvenementielItem;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class FluxFragment extends Fragment {
	
	/**
	 * Span count from Utils.getNumRows, set by initOrientation before any adapter exists and
	 * passed into ObjectAdapter.
	 */
	private int nb;

	HideMenuItem item;
	EndlessAdapter adapterEndless;
	
	/**
	 * Ensures the first fetch for this view is started only once; onCreateView resets it so a
	 * recreated view fetches again.
	 */
	boolean hasBeenLaunched;
	
	String customId;
	
	private boolean isALaUne;
	
	/**
	 * Page position from the arguments: any value above 0 turns off the adapter's start animation,
	 * and it also suffixes this fragment's NOTIF_SELECTION action.
	 */
	private int index;
	
	/**
	 * Reads the cached lists for the section URL; the first call builds the adapter pair, later
	 * calls only swap the lists. The loader row is wanted only when more pages are asked for and
	 * the list is non-empty, so needMore true with zero items gives no loader. Needs a live view,
	 * which the receiver checks first.
	 */
	final void refreshData(boolean needMore){
		List<GlobalItem> list=DataManager.getInstance(getActivity()).getList(item.getUrl());
		List<EvenementielItem> listEvenementiel=DataManager.getInstance(getActivity()).getListEvenementiel(item.getUrl());

		RecyclerView recycler=((RecyclerView)getView().findViewById(R.id.recyclerView));
		
		if(adapterEndless==null){
			ObjectAdapter adapter = new ObjectAdapter(this,list,listEvenementiel,isALaUne,nb,onItemClickListener);
			adapter.setNoAnimOnStart(index>0);
			
			adapterEndless = new EndlessAdapter(getActivity(),
					adapter,
					loaderMore,
					needMore && list.size()>0);
			// Set after the wrapper exists, so ObjectAdapter can reach the EndlessAdapter around
			// it.
			adapter.setMasterAdapter(adapterEndless);

			recycler.setAdapter(adapterEndless);
		}else{
			((ObjectAdapter)adapterEndless.getAdapter()).setList(list,listEvenementiel);
			
			adapterEndless.setLoaderNeeded(needMore && list.size()>0);
		}
	}
	
	/**
	 * The first call creates the GridLayoutManager and adds the divider once; later calls only
	 * change the span count, so decorations never stack.
	 */
	private void initOrientation(){
		
		CustomRecyclerView recycler=(CustomRecyclerView)getView().findViewById(R.id.recyclerView);
		
		int numRows=Utils.getNumRows(getActivity(), true);
		this.nb=numRows;
		
		if(recycler!=null){
			if(recycler.getLayoutManager()!=null){
				GridLayoutManager gridLayoutManager = (GridLayoutManager)recycler.getLayoutManager();
				 gridLayoutManager.setSpanCount(numRows);
				 recycler.getLayoutManager().requestLayout();
				}else{
					recycler.setLayoutManager(
							new GridLayoutManager(getActivity(),numRows)
							);
					recycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, getResources().getDrawable(R.drawable.line_divider)));
			}
		}
		
	}
	
	
	/**
	 * Recomputes the span count and pushes nb into the existing adapter so the item layout follows
	 * the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		initOrientation();

		if(adapterEndless!=null){
			if(adapterEndless.getAdapter()!=null)
				((ObjectAdapter)adapterEndless.getAdapter()).updateNb(nb);
		}
	}
	
	private View.OnClickListener onItemClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			Object o=v.getTag();
			
			// Views without a tag are ignored.
			if(o==null){
				return;
			}
			
			if(o instanceof GlobalItem){
				GlobalItem item=(GlobalItem)o;

				if(item.isWebApp()){
					Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/"+item.getUrlWeb());
					
					if(intent != null){
					  try{
						  startActivity(intent);  
					  }catch(ActivityNotFoundException e){
					  }  
					}
					
				}else if(item.isVideo()){
					Intent photoDetailIntent = new Intent(getActivity(), PlayerActivity.class)
							.putExtra("article", item)
							.putExtra("source", Utils.isWifiActivated(getActivity()) ? item.getHdVideo() : item.getSdVideo());
					startActivity(photoDetailIntent);
				}else{
					Intent photoDetailIntent = new Intent(getActivity(), ArticleActivity.class)
							.putExtra("section", FluxFragment.this.item)
							.putExtra("section", FluxFragment.this.item)
							.putExtra("article", item);
					
					// The clicked image's bitmap is stored in DataManager before ArticleActivity
					// starts; the same "image-" plus coid name is set on the view and passed in
					// the Pair for the shared-element transition.
					DataManager.getInstance(getActivity()).setBitmap(((MaskedImageView)v.findViewById(R.id.imageView)).getBm());
					ViewCompat.setTransitionName(v.findViewById(R.id.imageView), "image-"+item.getCoid());
					
					android.support.v4.app.ActivityOptionsCompat activityOptions = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
							android.support.v4.util.Pair.create(v.findViewById(R.id.imageView), "image-"+item.getCoid()));
					ActivityCompat.startActivity(getActivity(), photoDetailIntent, activityOptions.toBundle());
					
				}
			}else if(o instanceof EvenementielItem){
				String url=((EvenementielItem)o).getUrl();

				Intent intent = MainActivity.getPushIntent(getActivity(), "elle://webapp/"+url);
				
				if(intent != null){
				  try{
					  startActivity(intent);  
				  }catch(ActivityNotFoundException e){
				  }  
				}
			}
			
		}
		
		
	};
	
	/**
	 * Arguments are read back in onCreateView, so fragments must be created through this method.
	 */
	public static FluxFragment newInstance(HideMenuItem item,boolean isALaUne,int index){
		Bundle bundle=new Bundle();
		bundle.putInt("index", index);
		bundle.putSerializable("item", item);
		bundle.putBoolean("isALaUne",isALaUne);
		bundle.putSerializable("title",item.getTitle());
		
		FluxFragment mFragment=new FluxFragment();
		mFragment.setArguments(bundle);
		
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Dropping the old adapter makes refreshData build a new one for the new view.
		adapterEndless=null;
		
		
		index=getArguments().getInt("index");
		isALaUne=getArguments().getBoolean("isALaUne");
		item=(HideMenuItem)getArguments().getSerializable("item");
		customId=item.getCustomId();
		
		hasBeenLaunched=false;
		
		
		// Section actions end with the item URL, so broadcasts for other sections are not
		// received; NOTIF_SELECTION ends with this page's index.
		IntentFilter filter=new IntentFilter();
		filter.addAction("NOTIF_RUB_NO_CHANGE-"+item.getUrl());
		filter.addAction("NOTIF_RUB_OK-"+item.getUrl());
		filter.addAction("NOTIF_RUB_ERR-"+item.getUrl());
		filter.addAction("NOTIF_RUB_CACHE-"+item.getUrl());
		filter.addAction("NOTIF_RUB_NO_CACHE-"+item.getUrl());
		filter.addAction("NOTIF_PAGER_STOP");
		filter.addAction("NOTIF_SELECTION-"+index);
		
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		
		return inflater.inflate(R.layout.fragment_recycler, container,false);
	}// onCreateView
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if(getActivity()!=null){
			
			if(adapterEndless!=null){
				if(adapterEndless.getAdapter()!=null)
					adapterEndless.getAdapter().clean();
			}

			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; it is caught and logged.
			try{
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initSwipe();
		initOrientation();
		
		
		// Only a HomeFragment parent gives the toolbar hook and the tab state. The fetch starts
		// here only if its pager has already stopped; otherwise it waits for NOTIF_PAGER_STOP or
		// NOTIF_SELECTION.
		if(getParentFragment()!=null && getParentFragment() instanceof HomeFragment){
			CustomRecyclerView recycler=((CustomRecyclerView)view.findViewById(R.id.recyclerView));
			recycler.setToolBarInteface(((HomeFragment)getParentFragment()).getToolBarInterface());
			
			if(((HomeFragment)getParentFragment()).getTabsVisibility()==View.GONE){
				view.findViewById(R.id.recyclerView).setPadding(0, 0, 0, 0);
			}
			
			if(((HomeFragment)getParentFragment()).isPagerStop()){
				launchIfNeeded();
			}
		}
			
	}
	
	/**
	 * Called by EndlessAdapter with the page number when it needs more rows; the results arrive
	 * later as a NOTIF_RUB broadcast.
	 */
	private EndlessAdapterRefresher loaderMore=new EndlessAdapterRefresher(){

		@Override
		public void onRefresh(int page) {
			
			DataManager.getInstance(getActivity()).launchRubriqueGetting(item.getUrl(), customId,page);
			
		}
		
	};
	
	final void launchIfNeeded(){
		if(hasBeenLaunched){
			return;
		}
		
		// The runnable runs 150 ms later on this thread's looper. By then the view may be gone,
		// hence the getView check. Several posts can be queued before the first runs, for example
		// pager stop and selection together, hence the second hasBeenLaunched check.
		Handler handler = new Handler();
		
		final Runnable r = new Runnable() {
			public void run() {
				if(getView()==null){
					return;
				}
				
				if(!hasBeenLaunched){
					hasBeenLaunched=true;
					DataManager.getInstance(getActivity()).launchRubriqueGetting(item.getUrl(), customId);
				}
			}
		};

		handler.postDelayed(r, 150);
		
	}
	
	private SwipeRefreshLayout initSwipe() {
		
		final CustomRefreshLayout layout=(CustomRefreshLayout) getView().findViewById(R.id.swiperefresh);
		layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
	            // The spinner is kept on until an OK, NO_CHANGE or ERR broadcast turns it off.
	            layout.setRefreshing(true);
	            DataManager.getInstance(getActivity()).launchRubriqueGetting(item.getUrl(), customId);
	        }
	    });
		
		// Where the pull spinner comes to rest: 110 dp converted to pixels for the current
		// density.
		layout.setProgressViewEndTarget(false, Utils.convertDpToPixel(110f, getResources()));
		
	    
	    layout.setColorSchemeResources(R.color.black);
	    // Hands the activity's toolbar container to the refresh layout.
	    layout.setView(getActivity().findViewById(R.id.toolbar_container));
	    
		return layout;
	    
	}
	  private BroadcastReceiver receiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Broadcasts can arrive after the view or activity is gone; both are checked
				// before any view lookup.
				if(getView()==null){
					return;
				}
				
				if(getActivity()==null){
					return;
				}
				
				SwipeRefreshLayout swipe=(SwipeRefreshLayout)getView().findViewById(R.id.swiperefresh);
				
				// Actions are matched by substring because each ends with a URL or index suffix.
				if(intent.getAction().contains("NOTIF_RUB_CACHE")){
					// Cached data is shown without a loader row, as no fresh page count is known
					// yet.
					refreshData(false);
					
				}else if(intent.getAction().contains("NOTIF_RUB_OK")){
					swipe.setRefreshing(false);
					// needMore defaults to false when the extra is missing, which hides the loader
					// row.
					refreshData(intent.getBooleanExtra("needMore", false));
					
				}else if(intent.getAction().contains("NOTIF_RUB_NO_CACHE")){
					swipe.setRefreshing(true);
					
				}else if(intent.getAction().contains("NOTIF_RUB_NO_CHANGE")){
					// NO SPINNER
					if(adapterEndless!=null){
						// The list is kept as is, and the loader row is turned back on so more
						// pages can still be requested.
						adapterEndless.setLoaderNeeded(true);
					}
					swipe.setRefreshing(false);
    			}
				else if(intent.getAction().contains("NOTIF_RUB_ERR")){	
					Toast.makeText(context, "Erreur lors de la récupération...", Toast.LENGTH_SHORT).show();
					
					if(adapterEndless!=null){
						// Puts the EndlessAdapter into its error state after the toast.
						adapterEndless.setError();
					}
					
					swipe.setRefreshing(false);
					
				}else if(intent.getAction().contains("NOTIF_PAGER_STOP")){
					// Both pager stop and this page's selection lead to the guarded first fetch.
					launchIfNeeded();
					
				}
				else if(intent.getAction().contains("NOTIF_SELECTION")){
					launchIfNeeded();
				}
			}

	    };
	   }
