package com.ldf.lamosel.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Shows one item of an adapter at a time, full size; a horizontal fling, moveNext or movePrevious
 * slides to the neighbouring item (no wrap at either end). Item views are recycled per view type.
 */
public class FlingGallery extends FrameLayout {
	private static final int ANIMATION_MS = 250;
	private static final int MIN_FLING_VELOCITY = 300;

	private BaseAdapter mAdapter;
	private int mCurrentPosition;
	private final SparseArray<View> recycled = new SparseArray<View>();
	private final GestureDetector mGestureDetector;

	public FlingGallery(Context context) {
		this(context, null);
	}

	public FlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) < MIN_FLING_VELOCITY || Math.abs(velocityX) < Math.abs(velocityY)) return false;
				return velocityX < 0 ? moveNext() : movePrevious();
			}
		});
	}

	public void setAdapter(BaseAdapter adapter, int position) {
		mAdapter = adapter;
		recycled.clear();
		removeAllViews();
		show(Math.max(0, Math.min(position, adapter.getCount() - 1)), 0);
	}

	public int getmCurrentPosition() {
		return mCurrentPosition;
	}

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public boolean moveNext() {
		if (mAdapter == null || mCurrentPosition >= mAdapter.getCount() - 1) return false;
		show(mCurrentPosition + 1, 1);
		return true;
	}

	public boolean movePrevious() {
		if (mAdapter == null || mCurrentPosition <= 0) return false;
		show(mCurrentPosition - 1, -1);
		return true;
	}

	public boolean onGalleryTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Flings over an item's own views still move the gallery; taps stay with those views.
		return mGestureDetector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
	}

	/** Puts the item at position in place of the shown one, sliding in from the side of direction. */
	private void show(int position, int direction) {
		if (mAdapter == null || mAdapter.getCount() == 0) return;
		if (getChildCount() > 0) {
			View old = getChildAt(0);
			removeViewAt(0);
			recycled.put(mAdapter.getItemViewType(mCurrentPosition), old);
		}
		mCurrentPosition = position;
		int type = mAdapter.getItemViewType(position);
		View v = mAdapter.getView(position, recycled.get(type), this);
		recycled.remove(type);
		if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (direction != 0 && getWidth() > 0) {
			TranslateAnimation slide = new TranslateAnimation(direction * getWidth(), 0, 0, 0);
			slide.setDuration(ANIMATION_MS);
			v.startAnimation(slide);
		}
	}
}
