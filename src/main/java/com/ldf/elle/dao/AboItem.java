/*
 * Builds an image-and-link pair from a JSON object: the image comes from the "img" key, and the
 * link is a fixed store address set in the constructor whatever the input holds.
 */
package com.ldf.elle.dao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AboItem implements Serializable {

	/** Identifiant sous forme de numero de serie */
	private static final long serialVersionUID = 1455326355L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String img;
	private String url;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEUR UNIQUE                                                                       //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public AboItem(JSONObject jsonn) throws JSONException {
		// getString throws JSONException when "img" is missing, so construction fails instead of
		// leaving the image unset.
		img = jsonn.getString("img");
		// The link never comes from the JSON; every instance gets this same constant.
		url = "https://play.google.com/store/newsstand/details?id=CAowqpS_Bw";
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getImg() {
		return img;
	}

	public String getUrl() {
		// Trims surrounding whitespace and turns a null link into an empty string, so callers
		// always receive a non-null value.
		return url != null ? url.trim() : "";
	}
}
