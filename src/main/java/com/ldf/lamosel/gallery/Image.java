package com.ldf.lamosel.gallery;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Image  implements Serializable {
	public enum Type { Youtube, Laencoder, Image, Gif };

	private static final long serialVersionUID = 8474099582762811101L;

	private static final String URL_IMG_YOUTUBE = "http://img.youtube.com/vi/__code__/0.jpg";
	
	private String at = "";
	private String src = "";
	private String thumb = "";
	private String copyright = "";
	/**
	 * Stays null when no video URL is given.
	 */
	private String urlVideo = null;
	private Type type = Type.Image;

	public Image(String url_src_small)
	{
		this.thumb = url_src_small;
		setTypeFrom(url_src_small, null);
	}

	public Image(String url_src_small, String copyright)
	{
		this.thumb = url_src_small;
		setTypeFrom(url_src_small, null);
		if(!"".equals(copyright.trim()))
			this.copyright = "© " + copyright.replace("©", "");
	}

	public Image(String url_src_small, String copyright, String urlVideo)
	{
		this.thumb = url_src_small;
		this.urlVideo = urlVideo;
		setTypeFrom(url_src_small, urlVideo);
		if(!"".equals(copyright.trim()))
			this.copyright = "© " + copyright.replace("©", "");
	}

	public Image(JSONObject jsonObject) {
		try {
			this.at = jsonObject.getString("at");
		} catch (JSONException e) {
			this.at = "";
		}
		try {
			this.src = jsonObject.getString("src");
		} catch (JSONException e) {
			this.src = "";
		}
		try {
			this.thumb = jsonObject.getString("thumb");
		} catch (JSONException e) {
			this.thumb = "";
		}
		setTypeFrom(this.thumb, null);
	}

	public Image(JSONObject jsonObject, String copyright) {
		try {
			this.at = jsonObject.getString("at");
		} catch (JSONException e) {
			this.at = "";
		}
		try {
			this.src = jsonObject.getString("src");
		} catch (JSONException e) {
			this.src = "";
		}
		try {
			this.thumb = jsonObject.getString("thumb");
		} catch (JSONException e) {
			this.thumb = "";
		}
		// Stored as given, with no © prefix.
		this.copyright = copyright;
		setTypeFrom(this.thumb, null);
	}

	/**
	 * Reads the urlVideo field, not the video argument, so urlVideo must be set first. Order: a
	 * youtube.com/embed/ URL gives Youtube, then ".mp4" gives Laencoder, then ".gif" in the
	 * thumbnail gives Gif, else Image; e.g. video "clip.mp4" gives Laencoder. A null thumbnail
	 * keeps the current type.
	 */
	private void setTypeFrom(String src_small, String video)
	{
		if(src_small != null)
		{
			if(this.urlVideo != null && this.urlVideo.contains("youtube.com/embed/"))
				this.type = Type.Youtube;
			else if(this.urlVideo != null && this.urlVideo.contains(".mp4"))
				this.type = Type.Laencoder;
			else if(src_small.contains(".gif"))
				this.type = Type.Gif;
			else
				this.type = Type.Image;
		}
	}

	public Type getType() {
		return type;
	}

	public String getAt() {
		return at;
	}

	public String getSrc() {
		return src;
	}

	public String getThumb() {
		return thumb;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getUrlVideo() {
		return urlVideo;
	}

	/**
	 * Does not recompute the type.
	 */
	public void setUrlVideo(String urlVideo) {
		this.urlVideo = urlVideo;
	}
}
