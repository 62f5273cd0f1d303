/*
 * getListImageArticle never returns null: the list starts empty, and the setter swaps null for a
 * new empty list. The setter keeps the caller's list itself, so later changes to that list show
 * through here.
 */
package com.ldf.lamosel.manager;

import com.ldf.lamosel.gallery.ImageArticle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the articles of the slideshow that is about to open (set by the screen that opens
 * GalleryPhotos) and the slideshow's view count per article (listVues, one slot per article).
 */
public class DataManager {
	private static final DataManager instance = new DataManager();

	/**
	 * Public and mutable: callers read and change it directly.
	 */
	public ArrayList<Integer> listVues = new ArrayList<Integer>();
	private List<ImageArticle> listImageArticle = new ArrayList<ImageArticle>();

	public static DataManager getInstance() {
		return instance;
	}

	public List<ImageArticle> getListImageArticle() {
		return listImageArticle;
	}

	public void setListImageArticle(ArrayList<ImageArticle> list) {
		listImageArticle = list == null ? new ArrayList<ImageArticle>() : list;
	}
}
