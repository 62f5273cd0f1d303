package com.ldf.elle.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HideMenuItem implements Serializable, Comparable<HideMenuItem> {

	private static final long serialVersionUID = 1546844186745L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String url;
	private String title;
	private String id;
	private String image1;
	private String image2;
	private int poids;
	private List<HideMenuItem> subList;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                CONSTRUCTEURS                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public HideMenuItem(JSONObject json) throws JSONException {
		// Passes no item array, so entries built this way never get a sub-menu; sub-menu children
		// are built this way too, which keeps the nesting to one level.
		this(json, null);
	}

	/**
	 * Leaves every field null and the weight at 0; callers fill them in through the setters.
	 */
	public HideMenuItem() {
	}

	public HideMenuItem(JSONObject json, JSONArray items) throws JSONException {

		// All keys are optional; optString yields "" for absent ones, so url is never null here.
		title = json.optString("title");
		url = json.optString("url");
		id = json.optString("coid");

		// Option
		image1 = json.optString("image_1");
		image2 = json.optString("image_2");

		if (items != null) {
			// The item array is ignored for any other link.
			if (url.equals("elle://home")) {
				// Sous menu
				List<HideMenuItem> subItems = new ArrayList<HideMenuItem>();
				for (int i = 0; i < items.length(); i++) {
					subItems.add(new HideMenuItem(items.getJSONObject(i)));
				}
				subList = subItems;
			}
		}
	}

	public HideMenuItem(String url) {
		this(url, null);
	}

	/**
	 * Sans titre, le titre est deduit de l'url
	 */
	public HideMenuItem(String url, String title) {
		this.url = url;
		if (title != null) {
			this.title = title;
		} else {
			this.title = url.replace("elle://alaune", "").replace("elle://list", "").replace("/", "").toUpperCase();
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                   METHODES                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//

	public String getCustomId() {
		return url.replace("elle://list", "elle://alaune").replace("elle://", "").replace("/", "-");
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getId() {
		return id;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public List<HideMenuItem> getSubList() {
		// Returns a new empty list when there is no sub-menu, so anything added to it is not kept.
		return subList != null ? subList : new ArrayList<HideMenuItem>();
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                METHODES SET                                                                            //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public void setPoids(int i) {
		this.poids = i;
	}

	public void setTitle(String string) {
		this.title = string;
	}

	public void setUrl(String string) {
		this.url = string;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(HideMenuItem another) {
		// Ascending by weight; items never given a weight all have 0 and compare as equal.
		return poids < another.poids ? -1 : poids > another.poids ? 1 : 0;
	}

}
