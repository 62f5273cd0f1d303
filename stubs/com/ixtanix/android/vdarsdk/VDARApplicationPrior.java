// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// A prior that selects the models published for this application (its package name).
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARPriorTypeContent;

import java.util.HashMap;
import java.util.Map;

public class VDARApplicationPrior extends VDARPrior {
	private final String appID;

	public VDARApplicationPrior() {
		appID = PlatformHelper.getAppID();
	}

	public VDARApplicationPrior(VDARPriorTypeContent content) {
		appID = content.get("appID");
	}

	@Override
	Map<String, String> getPriorData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("classType", "ApplicationPrior");
		m.put("appID", appID);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VDARApplicationPrior && String.valueOf(appID).equals(String.valueOf(((VDARApplicationPrior) o).appID));
	}

	@Override
	public int hashCode() {
		return String.valueOf(appID).hashCode();
	}
}
