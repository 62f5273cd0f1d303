/*
 * Adds popularity counters to the content entry. The parent constructor first parses the common
 * fields from the same JSON object; then the share, like, comment, total and visit counts are read
 * from its nested "statistiques" object. The counters are only returned through getters and never
 * change after construction.
 */
package com.ldf.elle.dao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalItemPopulaire extends GlobalItem implements Serializable {

	private static final long serialVersionUID = 1455326355L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private int shareCount;
	private int likeCount;
	private int commentCount;
	private int totalCount;
	private int visitCount;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEUR UNIQUE                                                                       //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public GlobalItemPopulaire(JSONObject json) throws JSONException {
		// Runs first, so a JSONException from the parent's mandatory keys stops construction
		// before the statistics are read.
		super(json);

		// Option
		JSONObject stats = json.optJSONObject("statistiques");
		// Without a "statistiques" object every counter stays 0; inside it, optInt also gives 0
		// for a missing or non-numeric key.
		if (stats != null) {
			shareCount = stats.optInt("partage");
			likeCount = stats.optInt("like");
			// Kept apart from the parent's nbComment, which this constructor does not set.
			commentCount = stats.optInt("commentaires");
			totalCount = stats.optInt("total");
			visitCount = stats.optInt("visites");
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public int getCommentCount() {
		return commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getVisitCount() {
		return visitCount;
	}

}
