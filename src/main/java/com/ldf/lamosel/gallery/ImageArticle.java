package com.ldf.lamosel.gallery;

import java.io.Serializable;

/**
 * One slideshow entry: title, long description, name, and the full-size and small images.
 */
public class ImageArticle implements Serializable {

	private static final long serialVersionUID = -5864034195250156678L;
	
	private String name = "";
	private String category = "";
	private String comment = "";
	private String big_comment = "";
	private Image image;
	private Image image_small;
	
	public ImageArticle(String category, String url_image, String url_small_image, String comment, String big_comment) {
		constructImageArticle("", category, url_image, url_small_image, comment, big_comment, "", "");
	}
	
	public ImageArticle(String category, String url_image, String url_small_image, String comment, String big_comment, String copyright) {
		constructImageArticle("", category, url_image, url_small_image, comment, big_comment, copyright, "");
	}

	public ImageArticle(String name, String category, String url_image, String url_small_image, String comment, String big_comment, String copyright) {
		constructImageArticle(name, category, url_image, url_small_image, comment, big_comment, copyright, "");
	}
	public ImageArticle(String name, String category, String url_image, String url_small_image, String comment, String big_comment, String copyright, String urlVideo) {
		constructImageArticle(name, category, url_image, url_small_image, comment, big_comment, copyright, urlVideo);
	}

	public void constructImageArticle(String name, String category, String url_image, String url_small_image, String comment, String big_comment, String copyright, String urlVideo) {
		this.name = name;
		this.category = category;
		this.image = new Image(url_image, copyright, urlVideo);
		this.image_small = new Image(url_small_image, copyright, urlVideo);
		if(comment != null)
			this.comment = comment;
		if(big_comment != null)
			this.big_comment = big_comment;
	}

	public String getComment() {
		return comment;
	}
	
	public String getBigComment() {
		return big_comment;
	}

	public Image getImage() {
		return image;
	}
	
	public Image getSmallImage() {
		return image_small;
	}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}
}
