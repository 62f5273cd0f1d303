/*
 * Caches the child views of one article row. Each getter looks its view up in the row's subtree
 * with findViewById on the first call. It then keeps the result in a field, so repeated binding of
 * the same row skips the search.
 */
package com.ldf.elle.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.elle.view.R;

/**
* Wrapper for getting references to the ImageViews, RelativeLayout and TextViews of an article row.
*/
public class ArticleWrapper {

	/**
	 * Root whose subtree every lookup searches. It is set once in the constructor.
	 */
	private View mBaseView;
	private ImageView mImageBackground;
	private RelativeLayout mBackgroundNative;
	private ImageView mImageArticle;
	private ImageView mImageRubrik;
	private TextView mTextRubrik;
	private TextView mTitle;
	private TextView mDate;

	public ArticleWrapper(View base) {
		this.mBaseView = base;
	}

	public ImageView getMImageViewBackground() {

		// The cache is only the null check. If the id is absent, findViewById returns null and the
		// lookup repeats on every call.
		if (mImageBackground == null) {
			mImageBackground = (ImageView) mBaseView.findViewById(R.id.ImageViewBackground);
		}
		return (mImageBackground);
	}

	public RelativeLayout getMBackgroundNative() {

		if (mBackgroundNative == null) {
			// The RelativeLayout returned here is the one with id RelativeContent.
			mBackgroundNative = (RelativeLayout) mBaseView.findViewById(R.id.RelativeContent);
		}
		return (mBackgroundNative);
	}

	public ImageView getMImageArticle() {

		if (mImageArticle == null) {
			mImageArticle = (ImageView) mBaseView.findViewById(R.id.ImageViewArticle);
		}
		return (mImageArticle);
	}

	public ImageView getMImageRubrik() {

		if (mImageRubrik == null) {
			mImageRubrik = (ImageView) mBaseView.findViewById(R.id.ImageViewRubrik);
		}
		return (mImageRubrik);
	}

	public TextView getMTextRubrik() {

		if (mTextRubrik == null) {
			mTextRubrik = (TextView) mBaseView.findViewById(R.id.TextViewRubrik);
		}
		return (mTextRubrik);
	}

	public TextView getMTitle() {

		if (mTitle == null) {
			mTitle = (TextView) mBaseView.findViewById(R.id.TextViewTitle);
		}
		return (mTitle);
	}

	public TextView getMDate() {

		if (mDate == null) {
			mDate = (TextView) mBaseView.findViewById(R.id.TextViewDate);
		}
		return (mDate);
	}
}
