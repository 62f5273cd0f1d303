/*
 * Shows one photo page of a gallery. newInstance packs the photo, its zero-based position and the
 * page count into the arguments, and onViewCreated reads them back before calling loadData.
 * loadData fills in the position label, the screen-sized image, the credit text and, when the
 * photo has embed HTML, a play button that opens IframeWebViewActivity. A local broadcast receiver
 * re-applies the host GalleryPhotosActivity's bottom padding when the mode changes. The fragment
 * casts its activity to GalleryPhotosActivity, so it only works inside that activity.
 */
package com.ldf.elle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.senab.photoview.PhotoView;

import com.ldf.elle.R;
import com.ldf.elle.custom.DiapoView;
import com.ldf.elle.dao.PhotoItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemGalleryFragment extends Fragment {

	PhotoItem photoItem;
	private int position;
	private int total;

	private Context mContext;

	public ItemGalleryFragment() {
		super();

	}

	/**
	 * Matches with contains, so any action that holds the substring triggers the padding update.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast can arrive after the view is destroyed or the fragment is detached, and
			// both are dereferenced below.
			if (getView() != null && getActivity() != null) {

				if (intent.getAction().contains(
						"NOTIF_CHANGE_MODE")) {

					// Recalage des marges basses après un changement de mode
					View view = (View) getView().findViewById(
							R.id.text_credit_photo);
					view.setPadding(
							view.getPaddingLeft(),
							view.getPaddingTop(),
							view.getPaddingRight(),
							((GalleryPhotosActivity) getActivity())
									.getPaddingBottom());

					view = (View) getView().findViewById(
							R.id.rel_text_position_gallery_item);
					view.setPadding(
							view.getPaddingLeft(),
							view.getPaddingTop(),
							view.getPaddingRight(),
							((GalleryPhotosActivity) getActivity())
									.getPaddingBottom());
				}
			}
		}
	};

	/**
	 * Arguments survive fragment re-creation, which is why the data goes through the Bundle rather
	 * than fields.
	 */
	public static ItemGalleryFragment newInstance(PhotoItem photo,
			int position, int total) {
		Bundle args = new Bundle();
		args.putSerializable("photo", photo);
		args.putInt("position", position);
		args.putInt("total", total);

		ItemGalleryFragment fragment = new ItemGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void loadData(View view) {

		// The label is one-based, so position 2 with total 10 shows "3/10". It is hidden for a
		// single-photo gallery.
		if (total > 1) {
			((TextView) view.findViewById(R.id.rel_text_position_gallery_item))
					.setText((position + 1) + "/" + total);
			view.findViewById(R.id.rel_text_position_gallery_item)
					.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.rel_text_position_gallery_item)
					.setVisibility(View.GONE);
		}

		PhotoView mImageView = (PhotoView) view.findViewById(R.id.touch_image_view_gallery_item);

		// Chargement image en fonction de la taille de l'écran
		DataManager.getInstance(mContext).loadCallBackImage(
				((ImageView) view.findViewById(R.id.anim_img_src_gallery_item)),
				getImageUrl(),
				getView().findViewById(R.id.image_progress_gallery_item),
				R.drawable.gallery_default_image, true, true, false);

		((DiapoView) view.findViewById(R.id.touch_image_view_gallery_item))
				.initializeView(getImageUrl());

		// The view is fitted and its zoom reset to 1 after it is initialised with the URL.
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		mImageView.setScale(1f);

		((TextView) view.findViewById(R.id.text_credit_photo))
				.setText(photoItem.getCopyright());

		// The same padding as in the receiver is applied here, so the view matches the current
		// mode before any broadcast arrives.
		View textView = (View) getView().findViewById(R.id.text_credit_photo);
		textView.setPadding(
				textView.getPaddingLeft(),
				textView.getPaddingTop(),
				textView.getPaddingRight(),
				((GalleryPhotosActivity) getActivity()).getPaddingBottom());

		textView = (View) getView().findViewById(
				R.id.rel_text_position_gallery_item);
		textView.setPadding(
				textView.getPaddingLeft(),
				textView.getPaddingTop(),
				textView.getPaddingRight(),
				((GalleryPhotosActivity) getActivity()).getPaddingBottom());

		if (photoItem.getEmbedHtml() != null
				&& !photoItem.getEmbedHtml().equals("")) {

			// Matches src="..." or src='...' with no whitespace inside the quotes.
			Pattern p = Pattern.compile("src=\"\\S+\"|src='\\S+'");

			Matcher m = p.matcher(photoItem.getEmbedHtml());

			view.findViewById(R.id.image_play_gallery_item).setVisibility(
					View.VISIBLE);

			// Only an iframe whose src matched gets a direct URL. substring(5, length - 1) drops
			// the five characters src=" and the closing quote, so src="abc" yields abc.
			if (photoItem.getEmbedHtml().contains("<iframe") && m.find()) {

				// Extraction de l'URL entre les guillemets de src=
				final String url = m.group().substring(5,
						m.group().length() - 1).trim();

				view.findViewById(R.id.image_play_gallery_item)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										IframeWebViewActivity.class).putExtra(
										"url", url));

							}
						});
			} else {

				// Without a usable iframe src, the raw embed HTML is handed over as "source"
				// instead.
				view.findViewById(R.id.image_play_gallery_item)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										IframeWebViewActivity.class).putExtra(
										"source", photoItem.getEmbedHtml()));
							}
						});
			}
		}
	}

	/**
	 * Uses the smaller screen side as the width and derives the height by dividing it by 1.428 and
	 * truncating. A 1080x1920 screen asks for 1080x756.
	 */
	public String getImageUrl() {

		int min = Math.min(mContext.getResources().getDisplayMetrics().widthPixels,
				mContext.getResources().getDisplayMetrics().heightPixels);
		return Utils.urlImg(min, (int) (min / 1.428),
				photoItem.getImg(), mContext, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_gallery_photos, container,
				false);

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, new IntentFilter(
						"NOTIF_CHANGE_MODE"));

		return view;
	}

	@Override
	public void onDestroyView() {
		if (getActivity() != null) {
			try {
				// A missing registration is caught and printed, so destroying the view never fails
				// on it.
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
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, new IntentFilter(""));

		// Must run before loadData, which reads photoItem, position and total; mContext must also
		// be set first because getImageUrl uses it.
		photoItem = (PhotoItem) getArguments().getSerializable("photo");
		position = getArguments().getInt("position");
		total = getArguments().getInt("total");

		mContext = getActivity();
		loadData(view);
	}

}
