/*
 * Static lookup tables, all filled once when the class loads. An integer theme index is the shared
 * key: listXitiS2 maps indices 0 to 12 to code strings and listXitiThematique maps 0 to 9 to theme
 * labels. listXitiThematiqueTemp turns rubric names into those same indices, and listXitiRubrique
 * is a plain ordered list of rubric labels that holds repeated names. The tables are read by key
 * or by position; nothing in the class links them beyond the shared index values.
 */
package com.ldf.elle.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mapping id <-> thematique
 * 
 */
public class XitiManager {
	/**
	 * Keys 10, 11 and 12 have no entry in listXitiThematique, so the same index looks up there as
	 * null.
	 */
	public static final Map<Integer, String> listXitiS2 = new HashMap<Integer, String>();
	static{
		listXitiS2.put(0,"4"); //mode
		listXitiS2.put(1,"4"); //beaute
		listXitiS2.put(2,"4"); //people
		listXitiS2.put(3,"4"); //societe
		listXitiS2.put(4,"4"); //loisirs
		listXitiS2.put(5,"4"); //love
		listXitiS2.put(6,"4"); //elle man
		// Several indices share a code string, so this map cannot be reversed into a unique index.
		listXitiS2.put(7,"5"); //elle active
		listXitiS2.put(8,"7");//cannes
		listXitiS2.put(9,"6"); //noel
		listXitiS2.put(10,"7");
		listXitiS2.put(11,"8");
		listXitiS2.put(12,"999");
	}
	
	
	/**
	 * HashMap.get returns null for any index outside 0 to 9.
	 */
	public static final Map<Integer, String> listXitiThematique = new HashMap<Integer, String>();
	static{
		listXitiThematique.put(0,"Mode"); //mode
		listXitiThematique.put(1,"Beaute"); //beaute
		listXitiThematique.put(2,"People"); //people
		listXitiThematique.put(3,"Societe"); //societe
		listXitiThematique.put(4,"Loisirs"); //loisirs
		listXitiThematique.put(5,"Love"); //love
		listXitiThematique.put(6,"ElleMan"); //elle man
		listXitiThematique.put(7,"ElleActive"); //elle active
		listXitiThematique.put(8,"ElleCannes"); //cannes
		listXitiThematique.put(9,"Noel");//noel
	}
	
	/**
	 * Several names map to the same index, so the chain is many-to-one: "RubBook" gives 4,
	 * listXitiThematique.get(4) gives "Loisirs" and listXitiS2.get(4) gives "4".
	 */
	public static final Map<String, Integer> listXitiThematiqueTemp = new HashMap<String, Integer>();
	static{
		// An unknown name returns null, and unboxing that null to int throws NullPointerException.
		listXitiThematiqueTemp.put("RubMode",0); //mode
		listXitiThematiqueTemp.put("RubBeauty",1); //beaute
		listXitiThematiqueTemp.put("RubPeople",2); //people
		listXitiThematiqueTemp.put("RubSociety",3); //societe
		listXitiThematiqueTemp.put("RubLeisure",4); //loisirs
		listXitiThematiqueTemp.put("RubLoveAndSex",5); //love
		// "RubBook" and "RubMusicNews" share index 4 with "RubLeisure".
		listXitiThematiqueTemp.put("RubBook",4); //loisirs
		listXitiThematiqueTemp.put("RubMusicNews",4); //loisirs
		listXitiThematiqueTemp.put("RubElleMan",6); //elle man
		listXitiThematiqueTemp.put("RubElleActive",7); //elle active
		listXitiThematiqueTemp.put("RubCannes",8); //cannes
		listXitiThematiqueTemp.put("RubNoel",9); //noel
	}
	
