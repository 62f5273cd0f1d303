/*
 * Abstract WebView base that forwards the three standard constructors, returns itself as its
 * layout and requires subclasses to report and hide a custom view.
 */
package com.ldf.elle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public abstract class MasterWebView extends WebView {

	public MasterWebView(Context context) {
		super(context);
	}


	public MasterWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public MasterWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public View getLayout(){
		return this;
	}
	
	public abstract boolean inCustomView();
	public abstract void hideCustomView();

}
