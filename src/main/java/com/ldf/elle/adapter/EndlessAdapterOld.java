/*
 * The ListView counterpart of EndlessAdapter: a BaseAdapter that wraps an
 * EndlessAdapterInterfaceOld, adds one loader row after its items, and passes all other positions
 * to the inner getView. View types are raised by one so that type 0 means the loader row, and
 * getViewTypeCount reports the extra type. Showing the loader row requests more data through the
 * refresher, with the same isLoading and error-pause rules as EndlessAdapter. One difference:
 * without a refresher, the spinner's visibility is never changed.
 */
package com.ldf.elle.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ldf.elle.R;
import com.ldf.elle.wrapper.LoadWrapper;

public class EndlessAdapterOld extends BaseAdapter{

	private static final String TAG = "EndlessAdapter";
	private static final int TYPE_MORE = 0;

	private Activity mActivity;
	private EndlessAdapterInterfaceOld mAdapter;
	private EndlessAdapterRefresher mRefresher;
	
	private boolean isLoading;
	boolean isError;
	private LayoutInflater mInflater;
	private LoadWrapper mWrapper;
	private boolean isLoaderNeeded;

	public static interface EndlessAdapterInterfaceOld{
		public int getCount();
		public Object getItem(int position);
		public long getItemId(int position);
		public int getViewTypeCount();
		public int getItemViewType(int position);
		public View getView(int position, View convertView, ViewGroup parent);
		public void clean();
		public int getRealCount();
	}

	public static interface EndlessAdapterRefresher{
		public void onRefresh(int id);
	}

	public EndlessAdapterOld(Activity pActivity, EndlessAdapterInterfaceOld pAdapter, EndlessAdapterRefresher pRefresher, boolean pIsLoaderNeeded){
		this.mActivity = pActivity;
		this.mRefresher = pRefresher;
		this.mAdapter = pAdapter;
		this.isLoading = false;
		this.mInflater = LayoutInflater.from(mActivity);
		this.isLoaderNeeded = pIsLoaderNeeded;
	}
	
	public EndlessAdapterInterfaceOld getAdapter() {
		return mAdapter;
	}

	public int getCount() {
		return mAdapter.getCount() + 1;
	}

	public Object getItem(int position) {
		return position >= mAdapter.getCount() || mAdapter.getCount() == 0 ? "EndlessAdapter" : mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The inner adapter's getView works out its own unshifted type, so only this method and
		// getViewTypeCount apply the offset.
		return getItem(position) != null && getItem(position).equals("EndlessAdapter") ? TYPE_MORE : mAdapter.getItemViewType(position)+1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_MORE:
			// The loader row's LoadWrapper is stored as its tag, so a recycled loader row reuses
			// it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rowlist_load, parent, false);
				mWrapper = new LoadWrapper(convertView);
				convertView.setTag(mWrapper);
			} else {
				mWrapper = (LoadWrapper)convertView.getTag();
			}
			// Nothing happens while loading, during an error pause, or when there is no refresher.
			if (mRefresher != null && !isLoading && !isError) {
				if (isLoaderNeeded) {
					isLoading = true;
					mRefresher.onRefresh(mAdapter.getRealCount());
					mWrapper.getLoadView().setVisibility(View.VISIBLE);
				} else {
					mWrapper.getLoadView().setVisibility(View.GONE);
				}
			}
			break;
		default:
			// EndlessAdapterInterface
			convertView = mAdapter.getView(position, convertView, parent);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// This must include the loader type; for CommentAdapter, 2 + 1 gives types 0 to 2.
		return mAdapter.getViewTypeCount()+1;
	}

	/**
	 * Same as EndlessAdapter.setError: the Handler is bound to the calling thread's Looper, and
	 * the reset after 3000 ms lets the loader row request again.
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
					notifyDataSetChanged();
				}
			}, 3000);
		}
	}

	public void setLoaderNeeded(boolean isLoaderNeeded) {
		this.isLoaderNeeded = isLoaderNeeded;
		this.isLoading = false;
		notifyDataSetChanged();
	}
}
