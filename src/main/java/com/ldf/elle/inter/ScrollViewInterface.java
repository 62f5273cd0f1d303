/*
 * Receives a scroll view's intercepted touches, touches and scroll changes, plus refreshState to
 * re-sync from current state.
 */
package com.ldf.elle.inter;

import android.view.MotionEvent;

public interface ScrollViewInterface {

	
	public void onInterceptTouchEvent(MotionEvent ev);

	public void onTouchEvent(MotionEvent ev);

	public void onScrollChanged(int l, int t, int oldl, int oldt);
	
	public void refreshState();


}
