package com.ldf.lamosel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.ldf.lamosel.R;
import com.ldf.lamosel.imageloader.ImageLoader;

import java.util.List;

public class FlingAdapter extends BaseAdapter {

	/**
	 * The two row kinds match getViewTypeCount's 2. GIF rows keep the WebView layout state apart
	 * from image rows when recycled.
	 */
	private static final int	TYPE_IMAGE						= 0;
	private static final int	TYPE_GIF						= 1;

	private List<Image>			mListImage;

	private Activity			mContext;
	private LayoutInflater		inflater;
	private Handler				mRefreshHandler					= null;
	/**
	 * Overwritten on every getView call, so it always refers to the row bound last.
	 */
	private GalleryWrapper		wrapper							= null;

	private int					color							= -1;
	private int					colorBg							= -1;

	/**
	 * The __IMG_SOURCE__ token is replaced by the thumbnail URL. The table centres the image, and
	 * the max-width and max-height rules scale it to fit the page.
	 */
	private String				html							= "<!DOCTYPE html5><html><head></head><body style=\"padding:0;margin:0;height:100%\"><table width=\"100%\" height=\"100%\"><tr width=\"100%\" height=\"100%\"><td width=\"100%\" height=\"100%\" align=\"center\"><img style=\"max-width:100%;max-height:100%;vertical-align:center;\" src=\"__IMG_SOURCE__\" /></td></tr></table></body></html>";

	private View.OnClickListener	OnVideoClick	= new View.OnClickListener() {

														@Override
														public void onClick(View v) {

															// The Image was attached as the overlay's tag in
															// getView, so one shared listener serves every row.
															Image image = (Image) v.getTag();
															if (image.getType() == Image.Type.Youtube) {
																Intent intent = YouTubeStandalonePlayer.createVideoIntent(mContext, mContext.getString(R.string.YOUTUBE_API_KEY), image.getUrlVideo().split("youtube.com/embed/")[1].replace("?wmode=opaque", ""), 0, true, false);
																mContext.startActivity(intent);
															} else {
																// Non-YouTube videos pass their full URL to
																// PlayerActivity as the "url" extra.
																mContext.startActivity(new Intent(mContext, PlayerActivity.class).putExtra("url", image.getUrlVideo()));
															}
														}
													};

	public FlingAdapter(Activity c, List<Image> listImage, Handler refreshHandler, int color, int colorBg) {

		mListImage = listImage;
		mRefreshHandler = refreshHandler;
		inflater = LayoutInflater.from(c);
		this.mContext = c;
		this.color = color;
		this.colorBg = colorBg;
	}

	@Override
	public int getCount() {

		return mListImage.size();
	}

	@Override
	public Image getItem(int position) {

		return mListImage.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are simply positions.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		Image image = mListImage.get(position);
		switch (image.getType()) {
		case Gif:
			return TYPE_GIF;
		default:
			return TYPE_IMAGE;
		}
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			// Per-row colours are set only on inflation because they do not vary by position;
			// recycled rows keep them.
			row = inflater.inflate(R.layout.lamosel_item_gallery, null);
			wrapper = new GalleryWrapper(row);
			wrapper.getMCopyright().setTextColor(this.color);
			wrapper.getMCopyright().setBackgroundColor(this.colorBg);
			wrapper.getMWebView().setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
			row.setTag(wrapper);
		} else {
			// A recycled row reuses the wrapper stored in its tag at inflation.
			wrapper = (GalleryWrapper) row.getTag();
		}

		if (mListImage.size() != 0) {

			Image image = mListImage.get(position);
			if (image.getType() == Image.Type.Gif) {

				wrapper.getMWebView().setVisibility(View.VISIBLE);
				wrapper.getMImageBackground().setVisibility(View.GONE);

				// The thumbnail URL is spliced into the template and loaded as HTML with no base
				// URL.
				wrapper.getMWebView().loadDataWithBaseURL(null, html.replace("__IMG_SOURCE__", image.getThumb()), "text/html", "UTF-8", null);
				wrapper.getMImageVideo().setVisibility(View.GONE);
			} else {

				wrapper.getMWebView().setVisibility(View.GONE);
				wrapper.getMImageBackground().setVisibility(View.VISIBLE);

				ImageLoader.getInstance().load(wrapper.getMImageBackground(), mListImage.get(position).getThumb(), false, false, mContext);

				if (!"".equals(mListImage.get(position).getCopyright().trim())) {
					wrapper.getMCopyright().setText(mListImage.get(position).getCopyright());
					wrapper.getMCopyright().setVisibility(View.VISIBLE);
				} else {
					wrapper.getMCopyright().setVisibility(View.INVISIBLE);
				}

				if (image.getType() == Image.Type.Youtube || image.getType() == Image.Type.Laencoder) {
					wrapper.getMImageVideo().setVisibility(View.VISIBLE);
					// The Image is stored on the overlay so OnVideoClick can tell which video to
					// play.
					wrapper.getMImageVideo().setTag(image);
					wrapper.getMImageVideo().setOnClickListener(OnVideoClick);
				} else {
					wrapper.getMImageVideo().setVisibility(View.GONE);
				}

			}

			// Sent with what 0 each time a row is bound.
			mRefreshHandler.sendEmptyMessage(0);
			// The bound row becomes the returned view, whether it was newly inflated or recycled.
			convertView = row;
		}

		return convertView;
	}
}
