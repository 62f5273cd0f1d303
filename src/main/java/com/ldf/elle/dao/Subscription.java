/*
 * Models a tree of sections in which each node has a title, an id and optional child nodes, plus a
 * checked flag that belongs to the user, not to the JSON. The JSON constructor builds the whole
 * tree recursively from nested "items" arrays.
 */
package com.ldf.elle.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Classe ou chaque ligne représente une rubrique avec des sous-rubriques ou pas
 * 
 */
public class Subscription implements Serializable {

	private static final long serialVersionUID = 6583380725466353061L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String title;
	private List<Subscription> items;

	// Données utilisateurs
	private boolean isChecked;

	private String coid;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                CONSTRUCTEURS                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public Subscription(String _coid) {
		coid = _coid;
	}

	public Subscription(JSONObject jsonn) {

		// Both keys are optional; optString gives "" for absent ones.
		title = jsonn.optString("title");
		coid = jsonn.optString("coid");

		// Option
		JSONArray itemsJson = jsonn.optJSONArray("items");
		if (itemsJson != null) {
			List<Subscription> substractions = new ArrayList<Subscription>();
			for (int i = 0; i < itemsJson.length(); i++) {
				// Each child goes through this same constructor, so nesting can be any depth.
				substractions.add(new Subscription(itemsJson.optJSONObject(i)));
			}
			items = substractions;
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getCoid() {
		return coid;
	}

	public List<Subscription> getItems() {
		// A node without children returns a new empty list on each call, so anything added to it
		// is not kept.
		return items != null ? items : new ArrayList<Subscription>();
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean b) {
		isChecked = b;
	}

	public void setCoid(String string) {
		coid = string;
	}

}
