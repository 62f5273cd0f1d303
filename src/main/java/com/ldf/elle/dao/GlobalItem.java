/*
 * Models one content entry parsed from a JSON object: a mandatory coid and title, many optional
 * text, image and video fields, a photo list from "children" and related links from
 * "a_lire_aussi". The JSON constructor sets every field once, through private init helpers, and
 * some helpers read fields assigned earlier, so their order matters. Getters apply fallbacks: they
 * chain image keys and replace null or "null" text with empty strings. The date helpers format the
 * modified timestamp when it is set and the published one otherwise, and compareTo sorts newest
 * first by that same value.
 */
package com.ldf.elle.dao;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalItem implements Serializable, Comparable<GlobalItem> {

	/** Identifiant sous forme de numero de serie */
	private static final long serialVersionUID = 1455326355L;

	/**
	 * Parses "published_date" and "modified_date" with a space separator; formatMonth and
	 * formatDay only render, and all three are shared by every instance.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 'kk:mm:ss", Locale.FRANCE);
	private static SimpleDateFormat formatMonth = new SimpleDateFormat("d MMMM yyyy", Locale.FRANCE);
	private static SimpleDateFormat formatDay = new SimpleDateFormat("k'H'mm", Locale.FRANCE);

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//

	// Mandatory
	private String coid;
	private String ct;
	private String title;
	private String url;

	// Option
	private String urlWeb;
	private String nativeAdSponsor;
	private String nativeLogo;
	private String nativeUrl;
	private String copyright;
	private String headline;
	private String body;
	private String rubrique;
	private String legend;
	private String jsonString;
	private String imgLandscape;
	private String imgSquare;
	private String imgMain;
	private String imgVisuPrio;
	private String signature;
	private long date;
	private long dateModified;
	private String sdVideo;
	private String hdVideo;
	private String kwpub;
	private String embedVideo;

	/**
	 * Stays -1 until setNbComment is called; parsing never sets it.
	 */
	private int nbComment = -1;

	private String duree;

	// Children
	private List<PhotoItem> listPhotos;

	// Articles liés
	private List<GlobalItem> listNewsRelated;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEURS DE L'ELEMENT                                                                //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//

	public GlobalItem(JSONObject json) throws JSONException {

		// Mandatory
		coid = json.getString("coid");
		// A missing "ct" counts as a plain article; ct drives isVideo, isArticleVideo and
		// isWebApp.
		ct = json.optString("ct", "article");
		title = json.getString("title");

		// Option
		urlWeb = json.optString("url_web");
		url = json.optString("url");
		nativeAdSponsor = json.optString("nativeAd_SponsorText","");
		nativeLogo = json.optString("nativeAd_SponsorLogoUrl", "");
		nativeUrl = json.optString("nativeAd_SponsorUrl", "");
		copyright = json.optString("copyright", null);
		headline = json.optString("headline");
		body = json.optString("body");
		rubrique = json.optString("rubrique", "");
		legend = json.optString("legend", null);
		// Keeps the complete source JSON as text, returned by getJsonString.
		jsonString = json.toString();
		imgLandscape = json.optString("img_landscape", null);
		imgSquare = json.optString("img_square", null);
		imgMain = json.optString("img", null);
		// Must run after imgMain, imgSquare and imgLandscape are assigned, because initVisuIndex
		// copies one of those fields; called any earlier, it would always yield null.
		imgVisuPrio = initVisuIndex(json);
		signature = initAuthor(json);
		listNewsRelated = initListAussi(json);
		listPhotos = initDiapo(json);
		date = initDate(json, "published_date");
		dateModified = initDate(json, "modified_date");
		// Video URLs come from the nested "format" object; the HD lookup tries "hd720" before
		// "hd".
		sdVideo = initVideo(json, "format", "sd");
		hdVideo = initVideo(json, "format", "hd720", "hd");
		kwpub = json.optString("kwpub", null);
		embedVideo = json.optString("embed_video", "");
		duree = json.optString("duree", null);
	}
	/**
	 * Builds an entry holding only its coid; every other field stays at its default, so getters
	 * without null checks return null.
	 */
	public GlobalItem(String coid) {
		this.coid = coid;
	}

	/**
	 * Used for related-article links, where only title and url are set.
	 */
	public GlobalItem(String title, String url) {
		this.title = title;
		this.url = url;
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                   METHODES                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private long getLongDate() {
		// A parsed modification timestamp takes priority over the publication one; unparsable
		// dates are stored as 0, so 0 here means there is no usable date.
		return dateModified != 0 ? dateModified : date;
	}

	/**
	 * Joins the "author" array entries with ", ": ["A", "B"] gives "A, B". An empty array gives
	 * "", and a missing or non-array key gives null.
	 */
	private String initAuthor(JSONObject json) {

		String resu = null;
		JSONArray signatures = json.optJSONArray("author");
		if (signatures != null) {
			resu = "";
			for (int i = 0; i < signatures.length(); i++) {
				String signature = String.valueOf(signatures.opt(i));
				resu += signature;
				resu += i == signatures.length() - 1 ? "" : ", ";
			}
		}
		return resu;
	}

	/**
	 * optString returns "" for a missing key, and "" fails to parse, so absent and malformed dates
	 * both end up as 0.
	 */
	private long initDate(JSONObject json, String key) {
		String strDate = json.optString(key);
		long resu;
		try {
			resu = format.parse(strDate).getTime();
		} catch (ParseException e) {
			resu = 0l;
		}

		return resu;
	}

	/**
	 * Returns null when "children" is absent; getJSONObject throws if an element is not an object,
	 * and that exception escapes the constructor.
	 */
	private List<PhotoItem> initDiapo(JSONObject json) throws JSONException {
		JSONArray children = json.optJSONArray("children");
		List<PhotoItem> resu = null;
		if (children != null) {
			resu = new ArrayList<PhotoItem>();
			for (int i = 0; i < children.length(); i++) {
				resu.add(new PhotoItem(children.getJSONObject(i)));
			}
		}
		return resu;
	}

	/**
	 * If a single entry lacks its title or url, the exception is caught here and the whole list is
	 * discarded; the method returns null, which getListNewsRelated turns into an empty list.
	 */
	private List<GlobalItem> initListAussi(JSONObject json) {
		JSONArray aussi = json.optJSONArray("a_lire_aussi");
		if (aussi != null) {
			List<GlobalItem> list = new ArrayList<GlobalItem>();
			try {
				for (int i = 0; i < aussi.length(); i++) {
					list.add(new GlobalItem(aussi.getJSONObject(i).getString("title"),
					        aussi.getJSONObject(i).getString("url")));
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Retourne la premiere valeur non vide parmi les cles donnees, dans l'ordre
	 */
	private String initVideo(JSONObject json, String key, String... values) throws JSONException {
		// Returns null when the nested object is absent; when every listed key is empty, the
		// result is the empty string from the last optString call.
		String resu = null;
		if (json.optJSONObject(key) != null) {
			for (int i = 0; i < values.length; i++) {
				resu = json.getJSONObject(key).optString(values[i]);
				if (resu != null && !resu.equals("")) {
					break;
				}
			}
		}
		return resu;
	}

	private String initVisuIndex(JSONObject json) {
		String resu = null;
		// visu_prio picks the preferred image: 0 for main, 1 for square, 2 for landscape. The
		// default 3, and any other value, gives null, so getImgVisuPrio falls back to getImgMain.
		int visuPrio = json.optInt("visu_prio", 3);
		switch (visuPrio) {
			case 0:
				resu = imgMain;
				break;
			case 1:
				resu = imgSquare;
				break;
			case 2:
				resu = imgLandscape;
			default:
				break;
		}
		return resu;
	}

	@Override
	public int compareTo(GlobalItem item) {
		// Descending order: an item dated 2000 ms compared with one dated 1000 ms returns -1 and
		// so sorts first; equal dates return 0.
		return getLongDate() < item.getLongDate() ? 1 : getLongDate() > item.getLongDate() ? -1 : 0;
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getBody() {
		// The literal text "null" is treated as absent, the same as a null reference.
		return body != null && !body.equals("null") ? body : "";
	}

	public String getCoid() {
		return coid;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getCt() {
		return ct;
	}

	/**
	 * Formats the entry date as day, month name and year, and drops the year when it matches the
	 * year of now, given in epoch milliseconds; returns null when no date is known.
	 */
	public String getDateString(long now) {
		if (getLongDate() == 0) {
			return null;
		}

		String dateActu = formatMonth.format(new Date(getLongDate()));

		String today = formatMonth.format(new Date(now));

		// The year is the last space-separated token of the "d MMMM yyyy" text; both strings are
		// split the same way so their years can be compared.
		String myYear = dateActu.split(" ")[dateActu.split(" ").length - 1];
		String todayYear = today.split(" ")[today.split(" ").length - 1];
		if (myYear.equals(todayYear)) {
			dateActu = dateActu.replace(" " + myYear, "");
		}

		return dateActu;
	}

	public String getDuree() {
		// Defaults to "60" when the JSON had no "duree".
		return duree == null ? "60" : duree;
	}

	public String getEmbedVideo() {
		return embedVideo != null ? embedVideo : "";
	}

	public String getHdVideo() {
		// Falls back to the SD URL when no HD one was found; both may be null when "format" was
		// missing.
		return hdVideo != null && !hdVideo.equals("") ? hdVideo : sdVideo;
	}

	public String getHeadline() {
		return headline != null && !headline.equals("null") ? headline : "";
	}

	public String getHeureString() {
		if (getLongDate() == 0) {
			return null;
		}
		String resu = formatDay.format(new Date(getLongDate()));
		// formatDay uses 'k' hours, which run from 1 to 24, so a time just after midnight prints
		// as "24H15"; this step rewrites it as "0H15".
		if (resu.startsWith("24H")) {
			resu = resu.replace("24H", "0H");
		}
		return resu;
	}

	public String getImgLandscape() {
		// Falls back to the raw main image field, not to getImgMain, so this can still return null
		// or "".
		return imgLandscape != null && !imgLandscape.equals("") ? imgLandscape : imgMain;
	}

	public String getImgMain() {
		// Tries the main, square and landscape images in turn and returns "" when none is set, so
		// the result is never null.
		return imgMain != null && !imgMain.equals("") ? imgMain : imgSquare != null && !imgSquare.equals("") ? imgSquare
		        : imgLandscape != null && !imgLandscape.equals("") ? imgLandscape : "";
	}

	public String getImgSquare() {
		return imgSquare;
	}

	public String getImgVisuPrio() {
		// The image chosen by visu_prio wins; otherwise the main-image chain applies.
		return imgVisuPrio != null && !imgVisuPrio.equals("") ? imgVisuPrio : getImgMain();
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getKwpub() {
		return kwpub;
	}

	public String getLegend() {
		// A blank or whitespace-only legend is returned as null, not as an empty string.
		return legend != null && !legend.trim().equals("") ? legend : null;
	}

	public List<GlobalItem> getListNewsRelated() {
		return listNewsRelated != null ? listNewsRelated : new ArrayList<GlobalItem>();
	}

	public List<PhotoItem> getListPhotos() {
		return listPhotos != null ? listPhotos : new ArrayList<PhotoItem>();
	}

	public String getNativeAdSponsor() {
		return nativeAdSponsor;
	}

	public String getNativeLogo() {
		return nativeLogo;
	}

	public String getNativeUrl() {
		return nativeUrl;
	}

	public int getNbComment() {
		return nbComment;
	}

	public String getRubrique() {
		return rubrique;
	}

	public String getSdVideo() {
		return sdVideo;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Retourne l'heure si la date est aujourd'hui, sinon la date (sans l'annee si c'est l'annee en cours)
	 */
	public String getSmartDateString(long now) {
		if (getLongDate() == 0) {
			// Returns the "." placeholder when no date is known, unlike getDateString, which
			// returns null.
			return ".";
		}

		String dateActu = formatMonth.format(new Date(getLongDate()));

		String today = formatMonth.format(new Date(now));
		// Equal "d MMMM yyyy" strings mean the same calendar day, and then only the hour is shown.
		if (dateActu.equals(today)) {
			// Retourne uniquement l'heure
			dateActu = getHeureString();
		} else {
			String myYear = dateActu.split(" ")[dateActu.split(" ").length - 1];
			String todayYear = today.split(" ")[today.split(" ").length - 1];
			if (myYear.equals(todayYear)) {
				dateActu = dateActu.replace(" " + myYear, "");
			}
		}

		return dateActu;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public boolean isArticleVideo() {
		return ct != null && ct.equals("article_video");
	}

	public boolean isNativeAd() {
		// A native ad has non-blank sponsor text, logo and link.
		return !nativeAdSponsor.trim().equals("") && !nativeLogo.trim().equals("") && !nativeUrl.trim().equals("");
	}

	public boolean isSponsor() {
		// A sponsor has a logo and a link but no sponsor text, so no entry is ever both a native
		// ad and a sponsor.
		return nativeAdSponsor.trim().equals("") && !nativeLogo.trim().equals("") && !nativeUrl.trim().equals("");
	}

	public boolean isVideo() {
		return ct != null && ct.equals("video");
	}

	public boolean isWebApp() {
		return ct != null && ct.equals("webapp");
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                METHODES SET                                                                            //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public void setNbComment(int nbComment) {
		this.nbComment = nbComment;
	}
}
