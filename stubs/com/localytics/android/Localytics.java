/* Stand-in for the Localytics analytics SDK of the older versions (no registry serves it): keeps the
 * customer fields and profile attributes set, counts tagged screens and events. Called members only. */
package com.localytics.android;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Localytics {
    public enum ProfileScope { APPLICATION, ORGANIZATION }

    private static final Map<String, Object> customer = new HashMap<>();
    private static final Map<String, Object> profile = new HashMap<>();
    private static String lastScreen;
    private static int events;
    private static boolean logging;
    private static String pushSenderId;

    public static void tagScreen(String screen) { lastScreen = screen; }
    /**
     * Only counts the call; Localytics records each event with its name and attributes for upload.
     */
    public static void tagEvent(String event, Map<String, String> attributes) { events++; }
    public static void setCustomerId(String id) { customer.put("id", id); }
    public static void setCustomerEmail(String email) { customer.put("email", email); }
    public static void setCustomerFirstName(String name) { customer.put("firstName", name); }
    public static void setProfileAttribute(String name, String value) { profile.put(name, value); }
    public static void setProfileAttribute(String name, Date value) { profile.put(name, value); }
    /**
     * The scope is ignored here, so one name holds one value for both scopes, while Localytics
     * keeps application and organization attributes apart.
     */
    public static void setProfileAttribute(String name, String value, ProfileScope scope) { profile.put(name, value); }
    public static void setProfileAttribute(String name, long value, ProfileScope scope) { profile.put(name, value); }
    public static void deleteProfileAttribute(String name) { profile.remove(name); }
    public static void deleteProfileAttribute(String name, ProfileScope scope) { profile.remove(name); }
    public static void setLoggingEnabled(boolean enabled) { logging = enabled; }
    public static void registerPush(String senderId) { pushSenderId = senderId; }
}
