// Stand-in for the AR SDK's bundled copy of json-simple's parse error: carries the served
// json-simple 1.1.1 parse error under the copy's name.
package com.ixtanix.android.vdarsdk.json.parser;

public class ParseException extends Exception {
	public ParseException(org.json.simple.parser.ParseException cause) {
		super(cause.toString(), cause);
	}
}
