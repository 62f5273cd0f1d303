/*
 * A RecyclerView adapter that wraps an EndlessAdapterInterface and adds one extra loader row after
 * that adapter's items. All other positions are passed to the wrapped adapter, whose view types
 * are raised by one so that type 0 means the loader row. Binding the loader row calls the
 * refresher with getRealCount and sets isLoading, which blocks further requests until
 * setLoaderNeeded or setError clears it. setError blocks requests for three seconds before the
 * loader row may ask again.
 */
package com.ldf.elle.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.elle.R;
import com.ldf.elle.wrapper.LoadWrapper;

public class EndlessAdapter extends RecyclerView.Adapter<EndlessAdapter.GenericViewHolder>{

	private static final String TAG = "EndlessAdapter";
	private static final int TYPE_MORE = 0;

	private Activity mActivity;
	private EndlessAdapterInterface mAdapter;
	private EndlessAdapterRefresher mRefresher;
	
	private boolean isLoading;
	boolean isError;
	private LayoutInflater mInflater;
	private LoadWrapper mWrapper;
	private boolean isLoaderNeeded;

	public static interface EndlessAdapterInterface{
		public int getCount();
		public Object getItem(int position);
		public long getItemId(int position);
		public int getViewTypeCount();
		public int getItemViewType(int position);
		public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);
		public void onBindViewHolder(GenericViewHolder holder, int position);
		public void onViewAttachedToWindow(GenericViewHolder holder);
		public void onViewDetachedFromWindow(GenericViewHolder holder);
		public void onViewRecycled(GenericViewHolder holder);
		public void clean();
		public int getRealCount();
	}

	public static interface EndlessAdapterRefresher{
		public void onRefresh(int id);
	}

	public EndlessAdapter(Activity pActivity, EndlessAdapterInterface pAdapter, EndlessAdapterRefresher pRefresher, boolean pIsLoaderNeeded){
		this.mActivity = pActivity;
		this.mRefresher = pRefresher;
		this.mAdapter = pAdapter;
		this.isLoading = false;
		this.mInflater = LayoutInflater.from(mActivity);
		this.isLoaderNeeded = pIsLoaderNeeded;
        // Ids are the positions, so an item's id changes whenever items are inserted before it.
        setHasStableIds(true);
	}
	
	public EndlessAdapterInterface getAdapter() {
		return mAdapter;
	}

	@Override
	public int getItemCount() {
		// One more than the inner count, so an empty inner adapter still shows the loader row.
		return mAdapter.getCount() + 1;
	}

	public Object getItem(int position) {
		// Any position at or past the inner count returns the sentinel string that getItemViewType
		// uses to detect the loader row.
		return position >= mAdapter.getCount() || mAdapter.getCount() == 0 ? "EndlessAdapter" : mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, inner type 1 becomes 2 here, and onCreateViewHolder subtracts 1 before it
		// asks the inner adapter for a holder.
		return getItem(position) != null && getItem(position).equals("EndlessAdapter") ? TYPE_MORE : mAdapter.getItemViewType(position)+1;
	}

	@Override
	public void onBindViewHolder(GenericViewHolder view, int position) {
		switch (getItemViewType(position)) {
		case TYPE_MORE:
			ViewHolderProgress viewProgress = (ViewHolderProgress)view;
			// While a load is pending or an error pause is active, binding leaves the spinner's
			// visibility as it was.
			if (!isLoading && !isError) {
				if (isLoaderNeeded) {
					isLoading = true;
					// Without a refresher, isLoading is still set and the spinner shown, and only
					// setError or setLoaderNeeded reset them.
					if (mRefresher != null) {
						mRefresher.onRefresh(mAdapter.getRealCount());
					}
					viewProgress.loadView.setVisibility(View.VISIBLE);
				} else {
					viewProgress.loadView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			// EndlessAdapterInterface
			mAdapter.onBindViewHolder(view, position);
			break;
		}
	}

	@Override
	public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		GenericViewHolder viewHolder;
		switch (viewType) {
		case TYPE_MORE:
	        View loaderView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rowlist_load, viewGroup, false);
			viewHolder = new ViewHolderProgress(loaderView);			
			break;
		default:
			viewHolder = mAdapter.onCreateViewHolder(viewGroup, viewType-1);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onViewAttachedToWindow(GenericViewHolder holder) {
		// Loader holders belong only to this adapter, so they are not passed to the inner
		// adapter's lifecycle callbacks.
		if (!(holder instanceof ViewHolderProgress)) {
			mAdapter.onViewAttachedToWindow(holder);
		}
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(GenericViewHolder holder) {
		if (!(holder instanceof ViewHolderProgress)) {
			mAdapter.onViewDetachedFromWindow(holder);
		}
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	public void onViewRecycled(GenericViewHolder holder) {
		if (!(holder instanceof ViewHolderProgress)) {
			mAdapter.onViewRecycled(holder);
		}
		super.onViewRecycled(holder);
	}

	/**
	 * This has an effect only while a load is pending. The Handler uses the calling thread's
	 * Looper, so it must be called on a thread that has one, such as the main thread.
	 */
	public void setError() {
		if (isLoading) {
			isError = true;
			isLoading = false;
			// clear the error state after a delay so loading can be retried
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isError = false;
					// Rebinding the loader row after the pause sends a new refresh request if the
					// loader is still needed.
					notifyDataSetChanged();
				}
			}, 3000);
		}
	}

	/**
	 * Clearing isLoading lets the next bind of the loader row request data again, or hide the
	 * spinner when the value is false.
	 */
	public void setLoaderNeeded(boolean isLoaderNeeded) {
		this.isLoaderNeeded = isLoaderNeeded;
		this.isLoading = false;
		notifyDataSetChanged();
	}
	
	public static class GenericViewHolder extends RecyclerView.ViewHolder {
		public GenericViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class ViewHolderProgress extends GenericViewHolder {
		public final View mView;
		public final View loadView;
		public ViewHolderProgress(View view) {
			super(view);
			mView = view;
			// The spinner that binding shows or hides; mView is the whole row.
			loadView = view.findViewById(R.id.loadView);
		}
	}
}
