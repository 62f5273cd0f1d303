/*
 * Builds a content item from a JSON object. The superclass reads the shared keys, then this
 * constructor reads "sn", "a", "sd", "d" and "cn", and each one falls back to an empty string when
 * its lookup throws. Display code gets one lead image from getListImage and a body text from
 * getDescription, which prefers the long text.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Article extends GlobalArticle {
	
	private String shortName = "";
	private String author = "";
	private String shortDescription = "";
	private String description = "";
	private String commentsNumber = "";
	
	
	public Article(JSONObject jObject) {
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
			description = jObject.getString("d");
		} catch (JSONException e) {
			description = "";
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
		

		// Falls back to the landscape image when there is no portrait image or its thumb is empty.
		// The landscape image may itself be null, so the list can hold one null entry.
		if (getPortraitImage() == null || "".equals(getPortraitImage().getThumb())) {
			liste.add(getLandscapeImage());
		} else {
			liste.add(getPortraitImage());
		}
		
		return liste;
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
	
	public String getDescription() {
		// An empty "d" value, including a missing one, yields the short description instead.
		if("".equals(description)) {
			return shortDescription;
		}
		
		return description;
	}
	
	public String getCommentsNumber() {
		return commentsNumber;
	}
	
}
