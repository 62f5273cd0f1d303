/*
 * Builds a short content item from a JSON object. The superclass reads the shared keys and this
 * constructor adds "sn", "a", "sd" and "cn", each defaulting to an empty string when its lookup
 * throws. There is no long text, so getDescription returns the short description.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Breve extends GlobalArticle {

	private String shortName = "";
	private String author = "";
	private String shortDescription = "";
	private String commentsNumber = "";
	
	
	public Breve(JSONObject jObject) {
		super(jObject);
		
		
		try {
			shortName = jObject.getString("sn");
		} catch (JSONException e) {
			shortName = "";
		}
		
		try {
			author = jObject.getString("a");
		} catch (JSONException e) {
			author = "";
		}
		
		try {
			shortDescription = jObject.getString("sd");
		} catch (JSONException e) {
			shortDescription = "";
		}
		
		try {
			commentsNumber = jObject.getString("cn");
		} catch (JSONException e) {
			commentsNumber = "";
		}
	}
	
	
	@Override
	public List<Image> getListImage() {
		List<Image> liste = new ArrayList<Image>();
		
		// The portrait image is used only when it is present with a non-empty thumb. Otherwise the
		// landscape image is added, which may be null.
		if (getPortraitImage() == null || "".equals(getPortraitImage().getThumb())) {
			liste.add(getLandscapeImage());
		} else {
			liste.add(getPortraitImage());
		}
		
		return liste;
	}
	
	
	@Override
	public String getDescription() {
		// Overrides the base class's empty result so callers asking for a description get the "sd"
		// text.
		return shortDescription;
	}
	
	public String getShortName() {
		return shortName;
	}

	public String getAuthor() {
		return author;
	}

	public String getShortDescription() {
		return shortDescription;
	}
	
	public String getCommentsNumber() {
		return commentsNumber;
	}
	
}
