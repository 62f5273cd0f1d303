// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// A prior that selects the models placed within maxDistance (metres) of a point.
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARPriorTypeContent;
import com.ixtanix.android.vdarsdk.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VDARLocalizationPrior extends VDARPrior {
	private final float latitude, longitude, maxDistance;

	public VDARLocalizationPrior(float latitude, float longitude, float maxDistance) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.maxDistance = maxDistance;
	}

	public VDARLocalizationPrior(VDARPriorTypeContent content) {
		this(Float.parseFloat(content.get("latitude")), Float.parseFloat(content.get("longitude")), Float.parseFloat(content.get("maxDistance")));
	}

	public VDARLocalizationPrior(JSONObject json) {
		this(Float.parseFloat(String.valueOf(json.get("latitude"))), Float.parseFloat(String.valueOf(json.get("longitude"))), Float.parseFloat(String.valueOf(json.get("maxDistance"))));
	}

	@Override
	Map<String, String> getPriorData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("classType", "LocalizationPrior");
		m.put("latitude", String.valueOf(latitude));
		m.put("longitude", String.valueOf(longitude));
		m.put("maxDistance", String.valueOf(maxDistance));
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VDARLocalizationPrior)) return false;
		VDARLocalizationPrior p = (VDARLocalizationPrior) o;
		return p.latitude == latitude && p.longitude == longitude && p.maxDistance == maxDistance;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(latitude) * 31 + Float.floatToIntBits(longitude) * 17 + Float.floatToIntBits(maxDistance);
	}
}
