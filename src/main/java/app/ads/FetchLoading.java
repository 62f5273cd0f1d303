/*
 * Bundles a FetchError filter with a JSON object; its string form is the JSON's text.
 */
package app.ads;

import org.json.JSONObject;

public final class FetchLoading 
{
	public FetchError filter;
	public JSONObject json;
	public static final int DEFAULT_FLAG = 0;
	
	public String toString()
	{
		return this.json.toString();
	}
}
