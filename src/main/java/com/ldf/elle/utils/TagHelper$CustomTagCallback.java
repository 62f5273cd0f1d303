/*
 * Carries out function-call tags fired by the Tag Manager container, routing each by tag name to
 * one library: CapptainAgent for the capptain tags and sendAppInfo, the a_2 class for the AT tags
 * and video, and Localytics for screens, user profile, app info and events. The Capptain and a_2
 * calls pass TagHelper.mActivity, so TagHelper.getInstance must have been given an Activity first.
 * Several branches read keys without checks, so a missing key or null value throws from toString
 * or a cast.
 */
package com.ldf.elle.utils;

import android.os.Bundle;

import com.at.ATParams;
import com.g.a.a_2;
import com.g.a.c_2;
import com.google.android.gms.tagmanager.Container;
import com.localytics.android.Localytics;
import com.evriza.capptain.android.sdk.CapptainAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no state, so one instance per registered tag name behaves the same as a shared one would.
 */
class TagHelper$CustomTagCallback implements Container.FunctionCallTagCallback {


    public TagHelper$CustomTagCallback() {
	}


	@Override
	public void execute(String tagName, Map<String, Object> parameters) {

        // Tag names are compared with equals in a chain; a name matching no branch is ignored.
        if (tagName.equals("capptainActivity")) {
            if (parameters.containsKey("activity")) {
                CapptainAgent capptain = CapptainAgent.getInstance (TagHelper.mActivity);
                // The name is String.valueOf of the parameter, so a null value becomes the text
                // "null" rather than throwing.
                capptain.startActivity (TagHelper.mActivity, String.valueOf(parameters.get("activity")),null);
            }
        } else if (tagName.equals("capptainEvent")) {
            if (parameters.containsKey("activity")) {
                CapptainAgent capptain = CapptainAgent.getInstance(TagHelper.mActivity);
                capptain.sendEvent(String.valueOf(parameters.get("activity")), null);
            }
        } else if (tagName.equals("sendAppInfo")) {
            Bundle b = new Bundle();

            final Set<String> keys = parameters.keySet();
            // Every parameter is copied as a string, with no subset chosen; a null value throws at
            // toString.
            for (final String key : keys) {
                    Object data = parameters.get(key);
                    b.putString(key, data.toString());
                }
            CapptainAgent capptain = CapptainAgent.getInstance(TagHelper.mActivity);
            capptain.sendAppInfo(b);
        } else if (tagName.equals("ATSendPage")) {
            // Both keys must be present. The activity value is cast to String, so a non-string
            // value throws ClassCastException.
            if (parameters.containsKey("activity") && parameters.containsKey("siteId")) {
                // Collapse empty path segments and strip leading/trailing separators
                String ats = ((String) parameters.get("activity")).replace("::::", "::").replace("&", "-");
                // Example: "::home::::news::" becomes "::home::news::" after the replace, then
                // "home::news" once the leading and trailing "::" are dropped. The replace is one
                // left-to-right pass, so six colons become four.
                if (ats.startsWith("::")) {
                    ats = ats.substring(2);
                }
                if (ats.endsWith("::")) {
                    ats = ats.substring(0, ats.length() - 2);
                }
                // A label that is blank after trimming sends nothing, not even the first a_2 call.
                if (!ats.trim().equals("")) {
                    // a_2.a is called with the activity, two constant strings and this tag's
                    // siteId before each hit, so the site id can differ from tag to tag.
                    a_2.a(TagHelper.mActivity, "YOUR_AT_LOG", "YOUR_AT_SITE_ID", parameters.get("siteId").toString());
                    a_2.a(ats);
                }

            }
        } else if (tagName.equals("ATEvent")) {
            // Same cleanup as ATSendPage; only the final call differs, adding
            // c_2.XitiTagActionTypeAction.
            if (parameters.containsKey("activity") && parameters.containsKey("siteId")) {
                String ats = ((String) parameters.get("activity")).replace("::::", "::").replace("&", "-");
                if (ats.startsWith("::")) {
                    ats = ats.substring(2);
                }
                if (ats.endsWith("::")) {
                    ats = ats.substring(0, ats.length() - 2);
                }
                if (!ats.trim().equals("")) {
                    a_2.a(TagHelper.mActivity, "YOUR_AT_LOG", "YOUR_AT_SITE_ID", parameters.get("siteId").toString());
                    a_2.a(ats, c_2.XitiTagActionTypeAction);
                }

            }
        } else if (tagName.equals("video")) {
            // All four keys must be present or the tag does nothing. The Bundle below is filled
            // with every parameter as a string, so a null value throws there.
            if (parameters.containsKey("page") && parameters.containsKey("siteId") && parameters.containsKey("type") && parameters.containsKey("length")) {
                Bundle b = new Bundle();

                final Set<String> keys = parameters.keySet();
                for (final String key : keys) {
                    Object data = parameters.get(key);
                    b.putString(key, data.toString());
                }
                // Only the exact type "start" maps to Play; any other type, such as "stop", maps
                // to Stop. Both calls pass "60", page, length and mp4 the same way.
                if (parameters.get("type").equals("start")) {
                    a_2.a(TagHelper.mActivity, "YOUR_AT_LOG", "YOUR_AT_SITE_ID", parameters.get("siteId").toString());
                    a_2.a(ATParams.mediaType.mediaTypeVideo, "PlayerVideo", parameters.get("page").toString(), ATParams.mediaAction.Play, "60", parameters.get("length").toString(), ATParams.mediaSource.sourceInt, false, "", ATParams.mediaExtension.mp4);

                } else {
                    a_2.a(TagHelper.mActivity, "YOUR_AT_LOG", "YOUR_AT_SITE_ID", parameters.get("siteId").toString());
                    a_2.a(ATParams.mediaType.mediaTypeVideo, "PlayerVideo", parameters.get("page").toString(), ATParams.mediaAction.Stop, "60", parameters.get("length").toString(), ATParams.mediaSource.sourceInt, false, "", ATParams.mediaExtension.mp4);
                }
            }
        } else if (tagName.equals("localyticsTagScreen")) {
            // Screen name choice: a non-empty type with a non-empty section tags the type; a
            // non-empty type with a missing or empty section tags eventName; otherwise section is
            // tagged. Example: type "news" with section "" tags eventName, and type "" with
            // section "mode" tags "mode".
            if (parameters.containsKey("type") && !parameters.get("type").toString().equals("")) {
                if (parameters.containsKey("section") && !parameters.get("section").toString().equals("")) {
                    TagHelper.logLocalytics("---LOCA SCREEN = " + parameters.get("type").toString());
                    Localytics.tagScreen(parameters.get("type").toString());
                } else {
                    Localytics.tagScreen(parameters.get("eventName").toString());
                    TagHelper.logLocalytics("---LOCA SCREEN = " + parameters.get("eventName").toString());
                }

            } else {

                // Reached when type is missing or empty. Section is read without a check, so a
                // missing section throws NullPointerException.
                Localytics.tagScreen(parameters.get("section").toString());
                TagHelper.logLocalytics("---LOCA SCREEN = " + parameters.get("section").toString());
            }

        } else if (tagName.equals("localyticsUserInfo")) {
            // userid must be present and parse as an int; otherwise NullPointerException or
            // NumberFormatException escapes execute.
            int userId = Integer.parseInt(parameters.get("userid").toString());
            // Zero means no user. The customer id, email and first name are set to null, and the
            // five attributes the else branch sets are deleted; userid is deleted in APPLICATION
            // scope, the scope it is set in.
            if (userId == 0) {
                Localytics.deleteProfileAttribute("userid", Localytics.ProfileScope.APPLICATION);
                Localytics.setCustomerId(null);
                Localytics.setCustomerEmail(null);
                Localytics.setCustomerFirstName(null);
                Localytics.deleteProfileAttribute("birthdate");
                Localytics.deleteProfileAttribute("zipcode");
                Localytics.deleteProfileAttribute("city");
                Localytics.deleteProfileAttribute("country");
                TagHelper.logLocalytics("---LOCA USER = NULL");
            } else {
                TagHelper.logLocalytics("---LOCA USER = " + userId);
                Localytics.setProfileAttribute("userid", userId, Localytics.ProfileScope.APPLICATION);
                // The email serves as both customer id and email. email, firstName, zipcode, city
                // and country are all read without checks here.
                Localytics.setCustomerId(parameters.get("email").toString());
                Localytics.setCustomerEmail(parameters.get("email").toString());
                Localytics.setCustomerFirstName(parameters.get("firstName").toString());
                if(parameters.containsKey("birthdate")){
                    // Same pattern string that TagHelper.pushLocalyticsUserInfo formats with; e.g.
                    // "1990-05-12T00:00:00+0200" parses. A value that fails to parse is printed,
                    // and no birthdate is set.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.FRANCE);
                    try {
                        Localytics.setProfileAttribute("birthdate", df.parse(parameters.get("birthdate").toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Localytics.setProfileAttribute("zipcode", parameters.get("zipcode").toString());
                Localytics.setProfileAttribute("city", parameters.get("city").toString());
                Localytics.setProfileAttribute("country", parameters.get("country").toString());
            }
        }else if (tagName.equals("localyticsAppInfo")) {
            // Both key and value must be present; the value is stored as a string.
            Localytics.setProfileAttribute(parameters.get("key").toString(), parameters.get("value").toString());
            TagHelper.logLocalytics("---LOCA APPINFO =" + parameters.get("key").toString()+ " / " + parameters.get("value").toString());
        }else if (tagName.equals("localyticsEvent")) {
            Map<String,String> attributes = new HashMap<>();
            final Set<String> keys = parameters.keySet();
            // Every parameter becomes an attribute except null values, empty strings and any value
            // equal to the text "eventName". Keys are not filtered, so the eventName entry itself
            // is sent too. Example: {eventName: "share", section: "mode", title: ""} yields
            // {eventName: "share", section: "mode"}.
            for (final String key : keys) {
                Object data = parameters.get(key);
                if(data != null){
                    if(!data.equals("")&&!data.equals("eventName") ){
                        attributes.put(key,data.toString());
                    }
                }

            }

            // eventName must be present; if it is missing, this line throws before anything is
            // tagged.
            Localytics.tagEvent(parameters.get("eventName").toString(),attributes);
            TagHelper.logLocalytics("---LOCA EVENT =" + parameters.get("eventName").toString());
        }
    }
}
