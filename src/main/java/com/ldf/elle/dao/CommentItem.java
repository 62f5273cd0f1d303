/*
 * Parses one comment and, recursively, its replies from a JSON node that holds the comment fields
 * under "comment" and the replies under "children". The creation time is parsed once into epoch
 * milliseconds with a shared formatter. getSmartDate later turns it into a French label relative
 * to a calendar the caller supplies. Replies come out through getListChildren, which never returns
 * null.
 */
package com.ldf.elle.dao;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem implements Serializable {

	/** Identifiant sous forme de numero de serie */
	private static final long serialVersionUID = 145326355L;

	/**
	 * Shared by every instance; it expects a literal 'T' separator and 'kk' hours, which run from
	 * 1 to 24.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss", Locale.FRANCE);

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String id;
	private String body;
	private String username;
	private long date;
	
	private List<CommentItem> listChildren;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEUR UNIQUE                                                                       //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public CommentItem(JSONObject jsonn) throws JSONException {
		// The comment's own fields sit in a nested "comment" object, while its replies are read
		// from the outer object further down.
		JSONObject json = jsonn.getJSONObject("comment");

		id = json.getString("id");
		body = json.getString("body");

		// Unlike id, body and created_at, a missing username does not stop construction; optString
		// gives an empty string.
		username = json.optString("username");
		String strDate = json.getString("created_at");

		try {
			// A timestamp that does not match the pattern leaves date at 0, which getSmartDate
			// treats as unknown and renders as an empty string.
			date = sdf.parse(strDate).getTime();
		} catch (ParseException e) {
			date = 0;
		}
		// getJSONArray throws when "children" is absent, so every node, replies included, must
		// carry that key; each reply is built with this same constructor, which gives a tree of
		// any depth.
		JSONArray comments = jsonn.getJSONArray("children");
		if (comments != null) {
			List<CommentItem> list = new ArrayList<CommentItem>();
			for (int i = 0; i < comments.length(); i++) {
				list.add(new CommentItem(comments.getJSONObject(i)));
			}
			listChildren = list;
		} 
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public String getBody() {
		return body;
	}

	public String getId() {
		return id;
	}

	public List<CommentItem> getListChildren() {
		// Returns a new empty list when no replies were parsed, so anything added to that list is
		// not kept.
		return listChildren == null ? new ArrayList<CommentItem>() : listChildren;
	}

	/**
	 * Picks one of four labels: empty when the date is unknown, the time alone when day and month
	 * match the reference calendar, "hier" with the time for the previous day of the same year,
	 * and the full date with time otherwise.
	 */
	public String getSmartDate(Calendar calendu) {

		String resu;
		if (date == 0) {
			resu = "";
		} else if( DateFormat.format("d MMMM", date).toString().equals(DateFormat.format("d MMMM", calendu).toString())) {
			resu = "à " +  DateFormat.format("k'h'mm", date).toString();
		} else {
			// Cloned so the caller's calendar keeps its value while the copy is set to the
			// comment's time.
			Calendar calend = (Calendar) calendu.clone();
			calend.setTimeInMillis(date);
			// Example: a reference day-of-year of 100 and a comment on day 99 of the same year
			// give the "hier" label; a comment on the last day of the previous year fails the year
			// test and gets the full date.
			if( calendu.get(Calendar.DAY_OF_YEAR) -1 == calend.get(Calendar.DAY_OF_YEAR) && calendu.get(Calendar.YEAR) == calend.get(Calendar.YEAR) )	{
				resu = DateFormat.format("'hier à 'k'h'mm", date).toString(); 
			} else {
				resu = "le " + DateFormat.format("dd/MM/yyyy' à 'k'h'mm", date).toString();
			}
		}

		return resu;
	}

	public String getUsername() {
		return username;
	}

}
