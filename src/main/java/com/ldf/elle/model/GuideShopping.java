/*
 * Builds a shopping-guide article from a JSON object, adding text fields and a nested list of
 * child articles to what GlobalArticle parses. Each child is wrapped as a plain GlobalArticle.
 * getListImage and getListImageDescription both draw on these children, but the image list holds
 * one more entry, because the guide's own portrait image comes first.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideShopping extends GlobalArticle {

	private String short_name = "";
	/**
	 * Nothing here assigns author, so getAuthor returns the empty initial value.
	 */
	private String author = "";
	private String short_description = "";
	private String description = "";
	private String comments_number = "";
	private List<GlobalArticle> mListArticle  ;

	public GuideShopping (JSONObject object){
		super(object);
		try{short_name = object.getString("sn");}catch(JSONException e){short_name="";}
		try{description = object.getString("d");}catch(JSONException e){description="";}
		try{short_description = object.getString("sd");}catch(JSONException e){short_description="";}
		// Any JSONException discards the whole list and leaves it empty rather than null, whether
		// it comes from a missing "br" object, a missing "breve" array or an element that is not
		// an object.
		try{ mListArticle = setListArticle(object.getJSONObject("br").getJSONArray("breve"));}catch(JSONException e){ mListArticle = new ArrayList<GlobalArticle>();}
		try{comments_number = object.getString("cn");}catch(JSONException e){comments_number="";}
	}
	
	public List<GlobalArticle> setListArticle (JSONArray articleArray) throws JSONException{
		List<GlobalArticle> listArticles = new ArrayList<GlobalArticle>();
        int size = articleArray.length();
        for (int i=0; i<size; i++) {
        	JSONObject object = articleArray.getJSONObject(i);
        	listArticles.add(new GlobalArticle(object));
        }
        return listArticles;
	}
	
	@Override
	public List<Image> getListImage() {
		List<Image>  listThumb = new ArrayList<Image>();
		listThumb.add(super.getPortraitImage());
		for (GlobalArticle globalArticle : mListArticle) {
			// Each child adds its portrait image, or its landscape image when the portrait thumb
			// is empty.
			listThumb.add( "".equals(globalArticle.getPortraitImage().getThumb()) ? globalArticle.getLandscapeImage() : globalArticle.getPortraitImage() );
		}
		return listThumb;
	}
	
	@Override
	public String getDescription() {
		// The full description from "d" wins, and the short one from "sd" is used only when it is
		// empty.
		return !"".equals(description) ? description : short_description;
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

	public List<GlobalArticle> getmListArticle() {
		return mListArticle;
	}

	public String getCommentsNumber() {
		return comments_number;
	}
	
	@Override
	public List<GlobalArticle> getListImageDescription() {
		return mListArticle;
	}
}
