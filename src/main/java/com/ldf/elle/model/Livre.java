/*
 * Builds a book review article from JSON, reading twelve string fields with an empty-string
 * default for each missing key. It offers two date views. getPublicationDate turns the inherited
 * article date into epoch seconds, while getBookPublicationDate reprints the book's own "pd" date
 * as day/month/year through a formatter shared by all instances.
 */
package com.ldf.elle.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Livre extends GlobalArticle {

    /**
     * Only getBookPublicationDate uses this formatter.
     */
    private static final SimpleDateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");

    private String author = "";
	private String pubDate = "";
	private String desc = "";
	private String shortDesc = "";
	private String edition = "";
	private String prix = "";
	private String format = "";
	private String l = "";
	private String isbn = "";
	private String amazon = "";
	private String coupDeCoeur = "";
	private String genre = "";
	
	public Livre(JSONObject object) {
		super(object);
		try{author = object.getString("a");}catch(JSONException e){author="";}
		try{pubDate = object.getString("pd");}catch(JSONException e){pubDate="";}
		try{desc = object.getString("d");}catch(JSONException e){desc="";}
		try{shortDesc = object.getString("sd");}catch(JSONException e){shortDesc="";}
		try{edition = object.getString("ed");}catch(JSONException e){edition="";}
		try{prix = object.getString("px");}catch(JSONException e){prix="";}
		try{format = object.getString("ft");}catch(JSONException e){format="";}
		try{l = object.getString("l");}catch(JSONException e){l="";}
		try{isbn = object.getString("isbn");}catch(JSONException e){isbn="";}
		try{amazon = object.getString("amazon_url");}catch(JSONException e){amazon="";}
		try{coupDeCoeur = object.getString("cdc");}catch(JSONException e){coupDeCoeur="";}
		try{genre = object.getString("g");}catch(JSONException e){genre="";}
	}

	@Override
	public String getAuthor() {
		return author;
	}

	/**
	 * Returns the raw "pd" string, unlike the two formatted date getters.
	 */
	public String getPubDate() {
		return pubDate;
	}

    @Override
    public String getPublicationDate() {
        String[] detailDate = super.getPublicationDate().split("-");
        // The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
        // "2014-03-05" becomes local midnight on 5 March 2014. Dividing getTime() by 1000 gives
        // whole seconds. Input without three numeric dash-separated parts throws.
        Date date = new Date(Integer.valueOf(detailDate[0])-1900, Integer.valueOf(detailDate[1])-1, Integer.valueOf(detailDate[2]));
        return String.valueOf(date.getTime()/1000);
    }

    public String getBookPublicationDate() {
        if ("".equals(pubDate)) {
            return "";
        }
        String[] detailDate = pubDate.split("-");
        // Same parse of pubDate, reprinted as "dd/MM/yyyy", e.g. "2014-03-05" gives "05/03/2014".
        // An empty pubDate gives an empty result.
        Date date = new Date(Integer.valueOf(detailDate[0])-1900, Integer.valueOf(detailDate[1])-1, Integer.valueOf(detailDate[2]));
        return String.valueOf(formatOld.format(date));
    }

	public String getDesc() {
		return desc;
	}

	@Override
	public String getDescription() {
		// The full description from "d" wins, and the short one from "sd" is used only when it is
		// empty.
		return !"".equals(desc) ? desc : shortDesc;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public String getEdition() {
		return edition;
	}

	public String getPrix() {
		return prix;
	}

	public String getFormat() {
		return format;
	}

	public String getL() {
		return l;
	}

	public String getIsbn() {
		return isbn;
	}

	public String getAmazon() {
		return amazon;
	}

	public String getCoupDeCoeur() {
		return coupDeCoeur;
	}

	public String getGenre() {
		return genre;
	}

}
