/* Stand-in for MoPub's log switch (the older versions set it; no registry serves MoPub). */
package com.mopub.common.logging;

public class MoPubLog {
    public static boolean LOG_ENABLED = false;
}
