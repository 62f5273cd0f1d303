// Stand-in for the AR SDK's bundled copy of json-simple (com.ixtanix.android.vdarsdk.json): the
// served json-simple 1.1.1 object map under the copy's name.
package com.ixtanix.android.vdarsdk.json;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class JSONObject extends org.json.simple.JSONObject {
	public JSONObject() {
	}

	public JSONObject(Map map) {
		// A null map gives an empty object here, whereas json-simple's JSONObject(Map) hands the
		// map to HashMap's copy constructor, which throws NullPointerException on null.
		if (map != null) putAll(map);
	}
}
