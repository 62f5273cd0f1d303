/*
 * Holds two static lookup tables keyed by the same placement names: one gives the ad unit string
 * for a placement, the other the AdSize to request for it. Static initializers run in source order
 * when the class loads, so both maps are filled before any caller looks up a tag and a size with
 * the same key.
 */
package com.ldf.conf;

import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

public class DfpManager {

	public final static Map<String, String> listTagMob = new HashMap<String, String>();
	public final static Map<String, AdSize> listSizeMob;
	static {
		listTagMob.put("Home_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");
		listTagMob.put("Mode_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");
		listTagMob.put("Beaute_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");
		listTagMob.put("People_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");
		listTagMob.put("Societe_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50"); 
		listTagMob.put("Loisirs_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");
		listTagMob.put("Love_320x50","YOUR_DFP_AD_UNIT_BANNER_320x50");		
		listTagMob.put("Livres_320x50","YOUR_DFP_AD_UNIT_BOOKS_320x50");	
		// "Ope_spe_320x50" is sized 320 by 83 in listSizeMob, not as a standard banner.
		listTagMob.put("Ope_spe_320x50","YOUR_DFP_AD_UNIT_OPE_SPE_320x83");		
		// "Ouverture" has a tag but no entry in listSizeMob, so a size lookup for it returns null.
		listTagMob.put("Ouverture","YOUR_DFP_AD_UNIT_INTERSTITIAL_320x480");		
	}
	static {
		listSizeMob = new HashMap<String, AdSize>();
		listSizeMob.put("Home_320x50",AdSize.BANNER);
		listSizeMob.put("Mode_320x50",AdSize.BANNER);
		listSizeMob.put("Beaute_320x50",AdSize.BANNER);
		listSizeMob.put("People_320x50",AdSize.BANNER);
		listSizeMob.put("Societe_320x50",AdSize.BANNER); 
		listSizeMob.put("Loisirs_320x50",AdSize.BANNER);
		listSizeMob.put("Love_320x50",AdSize.BANNER);		
		listSizeMob.put("Livres_320x50",AdSize.BANNER);	
		listSizeMob.put("Ope_spe_320x50",new AdSize(320, 83));	
	}
}
