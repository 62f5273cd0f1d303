// Stand-in for the AR SDK's bundled copy of json-simple's parser: parses with the served
// json-simple 1.1.1 parser and builds the copy's JSONObject / JSONArray containers.
package com.ixtanix.android.vdarsdk.json.parser;

import com.ixtanix.android.vdarsdk.json.JSONArray;
import com.ixtanix.android.vdarsdk.json.JSONObject;

import org.json.simple.parser.ContainerFactory;

import java.util.List;
import java.util.Map;

public class JSONParser {
	private static final ContainerFactory CONTAINERS = new ContainerFactory() {
		public Map createObjectContainer() {
			return new JSONObject();
		}

		public List creatArrayContainer() {
			return new JSONArray();
		}
	};

	public Object parse(String s) throws ParseException {
		try {
			return new org.json.simple.parser.JSONParser().parse(s, CONTAINERS);
		} catch (org.json.simple.parser.ParseException e) {
			throw new ParseException(e);
		}
	}
}
