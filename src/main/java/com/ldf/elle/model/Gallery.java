/*
 * Builds a photo gallery item from a JSON object, reading the shared keys, the "sn", "a", "d",
 * "sd" and "cn" strings, and the "ImageGalerie" array under "i". Each array element is turned into
 * an item by the DataManager singleton's createArticle. getListImage gives one image per entry,
 * and getListImageDescription returns the entry list, so both line up by position.
 */
package com.ldf.elle.model;

import com.ldf.elle.manager.DataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends GlobalArticle {
	
	private String shortName = "";
	private String description = "";
	private String shortDescription = "";
	private String commentsNumber = "";
	private String author = "";
	
	private List<GlobalArticle> mListGallery;
	

	public Gallery(JSONObject jObject) {
		super(jObject);
		
		
		try {
			shortName = jObject.getString("sn");
		} catch (JSONException e) {
			shortName = "";
		}
		
		try {
			setAuthor(jObject.getString("a"));
		} catch (JSONException e) {
			setAuthor("");
		}
		
		try {
			description = jObject.getString("d");
		} catch (JSONException e) {
			description = "";
		}
		
		try {
			shortDescription = jObject.getString("sd");
		} catch (JSONException e) {
			shortDescription = "";
		}
		
		
		try {
			// A parse failure anywhere in the array leaves the gallery with an empty list.
			mListGallery = setListGallery(jObject.getJSONObject("i").getJSONArray("ImageGalerie"));
		} catch (JSONException e) {
			mListGallery = new ArrayList<GlobalArticle>();
		}
		
		try {
			commentsNumber = jObject.getString("cn");
		} catch (JSONException e) {
			commentsNumber = "";
		}
	}
	
	public List<GlobalArticle> setListGallery(JSONArray jArray) throws JSONException {
		int i = 0;
		
		List<GlobalArticle> list = new ArrayList<GlobalArticle>();
		
		while (i < jArray.length()) {
			JSONObject jObject = jArray.getJSONObject(i);
			
			// Entries come from the shared DataManager factory, so their concrete type is decided
			// there, not by this class.
			GlobalArticle article = DataManager.getInstance().createArticle(jObject);
			list.add(article);  
			i++;
		}
		
		return list;
	}
	
	@Override
	public List<Image> getListImage() {
		List<Image> liste = new ArrayList<Image>();
		
		Iterator<GlobalArticle> it = mListGallery.iterator();
		while(it.hasNext()) {
			GlobalArticle g = it.next();
			
			// Exactly one image is added per entry, possibly a null landscape image, which keeps
			// image positions aligned with getmListGallery.
			if (g.getPortraitImage() != null && !"".equals(g.getPortraitImage().getThumb())) {
				liste.add(g.getPortraitImage());
			} else {
				liste.add(g.getLandscapeImage());
			}
		}
		
		return liste;
	}

	public String getShortName() {
		return shortName;
	}
	
	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		
		// An empty "d" value, including a missing one, returns the short description.
		if("".equals(description)) {
			return shortDescription;
		}
		
		return description;
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	public List<GlobalArticle> getmListGallery() {
		return mListGallery;
	}
	
	public String getCommentsNumber() {
		return commentsNumber;
	}
	
	
	
	/**
	 * Same list object as getmListGallery.
	 */
	public List<GlobalArticle> getListImageDescription() {
		return mListGallery;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
}
