/*
 * Builds a dossier item that groups several articles from a JSON object. The "Article" array under
 * "ar" becomes a list of Article objects, alongside the shared keys and the "sn", "a", "sd" and
 * "cn" strings. getListImage collects images from the grouped articles, while
 * getListImageDescription returns the article list itself.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dossier extends GlobalArticle {

	private String shortName = "";
	private String author = "";
	private String shortDescription = "";
	private String commentsNumber = "";
	
	
	private List<GlobalArticle> mListArticle;
	
	
	public Dossier(JSONObject jObject) {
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
		
		
		// A failure on "ar", on "Article" or on any element drops the whole list to empty.
		try {
			mListArticle = setListArticle(jObject.getJSONObject("ar").getJSONArray("Article"));
		} catch (JSONException e) {
			mListArticle = new ArrayList<GlobalArticle>();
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
		
		Iterator<GlobalArticle> it = mListArticle.iterator();
		while(it.hasNext()) {
			GlobalArticle g = it.next();
			
			// Entries with neither a portrait nor a landscape image are skipped entirely. The image list can be shorter
			// than mListArticle, so indexes need not line up with getListImageDescription.
			if (g.getPortraitImage() != null) {
				// A portrait image with an empty thumb yields the landscape image without a null
				// check, so a null can still enter the list on this path.
				if ("".equals(g.getPortraitImage().getThumb())) {
					liste.add(g.getLandscapeImage());
				} else {
					liste.add(g.getPortraitImage());
				}
			} else if (g.getLandscapeImage() != null) {
				liste.add(g.getLandscapeImage());
			}
		}
		
		return liste;
	}
	
	
	@Override
	public String getDescription() {
		return shortDescription;
	}

	
	public List<GlobalArticle> setListArticle(JSONArray jArray) throws JSONException {
		int i = 0;
		
		int len = jArray.length();
		List<GlobalArticle> list = new ArrayList<GlobalArticle>();
		
		while (i < len) {
			JSONObject jObject = jArray.getJSONObject(i);
			
			// Each entry is an Article, so its getDescription returns "d" or falls back to "sd".
			GlobalArticle article = new Article(jObject);
			list.add(article); 
			i++;
		}
		
		return list;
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
	
	public List<GlobalArticle> getmListArticle() {
		return mListArticle;
	}
	
	public String getCommentsNumber() {
		return commentsNumber;
	}
	
	/**
	 * Returns the same list object as getmListArticle, not a copy, so changes through either are
	 * shared.
	 */
	public List<GlobalArticle> getListImageDescription() {
		return mListArticle;
	}
}
