/*
 * Holds host name constants for the Amazon ad system; AAX_US_HOST is the fallback AdUtils uses
 * when no hostname is stored.
 */
package app.ads;

import java.util.Arrays;

public abstract class AmazonHosts
{
	public static final String AAX_US_HOST = "aax-us.amazon-adsystem.com";
	public static final String AAX_HOST = "aax.amazon-adsystem.com";
	public static final String S_HOST = "s.amazon-adsystem.com";
	
	static {
		Arrays.asList("status", "errorCode", "instrPixelURL");
	}
}
