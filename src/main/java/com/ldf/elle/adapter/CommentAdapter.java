/*
 * Turns a mixed list of GlobalItem articles and CommentItem comments into rows for
 * EndlessAdapterOld, which adds its own loading row after them. generateList places each comment's
 * children directly after it, so replies show under their parent. Article rows show a square
 * image, the title and the comment count. Comment rows show the HTML body, the username, the date
 * and a report button that opens a moderation page through MainActivity.getPushIntent. setDateCom
 * puts the date beside the username and moves it below once a first layout shows that it wraps.
 */
package com.ldf.elle.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.dao.CommentItem;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;
import com.ldf.elle.view.MainActivity;
import com.ldf.elle.wrapper.CommentWrapper;
import com.ldf.elle.wrapper.GlobalItemWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommentAdapter implements EndlessAdapterOld.EndlessAdapterInterfaceOld{

	/**
	 * Local view types; EndlessAdapterOld shifts them up by one so that type 0 stays free for its
	 * loading row.
	 */
	private static final int TYPE_ARTICLE = 0;
	private static final int TYPE_COMMENT = 1;

	private GlobalItemWrapper wrapper;
	private CommentWrapper wrapperComment;

	AppCompatActivity mContext;
	private List<Object> list;

	private LayoutInflater inflater;
	private Calendar cal;
	private int width;
	/**
	 * Per-position flag that records whether the pre-draw date check has already run for the
	 * current binding of that position.
	 */
	SparseArray<Boolean> map = new SparseArray<Boolean>();

	private EndlessAdapterOld masterAdapter;

	private View.OnClickListener onSignalClick = new View.OnClickListener() {
		public void onClick(View v) {
			CommentItem item = (CommentItem)v.getTag();
			// The comment id, read from the button's tag, replaces __ID__ in the moderation URL,
			// and the result is opened as an in-app web page.
			Intent i = MainActivity.getPushIntent(mContext, "elle://webapp/" + "http://www.contact-moderation.com/clients/all/abuse.asp?origine=elle&content_id=__ID__&language=FR".replace("__ID__", ""+item.getId()));
			if (i != null) {
				// If no activity can handle the intent, the tap is silently ignored.
				try { mContext.startActivity(i); } catch (ActivityNotFoundException anfe) {}
			}
		}
	};


	public CommentAdapter(AppCompatActivity pContext, List<Object> listItem){
		this.mContext = pContext;
		this.list = generateList(listItem);
		inflater=LayoutInflater.from(mContext);
		cal = Calendar.getInstance();
		// Side of the square article image. For example, a 1080 px wide screen gives 1080 / 3.8035
		// ≈ 283.95, which becomes 283 px.
		this.width = (int)(mContext.getResources().getDisplayMetrics().widthPixels/3.8035);
	}

	/**
	 * Children are expanded only one level: [A, C1 with R1 and R2, C2] becomes [A, C1, R1, R2,
	 * C2], and replies inside R1 or R2 are not added.
	 */
	private List<Object> generateList(List<Object> listItem) {
		List<Object> listResult = new ArrayList<Object>();
		for(int i = 0; i < listItem.size(); i++){
			if(listItem.get(i) instanceof CommentItem){
				listResult.add(listItem.get(i));
				listResult.addAll(((CommentItem)listItem.get(i)).getListChildren());
			} else {
				listResult.add(listItem.get(i));
			}
		}
		return listResult;
	}

	@Override
	public void clean() {
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (list.get(position) instanceof GlobalItem) {
			return TYPE_ARTICLE;
		} else {
			if (list.get(position) instanceof CommentItem) {
				return TYPE_COMMENT;
			} else {
				// Any element that is neither a GlobalItem nor a CommentItem makes getView fail.
				throw new IllegalArgumentException("ITEM Not supported by this adapter = "+list.get(position));
			}
		}
	}

	/**
	 * The ListView passes back a convertView of the same view type, so casting its tag to the
	 * matching wrapper type is valid.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_ARTICLE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rowlist_article, parent, false);
				wrapper = new GlobalItemWrapper(convertView);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)wrapper.getImageView().getLayoutParams();
				lp.width = width;
				lp.height = width;
				wrapper.getImageView().setLayoutParams(lp);
				convertView.setTag(wrapper);
			} else {
				wrapper = (GlobalItemWrapper)convertView.getTag();
			}
			GlobalItem item = (GlobalItem)getItem(position);
			wrapper.getTitleView().setText(item.getTitle());
			wrapper.getRubriqueView().setText(""+item.getNbComment());
			// The image URL is requested at width × width pixels to match the square view, with
			// header_detail_img as the fallback drawable.
			DataManager.getInstance(mContext).loadCallBackImage(wrapper.getImageView(), Utils.urlImgDip(width, width, item.getImgLandscape(), mContext), R.drawable.header_detail_img);
			break;
		case TYPE_COMMENT:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.rowlist_comment, parent, false);
				wrapperComment = new CommentWrapper(convertView);
				convertView.setTag(wrapperComment);
			} else {
				wrapperComment = (CommentWrapper)convertView.getTag();
			}
			final CommentItem ci = (CommentItem)getItem(position);
			wrapperComment.getFavButtonView().setTag(ci);
			wrapperComment.getFavButtonView().setOnClickListener(onSignalClick);
			wrapperComment.getTitleView().setText(Html.fromHtml(ci.getBody()));
			wrapperComment.getPseudoView().setText(ci.getUsername().toUpperCase());
			// The text that setDateCom writes is replaced on the next line by the same date with a
			// leading space and in upper case.
			setDateCom(ci, wrapperComment, position);
			wrapperComment.getHeureView().setText(" "+ci.getSmartDate(cal).toUpperCase());
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The layout rules are reset on every bind, because a recycled row may have had its date moved
	 * below the username for a previous comment. A one-shot pre-draw listener then checks the real
	 * line count.
	 */
	private void setDateCom(final CommentItem item, final CommentWrapper pWrapper, final int position) {
		final TextView heureView = pWrapper.getHeureView();
		final int id = pWrapper.getPseudoView().getId();
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)heureView.getLayoutParams();
		lp.addRule(RelativeLayout.RIGHT_OF, id);
		lp.addRule(RelativeLayout.BELOW, 0);
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, id);
		heureView.setLayoutParams(lp);
		// moves the date below the pseudo when it spans several lines
		heureView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the check runs once per bind rather than
				// on every frame.
				heureView.getViewTreeObserver().removeOnPreDrawListener(this);
				// The tag identity check skips the adjustment when the row was rebound to another
				// comment before it was drawn. The map skips a position that was already handled.
				if (pWrapper.getFavButtonView().getTag() == item && !map.get(position, false)) { 
					map.put(position, true);
					Layout layout = heureView.getLayout();
					// A date that wraps onto two or more lines is placed under the username
					// instead of beside it.
					if (layout != null && layout.getLineCount() > 1) {
						RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)heureView.getLayoutParams();
						p.addRule(RelativeLayout.RIGHT_OF, 0);
						p.addRule(RelativeLayout.BELOW, id);
						p.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
						heureView.setLayoutParams(p);
					}
				}
				// Returning true lets the current frame draw; the new layout params trigger
				// another layout pass.
				return true;
			}
		});
		// The flag is reset before the listener fires, so every new binding of this position is
		// evaluated again.
		map.put(position, false);
		heureView.setText(item.getSmartDate(cal));
	}

	/**
	 * A fresh Calendar makes the relative dates use the current time. No change notification is
	 * sent here, so rows update only when the wrapping adapter is notified.
	 */
	public void setList(List<Object> list) {
		cal = Calendar.getInstance();
		this.list = generateList(list);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getRealCount() {
		// The value EndlessAdapterOld passes to onRefresh, for example 20 rows give 19.
		return list.size() - 1;
	}
	
	public void setMasterAdapter(EndlessAdapterOld pMaster){
		this.masterAdapter = pMaster;
	}
}
