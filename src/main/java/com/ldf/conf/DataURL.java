/*
 * Maps integer keys 0 through 10 to the addresses of remote JSON content feeds, held in one
 * SparseArray that a static initializer fills once when the class loads.
 */
package com.ldf.conf;

import android.util.SparseArray;

public class DataURL {

	/**
	 * Public and mutable; SparseArray.get returns null for a key with no entry, such as 11 or -1,
	 * so callers must stay within 0 to 10 or handle null.
	 */
	public static final SparseArray<String> listUrl = new SparseArray<String>(); 
	static{
		listUrl.put(0, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_51610_html.json");
		listUrl.put(1, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_59497_html.json");
		listUrl.put(2, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_91937_html.json");
		listUrl.put(3, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_60606_html.json");
		listUrl.put(4, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_564133_html.json");
		listUrl.put(5, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_94606_html.json");
		listUrl.put(6, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_headline_html_android.json");
		listUrl.put(7, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_photos.json");
		listUrl.put(8, "http://cdn.magazine.example/var/magazine/storage/mobile/content/full_tendance_html.json");//TENDANCES
		listUrl.put(9, "http://cdn.magazine.example/var/magazine/storage/mobile/content/books/books_list_v2.transformed.json");
		listUrl.put(10, "http://cdn.magazine.example/var/magazine/storage/mobile/content/topTenLivre.json");//TOPTEN
	}

	
	
}
