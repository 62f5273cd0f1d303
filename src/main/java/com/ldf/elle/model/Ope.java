/*
 * Reads an operation's own fields from the same JSON object that GlobalArticle's constructor has
 * already read. Every field defaults to an empty string when its key is missing, so the getters
 * never return null.
 */
package com.ldf.elle.model;

import org.json.JSONObject;

/**
 * A special operation of the oldest version's lists (written from its callers): its banner images,
 * the link it opens, its ad units, XiTi site and the feed of its own articles.
 */
public class Ope extends GlobalArticle {
    private final String id, u, i640x166, imgSectionRetina, a2dBan, a2dEdito, xiti, json;

    public Ope(JSONObject o) {
        super(o);
        // The id is read from "id", then "coid", then empty, so {"coid":"7"} gives "7".
        id = o.optString("id", o.optString("coid", ""));
        u = o.optString("u", "");
        i640x166 = o.optString("i640x166", "");
        imgSectionRetina = o.optString("imgSectionRetina", "");
        a2dBan = o.optString("a2dBan", "");
        a2dEdito = o.optString("a2dEdito", "");
        // The key is upper-case "XITI", unlike the other keys.
        xiti = o.optString("XITI", "");
        json = o.optString("json", "");
    }

    public String getId() { return id; }
    public String getU() { return u; }
    public String getI640x166() { return i640x166; }
    public String getImgSectionRetina() { return imgSectionRetina; }
    public String getA2dBan() { return a2dBan; }
    public String getA2dEdito() { return a2dEdito; }
    public String getXITI() { return xiti; }
    /** The address of the operation's own article feed. */
    public String getJson() { return json; }
}
