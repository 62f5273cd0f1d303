/*
 * A WebView that, from each of its constructors, reads the HTML asset html/mentions_legales.htm
 * into a string and displays it.
 */
package com.ldf.elle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InfoWebView extends WebView {

	public InfoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWebView (context);
	}

	public InfoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView (context);
	}

	public InfoWebView(Context context) {
		super(context);
		initWebView (context);
	}
	
	private void initWebView (Context context){
		String theHTML = stringFromAsset("html/mentions_legales.htm");
		// The asset-folder base URL lets relative links and resources in the page resolve against
		// the html asset directory.
		this.loadDataWithBaseURL("file:///android_asset/html/",theHTML, "text/html", "utf-8", null);
	}

	public String stringFromAsset(String filename) {
	    String ret="";
	    InputStream is;
	    try {
	        is = getResources().getAssets().open(filename);
	        ret = inputStreamAsString(is);
	    } catch (IOException e) {
	        // When the asset cannot be opened, the error is logged and the empty string is
	        // returned, so an empty page is loaded.
	        Log.e(getClass().getName(),"Message : " + filename);
	    }

	    return ret;
	}

	public String inputStreamAsString(InputStream in) {

	    StringBuilder sb = new StringBuilder();
	    BufferedReader br = null;
	    String temp;

	    br = new BufferedReader(new InputStreamReader(in));
	    try {
	        // Each line gets a '\n' appended, so a fully read non-empty stream yields text ending
	        // in a newline. If reading fails partway, the text read so far is returned.
	        while ( (temp = br.readLine()) != null)
	            sb.append(temp+'\n');

	        br.close();
	    } catch(IOException e) {
	        Log.e(getClass().getName(),"Message : " + in.toString());
	    }
	    return sb.toString();
	}

}
