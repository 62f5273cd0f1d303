/*
 * Builds one zodiac sign's horoscope from a JSON object plus a date string given by the caller.
 * The text sections are read directly. The web link, the images and the period are looked up by
 * sign name in MappingManager.MAP_ASTRO. The period's "day/month-day/month" text becomes start and
 * end timestamps in the current year, plus a formatted range label. Nothing changes after
 * construction, and getters read every field.
 */
package com.ldf.elle.dao;

import android.text.format.DateFormat;

import com.ldf.elle.manager.MappingManager;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SigneAstro implements Serializable {

	private static final long serialVersionUID = 1529542256345004223L;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                  ATTRIBUTS                                                                             //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	private String amour;
	private String argent;
	private String sante;
	private String travail;
	private String vieSociale;
	private String familleFoyer;
	private String citation;
	private String nombreChance;
	private String clinDoeil;

	private String signe;
	private String date;
	private String urlWeb;
	private int imageThumb;
	private int imageBig;
	private String periode;

	private long dateDebut;
	private long dateFin;

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                              CONSTRUCTEUR UNIQUE                                                                       //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	public SigneAstro(JSONObject json, String _date) throws JSONException {

		// Each of these keys is required; a missing one makes getString throw JSONException, and
		// no instance is built.
		amour = json.getString("amour");
		argent = json.getString("argent");
		sante = json.getString("sante");
		travail = json.getString("travail");
		familleFoyer = json.getString("famille_foyer");
		vieSociale = json.getString("vie_sociale");

		citation = json.getString("citation");
		nombreChance = json.getString("nombre_chance");
		clinDoeil = json.getString("clin_doeil");
		signe = json.getString("signe");
		// Stored as given; it is never parsed or checked.
		date = _date;

		// infos : [0] periode "jj/mm-jj/mm", [1] image miniature, [2] grande image, [3] url web
		Object[] infos = MappingManager.MAP_ASTRO.get(signe);
		// A sign absent from the map leaves the link and the period null, and both images and both
		// timestamps at 0.
		if (infos != null) {
			urlWeb = (String) infos[3];
			// These casts sit outside the try block, so the map entry must hold integers at
			// indexes 1 and 2 and a string at index 3; otherwise a ClassCastException escapes the
			// constructor.
			imageBig = (Integer) infos[2];
			imageBig = (Integer) infos[2];
			imageThumb = (Integer) infos[1];

			String periodeLittle = (String) infos[0];
			try {
				// Both calendars start from the current moment, so the period lands in the current
				// year and only day, month and time are overwritten.
				Calendar calendDebut = Calendar.getInstance();
				Calendar calendFin = (Calendar) calendDebut.clone();
				calendDebut.set(Calendar.DATE, Integer.parseInt(periodeLittle.split("-")[0].split("/")[0]));
				// Calendar months are zero-based, hence the subtraction: month text "3" becomes
				// value 2.
				calendDebut.set(Calendar.MONTH, Integer.parseInt(periodeLittle.split("-")[0].split("/")[1]) - 1);
				calendFin.set(Calendar.DATE, Integer.parseInt(periodeLittle.split("-")[1].split("/")[0]));
				calendFin.set(Calendar.MONTH, Integer.parseInt(periodeLittle.split("-")[1].split("/")[1]) - 1);
				// The end is pushed to the last millisecond of its day, and the start is set to
				// midnight below, so a timestamp anywhere on either boundary day falls inside the
				// range.
				calendFin.set(Calendar.HOUR_OF_DAY, 23);
				calendFin.set(Calendar.MINUTE, 59);
				calendFin.set(Calendar.SECOND, 59);
				calendFin.set(Calendar.MILLISECOND, 999);
				calendDebut.set(Calendar.HOUR_OF_DAY, 0);
				calendDebut.set(Calendar.MINUTE, 0);
				calendDebut.set(Calendar.SECOND, 0);
				calendDebut.set(Calendar.MILLISECOND, 0);
				dateDebut = calendDebut.getTimeInMillis();
				dateFin = calendFin.getTimeInMillis();
				// The label shows both boundaries as a day number and a month name, joined by " -
				// ".
				periode = DateFormat.format("dd MMMM", dateDebut).toString() + " - "
				        + DateFormat.format("dd MMMM", dateFin).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------//
	//                                                                 METHODES GET                                                                           //
	// --------------------------------------------------------------------------------------------------------------------------------------------------------//

	public String getAmour() {
		return amour;
	}

	public String getArgent() {
		return argent;
	}

	public String getCitation() {
		return citation;
	}

	public String getClinDoeil() {
		return clinDoeil;
	}

	public String getDate() {
		return date;
	}

	public long getDateDebut() {
		return dateDebut;
	}

	public long getDateFin() {
		return dateFin;
	}

	public String getFamilleFoyer() {
		return familleFoyer;
	}

	public int getImageBig() {
		return imageBig;
	}

	public int getImageThumb() {
		return imageThumb;
	}

	public String getNombreChance() {
		return nombreChance;
	}

	public String getPeriode() {
		return periode;
	}

	public String getSante() {
		return sante;
	}

	public String getSigne() {
		return signe;
	}

	public String getTravail() {
		return travail;
	}

	public String getUrlWeb() {
		return urlWeb;
	}

	public String getVieSociale() {
		return vieSociale;
	}
}
