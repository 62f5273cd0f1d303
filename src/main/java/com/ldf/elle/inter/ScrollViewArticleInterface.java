/*
 * Turns a scroll view's scroll and touch events into toolbar requests: the scroll offset sets the
 * top toolbar's fade, and vertical drags longer than minHeight show or hide the bottom toolbar.
 * setScrollView must be called first for scroll-based updates, because onScrollChanged and
 * refreshState do nothing while scrollView is null.
 */
package com.ldf.elle.inter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewArticleInterface implements ScrollViewInterface {
	
	
	private ToolBarArticleInterface barArticleInterface;
	private ScrollView scrollView;
	private float suiviY;
	/* Contient la position Y à l'appui. */
	private float initialY;
	/*Taille minimum pour que le toolbar du bas se declenche */
	private int minHeight = 20;
	
	public ScrollViewArticleInterface(ToolBarArticleInterface barArticleInterface) {
		this.barArticleInterface = barArticleInterface;
	}
	
	
	@Override
	public void onInterceptTouchEvent(MotionEvent event) {
		 if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			 initialY = event.getY();
		 }
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (barArticleInterface != null && scrollView != null) {
			// The fade value is the scroll offset divided by 1.9, so scrollY 190 gives 100; the l
			// and t arguments are ignored and the offset is read from scrollView.
			barArticleInterface.requestFadeToolbar((int) (scrollView.getScrollY() / 1.9F));
		}	
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			suiviY = event.getRawY();
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getRawY() - suiviY > 0) {
			suiviY = event.getRawY();
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && suiviY - event.getRawY() > 0) {
			suiviY = event.getRawY();
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
		 }
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - initialY > minHeight){
			 if (barArticleInterface != null) {
				 barArticleInterface.requestBottomToolbar(View.VISIBLE);

			 }

		 }
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && initialY - event.getY() > minHeight){
			if (barArticleInterface != null) {
				barArticleInterface.requestBottomToolbar(View.GONE);

			}
		}
	}
	
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}


	@Override
	public void refreshState() {
		if (barArticleInterface != null && scrollView != null) {
			barArticleInterface.requestFadeToolbar((int) (scrollView.getScrollY() / 1.9F));
			// At the top (scrollY 0) the bottom toolbar is shown; any other offset hides it.
			if (scrollView.getScrollY() > 0)
				barArticleInterface.requestBottomToolbar(View.GONE);
			else
				barArticleInterface.requestBottomToolbar(View.VISIBLE);
		}
	}
}
