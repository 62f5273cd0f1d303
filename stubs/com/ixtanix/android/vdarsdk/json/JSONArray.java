// Stand-in for the AR SDK's bundled copy of json-simple (com.ixtanix.android.vdarsdk.json): the
// served json-simple 1.1.1 array under the copy's name.
package com.ixtanix.android.vdarsdk.json;

public class JSONArray extends org.json.simple.JSONArray {
}
