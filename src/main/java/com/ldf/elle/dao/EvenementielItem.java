/*
 * Holds the identifier, title, image and link of one item read from a JSON object and returns them
 * unchanged through getters. Every field is read with optString, so a missing key gives an empty
 * string instead of an exception, and absent data never makes construction fail.
 */
package com.ldf.elle.dao;

import java.io.Serializable;

import org.json.JSONObject;

public class EvenementielItem implements Serializable {

	/** Identifiant sous forme de numero de serie */
	private static final long serialVersionUID = 1455326355L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String coid;
	private String image;
	private String title;
	private String url;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEUR UNIQUE                                                                       //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public EvenementielItem(JSONObject json) {

		coid = json.optString("coid");
		title = json.optString("title");
		// The image is taken from the "image_2" key; any other image keys in the object are
		// ignored.
		image = json.optString("image_2");
		url = json.optString("url");
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getCoid() {
		return coid;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
