/*
 * Describes one photo of a slideshow, built either from a JSON child of a content entry or by
 * copying fields from a GlobalItem. Image getters fall back from the main image to the landscape
 * one, then to the square one, and end on an empty string. The ratio gives width over height for
 * layout.
 */
package com.ldf.elle.dao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1455326355L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//

	// Mandatory
	private String title;

	// Option
	private String img;
	private String imgLandscape;
	private String imgSquare;
	private String urlWeb;
	private String copyright;
	private String headline;
	private String embedHtml;
	private String shopLink;
	/**
	 * Width divided by height; stays 1 unless the JSON gives positive dimensions.
	 */
	private float ratio = 1f;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                CONSTRUCTEURS                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public PhotoItem(GlobalItem model) {
		title = model.getTitle();
		img = model.getImgVisuPrio();
		imgLandscape = model.getImgLandscape();
		headline = model.getHeadline();
		copyright = model.getCopyright();
		urlWeb = model.getUrlWeb();
	}

	public PhotoItem(JSONObject json) throws JSONException {

		// Mandatory
		title = json.getString("title");
		imgSquare = json.optString("img_square");
		imgLandscape = json.optString("img_landscape");
		img = json.optString("img");
		copyright = json.optString("copyright", null);
		headline = json.optString("headline");
		urlWeb = json.optString("url_web");
		embedHtml = json.optString("embed_html", "");
		JSONObject shoppingObject = json.optJSONObject("shop_link");
		if( shoppingObject != null ) {
			// shopLink stays null when there is no "shop_link" object and is "" when that object
			// has no "url".
			shopLink = shoppingObject.optString("url","");
		}
		JSONObject infosPhoto = json.optJSONObject("infos_photo");
		if (infosPhoto != null) {
			int width = infosPhoto.optInt("width", 0);
			int height = infosPhoto.optInt("height", 0);
			// A missing or non-positive size keeps the default and avoids dividing by zero; 800 by
			// 600 gives about 1.33.
			if (width > 0 && height > 0) {
				ratio = (float) width / height;
			}
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getCopyright() {
		return copyright;
	}

	public String getEmbedHtml() {
		return embedHtml;
	}

	public String getHeadline() {
		return headline;
	}

	public String getImg() {
		// Falls back from img to landscape, then to square, then to "", so the result is never
		// null.
		return img != null && !img.equals("") ? img : getImgLandscape();
	}

	public String getImgLandscape() {
		// Unlike img, the landscape lookup skips the main image and goes straight to the square
		// one.
		return imgLandscape != null && !imgLandscape.equals("") ? imgLandscape : getImgSquare();
	}

	public String getImgSquare() {
		return imgSquare != null && !imgSquare.equals("") ? imgSquare : "";
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * @return the shopLink
	 */
	public String getShopLink() {
		return shopLink;
	}

	public String getTitle() {
		return title;
	}

	public String getUrlWeb() {
		return urlWeb;
	}
}
