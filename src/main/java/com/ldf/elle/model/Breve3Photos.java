/*
 * Builds a short content item with two extra images from a JSON object. It reads the same text
 * keys as a short item, plus image objects under "pi2" and "pi3". getListImage returns exactly
 * three entries: the lead image chosen from portrait or landscape, then the two extra images, and
 * any of them can be null.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Breve3Photos extends GlobalArticle {

	private String shortName = "";
	private String author = "";
	private String shortDescription = "";
	private String commentsNumber = "";
	
	
	/**
	 * Null when "pi2" is missing or is not a JSON object; portraitImage3 behaves the same way for
	 * "pi3".
	 */
	private Image portraitImage2;
	private Image portraitImage3;
	
	
	public Breve3Photos(JSONObject jObject) {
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
			portraitImage2 = new Image(jObject.getJSONObject("pi2"));
		} catch (JSONException e) {
			portraitImage2 = null;
		}
		
		try {
			portraitImage3 = new Image(jObject.getJSONObject("pi3"));
		} catch (JSONException e) {
			portraitImage3 = null;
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
		
		// Chooses between the two images only for the first slot; the same portrait-with-thumb
		// rule as the base class applies.
		if (getPortraitImage() == null || "".equals(getPortraitImage().getThumb())) {
			liste.add(getLandscapeImage());
		} else {
			liste.add(getPortraitImage());
		}
		
		// Added without a null check, so callers indexing the list always see three slots, and
		// slots 1 and 2 may be null.
		liste.add(portraitImage2);
		liste.add(portraitImage3);
		
			
		return liste;
	}
	
	
	@Override
	public String getDescription() {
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
	
	public Image getPortraitImage2() {
		return portraitImage2;
	}
	
	public Image getPortraitImage3() {
		return portraitImage3;
	}
	
	
	public String getCommentsNumber() {
		return commentsNumber;
	}
	
}
