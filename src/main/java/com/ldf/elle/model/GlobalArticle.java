/*
 * Base content item parsed from a JSON object; it holds the fields shared by all item types and
 * keeps the source object. Each key is read in its own try block, so a missing or ill-typed value
 * yields an empty string, a null image or 0 instead of aborting the parse. Subclasses call this
 * constructor first and then read their own keys. The image accessors pick the portrait image only
 * when it has a non-empty thumb, otherwise the landscape image.
 */
package com.ldf.elle.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalArticle {


	private String name = "";
	/**
	 * Null when "pi" is absent or not an object; landscapeImage behaves the same way for "li".
	 */
	private Image portraitImage;
	private Image landscapeImage;
	
	private String nodeId = "";
	protected String contentobjectId = "";
	private String publicationDate = "";
	private String classType = "";
	
	
	//page generale
	private int rubrikName;
	//column d'appartenance	
	private String mainRubrikName = "";
	
	
	private String copyright = "";
	private String video = "";
	private String version = "";
	private String url = "";
	
	protected JSONObject jsonObject;

	public GlobalArticle(JSONObject jObject) {
		
		//name
		try {
			name = jObject.getString("n");
		} catch (JSONException e) {
			name = "";
		}
		
		//portrait image
		try {
			portraitImage = new Image(jObject.getJSONObject("pi"));
		} catch (JSONException e) {
			portraitImage = null;
		}
		
		//landscape image
		try {
			landscapeImage = new Image(jObject.getJSONObject("li"));
		} catch (JSONException e) {
			landscapeImage = null;
		}
		
		//nid
		try {
			nodeId = jObject.getString("nid");
		} catch (JSONException e) {
			nodeId = "";
		}
		
		//coid
		try {
			contentobjectId = jObject.getString("coid");
		} catch (JSONException e) {
			contentobjectId = "";
		}
		
		//publication date
		try {
			publicationDate = jObject.getString("md");
		} catch (JSONException e) {
			publicationDate = "";
		}
		
		//class type
		try {
			classType = jObject.getString("ct");
		} catch (JSONException e) {
			classType = "";
		}
		
		//rubrik name
		try {
			// Read as an int, so a missing or non-numeric "rn" gives 0.
			rubrikName = jObject.getInt("rn");
		} catch (JSONException e) {
			rubrikName = 0;
		}
		
		try {
			mainRubrikName = jObject.getString("mrn");
		} catch (JSONException e) {
			mainRubrikName = "";
		}
		
		try {
			// "yu" may be an array, whose first element is taken, or a plain string. An empty
			// array throws here and leaves video empty.
			video = jObject.getJSONArray("yu").getString(0);
		} catch (JSONException e) {
			video = "";
		}
		
		try {
			// Runs only when video is still empty and reads "yu" as a string. Android's getString
			// turns a non-string value into text, so an empty array comes back as "[]", which the
			// next check clears.
			if ("".equals(video)) {
				video = jObject.getString("yu");
			}
		} catch (JSONException e) {
			video = "";
		}
		
		
		if ("[]".equals(video)) {
			video = "";
		}
		
		try {
			version = jObject.getString("v");
		} catch (JSONException e) {
			version = "";
		}
	
	
		// optString returns the given empty default when "cr" is absent instead of throwing.
		copyright = jObject.optString("cr", "");
		
		try {
			setUrl(jObject.getString("ul"));
		} catch (JSONException e) {
			setUrl("");
		}
		
		// The source object is kept so callers can read keys this class does not parse.
		jsonObject = jObject;
	}
	
	public List<Image> getListImage() {
		List<Image> liste = new ArrayList<Image>();
		
		// Picks the portrait image when it exists with a non-empty thumb, else the landscape
		// image, which may be null. The list always has exactly one entry.
		liste.add(portraitImage != null && !"".equals(portraitImage.getThumb()) == true ? portraitImage : landscapeImage);
		
		return liste;
	}
	
	/**
	 * Same choice as getListImage, returned on its own.
	 */
	public Image getMasterImage() {
		return portraitImage != null && !"".equals(portraitImage.getThumb()) == true ? portraitImage : landscapeImage;
	}
	
	/**
	 * Base items report no author; subclasses that parse "a" override this, and getDescription
	 * works the same way for "d" or "sd".
	 */
	public String getAuthor() {
		return "";
	}
	
	public String getDescription() {
		return "";
	}
	
	public String getName() {
		return name;
	}
	
	public Image getPortraitImage() {
		return portraitImage;
	}
	
	public Image getLandscapeImage() {
		return landscapeImage;
	}
	
	public String getNodeId() {
		return nodeId;
	}
	
	public String getContentobjectId() {
		return contentobjectId;
	}
	
	public String getPublicationDate() {
		return publicationDate;
	}
	
	public String getClassType() {
		return classType;
	}
	
	public int getRubrikName() {
		return rubrikName;
	}
	
	public String getMainRubrikName() {
		return mainRubrikName;
	}
	
	/**
	 * Null here, unlike Dossier and Gallery, which return their entry list, so callers must check
	 * for null.
	 */
	public List<GlobalArticle> getListImageDescription() {
		return null;
	}
	
	public String getYu() {
		return video;
	}
	
	public String getV() {
		return version;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public JSONObject getJsonObject() {
		return this.jsonObject;
	}
	
	public void setJsonObject(JSONObject jObject) {
		this.jsonObject = jObject;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

}
