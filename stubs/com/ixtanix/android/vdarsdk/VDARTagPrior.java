// Stand-in for a class of the AR SDK (com.ixtanix vdarsdk) that its partial copy in src/main/java
// lacks, written from what the copy and MagPlusActivity call.
// A prior that selects the models carrying a tag.
package com.ixtanix.android.vdarsdk;

import com.ixtanix.android.vdarsdk.jni.VDARPriorTypeContent;
import com.ixtanix.android.vdarsdk.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VDARTagPrior extends VDARPrior {
	private final String tag;

	public VDARTagPrior(String tag) {
		this.tag = tag;
	}

	public VDARTagPrior(VDARPriorTypeContent content) {
		this(content.get("tag"));
	}

	public VDARTagPrior(JSONObject json) {
		this((String) json.get("tag"));
	}

	public String getTag() {
		return tag;
	}

	@Override
	Map<String, String> getPriorData() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("classType", "TagPrior");
		m.put("tag", tag);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VDARTagPrior && String.valueOf(tag).equals(String.valueOf(((VDARTagPrior) o).tag));
	}

	@Override
	public int hashCode() {
		return String.valueOf(tag).hashCode();
	}

	@Override
	public String toString() {
		return "TagPrior[" + tag + "]";
	}
}
