/*
 * Builds a runway-show item from a JSON object. Besides the shared keys and the "sn", "a", "sd"
 * and "cn" strings, it turns the "ImageGalerie" array under "i" into plain GlobalArticle entries.
 * getListImage returns the item's own portrait image first as a cover, then one image per entry,
 * so its size is always one more than the entry list.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Defile extends GlobalArticle {

	private String shortName = "";
	private String author = "";
	private String shortDescription = "";
	private String commentsNumber = "";
	
	
	private List<GlobalArticle> mListArticle;
	
	
	public Defile(JSONObject jObject) {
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
		
		
		// If "i", its "ImageGalerie" array, or any element fails to parse, the whole list falls
		// back to empty rather than keeping the entries read so far.
		try {
			mListArticle = setListArticle(jObject.getJSONObject("i").getJSONArray("ImageGalerie"));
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
		// The cover slot takes the item's portrait image even when it is null, with no landscape
		// fallback, unlike the entries.
		List<Image> liste = new ArrayList<Image>();
		
		/* cover image */
		liste.add(super.getPortraitImage());
		
		Iterator<GlobalArticle> it = mListArticle.iterator();
		while(it.hasNext()) {
			GlobalArticle g = it.next();
			
			// Each entry uses its portrait image when that has a non-empty thumb, otherwise its
			// landscape image, which may be null.
			if (g.getPortraitImage() == null || "".equals(g.getPortraitImage().getThumb())) {
				liste.add(g.getLandscapeImage());
			} else {
				liste.add(g.getPortraitImage());
			}
		}
		
		return liste;
	}
	
	
	@Override
	public String getDescription() {
		return shortDescription;
	}

	
	/**
	 * Builds base GlobalArticle objects, not subclasses, so entries carry only the shared fields.
	 * A non-object element throws and aborts the whole list.
	 */
	public List<GlobalArticle> setListArticle(JSONArray jArray) throws JSONException {
		int i = 0;
		
		int len = jArray.length();
		List<GlobalArticle> list = new ArrayList<GlobalArticle>();
		
		while (i < len) {
			JSONObject jObject = jArray.getJSONObject(i);
			
			GlobalArticle article = new GlobalArticle(jObject);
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
	
}
