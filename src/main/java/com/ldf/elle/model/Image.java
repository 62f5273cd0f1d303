/*
 * Holds the at, src and thumb strings of one image, read from JSON keys of the same names or given
 * as a thumb alone.
 */
package com.ldf.elle.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {
	
	private String at = "";
	private String src = "";
	private String thumb = "";
	
	public Image (String thumb ){
		this.thumb = thumb;
	}

	public Image (JSONObject object){
		try{at = object.getString("at");}catch(JSONException e){at="";}
		try{src = object.getString("src");}catch(JSONException e){src="";}
		try{thumb = object.getString("thumb");}catch(JSONException e){thumb="";}
	}
	/**
	 * The getters turn null into "", which covers a null passed to the thumb-only constructor.
	 */
	public String getAt() {
		return at == null ? "" : at ;
	}

	public String getSrc() {
		return src == null ? "" : src ;
	}

	public String getThumb() {
		return thumb == null ? "" : thumb;
	}

}