	/**
	 * Holds 124 entries by position (indices 0 to 123); inserting or removing one shifts every
	 * later index.
	 */
	public static final List<String> listXitiRubrique = new ArrayList<String>();
	static{
		// Entries from here to "Les_femmes_de_la_semaine" take indices 0 to 58.
		listXitiRubrique.add("News_mode");
		listXitiRubrique.add("Les_defiles_de_mode");
		listXitiRubrique.add("Mode_des_stars_Tendance_people");
		listXitiRubrique.add("Mode_des_stars_Decryptage");
		listXitiRubrique.add("Le_guide_shopping");
		listXitiRubrique.add("Conseil_mode");
		listXitiRubrique.add("Les_essentiels_mode"); 
		listXitiRubrique.add("La_lingerie");
		listXitiRubrique.add("Dossier_mode");
		listXitiRubrique.add("Test_quiz_mode");
		listXitiRubrique.add("News_beaute");
		listXitiRubrique.add("Tendance_maquillage");
		listXitiRubrique.add("Maquillage_des_stars");
		listXitiRubrique.add("Conseil_maquillage");
		listXitiRubrique.add("Question_maquillage");
		listXitiRubrique.add("Tendance_soins");
		listXitiRubrique.add("Conseil_soins");
		listXitiRubrique.add("Questions_soins");
		listXitiRubrique.add("Test_quiz_beaute");
		listXitiRubrique.add("Tendance_cheveux");
		listXitiRubrique.add("Coupe_de_cheveux");
		listXitiRubrique.add("Question_cheveux");
		listXitiRubrique.add("Conseil_cheveux");
		listXitiRubrique.add("Parfums_Tendance_parfums");
		listXitiRubrique.add("Beaute_des_stars_Astuce");
		listXitiRubrique.add("Beaute_des_stars_News");
		// Repeats the entry at index 18, so indexOf("Test_quiz_beaute") returns 18, never 26.
		listXitiRubrique.add("Test_quiz_beaute");
		listXitiRubrique.add("Les_essentiels_Beaute");
		listXitiRubrique.add("Dossier_beaute");
		listXitiRubrique.add("News_minceur");
		listXitiRubrique.add("Vies_des_people_News");
		listXitiRubrique.add("Une_journee_avec");
		listXitiRubrique.add("Interview");
		listXitiRubrique.add("Trajectoire_mode");
		listXitiRubrique.add("Tapis_rouge");
		listXitiRubrique.add("Test_quiz_people");
		listXitiRubrique.add("News_societe");
		listXitiRubrique.add("L_actu_en_images");
		listXitiRubrique.add("Test_quiz_societe");
		listXitiRubrique.add("Les_femmes_de_la_semaine");
		listXitiRubrique.add("Cinema_News");
		listXitiRubrique.add("Cinema_Dossier");
		listXitiRubrique.add("Musique_News");
		listXitiRubrique.add("Musique_Dossier");
		listXitiRubrique.add("Livres_News");
		listXitiRubrique.add("Livres_Dossier");
		listXitiRubrique.add("Sorties_News");
		listXitiRubrique.add("Sorties_Dossier");
		listXitiRubrique.add("Hightech_News");
		listXitiRubrique.add("Hightech_Shopping");
		listXitiRubrique.add("Hightech_Dossier");
		listXitiRubrique.add("Test_quiz_loisirs");
		listXitiRubrique.add("Celibataires");
		listXitiRubrique.add("News_love");
		listXitiRubrique.add("Mon_mec_et_moi");
		listXitiRubrique.add("Love_culture");
		listXitiRubrique.add("Kamasutra");
		listXitiRubrique.add("Test_quiz_love");
		// Same label as index 39; indexOf always finds the earlier one.
		listXitiRubrique.add("Les_femmes_de_la_semaine");
		
		// Entries from here to "noel" take indices 59 to 93.
		listXitiRubrique.add("News_Love");
		listXitiRubrique.add("Mode_street_style");
		listXitiRubrique.add("accessoires");
		listXitiRubrique.add("chaussures");
		listXitiRubrique.add("interviews");
		listXitiRubrique.add("Les_enquetes");
		listXitiRubrique.add("Jadore_Je_deteste");
		listXitiRubrique.add("javoue_je_craque_mode");
		listXitiRubrique.add("je_copie");
		listXitiRubrique.add("fashion_faux_pas");
		listXitiRubrique.add("bons_plans_mode");
		listXitiRubrique.add("morphomode");
		listXitiRubrique.add("javoue_je_craque_beaute");
		listXitiRubrique.add("beaute_ethnique");
		listXitiRubrique.add("rajeunir");
		listXitiRubrique.add("lelookdujour");
		listXitiRubrique.add("vu_sur_twitter");
		listXitiRubrique.add("edito");
		listXitiRubrique.add("les_enquetes");
		listXitiRubrique.add("la_parole_aux_femmes");
		listXitiRubrique.add("News_Mode");
		listXitiRubrique.add("video_people");
		listXitiRubrique.add("video_loisir");
		listXitiRubrique.add("video_minceur");
		listXitiRubrique.add("video_societe");
		listXitiRubrique.add("video_beaute");
		listXitiRubrique.add("video_lovesex");
		listXitiRubrique.add("video_mode");
		listXitiRubrique.add("celibataires");
		listXitiRubrique.add("cest_mon_histoire");
		listXitiRubrique.add("les_mecs_racontent");
		listXitiRubrique.add("mon_mec_et_moi");
		listXitiRubrique.add("sexualite");
		listXitiRubrique.add("La_vie_des_people");
		listXitiRubrique.add("noel");
		
		
		// This block covers indices 94 to 123, which makes "elleman" index 109 and "elleactive"
		// index 113.
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");		
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("elleman");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("");
		listXitiRubrique.add("elleactive");
		listXitiRubrique.add("");
		// "mode" through "cannes" take indices 115 to 123, following the seven theme labels of
		// listXitiThematique plus "cannes".
		listXitiRubrique.add("mode"); //menu mode
		listXitiRubrique.add("beaute"); //menu beaute
		listXitiRubrique.add("people"); //menu people
		listXitiRubrique.add("societe"); //menu societe
		listXitiRubrique.add("loisirs"); //menu loisirs
		listXitiRubrique.add("love"); //menu love
		// Repeats "elleman" and "elleactive" from earlier in the block, so indexOf returns 109 and
		// 113 rather than 121 and 122.
		listXitiRubrique.add("elleman");
		listXitiRubrique.add("elleactive");
		listXitiRubrique.add("cannes");
		
		
	}
}
