/*
 * Builds a native advertisement entry from JSON, reading short name, author, short description and
 * comment count plus ad-specific image, text and keyword fields. Each missing key leaves an empty
 * string. It returns one display image and uses the short description as its description.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd extends GlobalArticle{
	
	private String short_name = "";
	private String author = "";
	private String short_description = "";
	private String comments_number = "";
	private String imgNative ="";
	private String txtNative ="";
	private String kwpub = "";
	public NativeAd(JSONObject object) {
		super(object);
		try{short_name = object.getString("sn");}catch(JSONException e){short_name="";}
		try{author = object.getString("a");}catch(JSONException e){author="";}
		try{short_description = object.getString("sd");}catch(JSONException e){short_description="";}
		try{comments_number = object.getString("cn");}catch(JSONException e){comments_number="";}
		// The image source sits one level down, under "src" in the "img_native" object. If either
		// key is missing, imgNative is empty.
		try{imgNative = object.getJSONObject("img_native").getString("src");}catch(JSONException e){imgNative="";}
		try{txtNative = object.getString("name_native");}catch(JSONException e){txtNative="";}
		try{kwpub = object.getString("kwpub");}catch(JSONException e){kwpub="";}
	}
	@Override
	public List<Image> getListImage() {
		List<Image>  listThumb = new ArrayList<Image>();
		// Uses the portrait image unless its thumb is empty, and the landscape image in that case.
		listThumb.add( "".equals(getPortraitImage().getThumb()) ? getLandscapeImage() : getPortraitImage() );
		return listThumb;
	}
	
	@Override
	public String getDescription() {
		return short_description;
	}
	public String getShortName() {
		return short_name;
	}
	@Override
	public String getAuthor() {
		return author;
	}
	public String getShortDescription() {
		return short_description;
	}
	public String getCommentsNumber() {
		return comments_number;
	}
	
	public String getImgNative() {
		return imgNative;
	}
	
	public String getKwpub() {
		return kwpub;
	}
	
	public String getTxtNative() {
		return txtNative;
	}
}
