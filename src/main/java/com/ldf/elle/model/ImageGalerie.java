/*
 * Builds a gallery article from JSON, adding short name, author, short description and comment
 * count to what GlobalArticle reads. Any missing key leaves that field as an empty string.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalerie extends GlobalArticle {

	private String short_name = "";
	private String author = "";
	private String short_description = "";
	private String comments_number = "";
	
	public ImageGalerie(JSONObject object) {
		super(object);
		try{short_name = object.getString("sn");}catch(JSONException e){short_name="";}
		try{author = object.getString("a");}catch(JSONException e){author="";}
		try{short_description = object.getString("sd");}catch(JSONException e){short_description="";}
		try{comments_number = object.getString("cn");}catch(JSONException e){comments_number="";}
	}

	@Override
	public List<Image> getListImage() {
		List<Image>  listThumb = new ArrayList<Image>();
		// Returns exactly one image: the portrait image, or the landscape image when the portrait
		// thumb is empty.
		listThumb.add( "".equals(getPortraitImage().getThumb()) ? getLandscapeImage() : getPortraitImage() );
		return listThumb;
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

	@Override
	public String getDescription() {
		// The short description, read from key "sd", also serves as the full description.
		return short_description;
	}
	
	@Override
	public String toString() {
		return "ImageGalerie [author=" + author + ", comments_number="
				+ comments_number + ", short_description="
				+ short_description + ", short_name=" + short_name + "]";
	}
}
