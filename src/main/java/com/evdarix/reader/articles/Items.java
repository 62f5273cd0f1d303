/*
 * Gson fills these fields by reflection from the keys in @SerializedName. Any absent key is left
 * null, the lists included, and the Integer fields are null rather than 0. Only some fields apply
 * to each type, so callers read the getters that match o(). Sections nest through items, so an
 * article body forms a tree of Items.
 */
package com.evdarix.reader.articles;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One content item of an article's JSON body, read with Gson: a text ("text", with its style, its
 * classes or a drop cap split in letter and rest), a section of nested items ("section") or an
 * image ("image", with its file, size and legends). The JSON keys are the field names.
 */
public final class Items {
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("style")
    private String style;
    @SerializedName("classes")
    private List<String> classes;
    @SerializedName("dropCapLetter")
    private String dropCapLetter;
    @SerializedName("dropCapText")
    private String dropCapText;
    /**
     * Nested items of a section; Gson builds each one as another Items, to any depth.
     */
    @SerializedName("items")
    private List<Items> items;
    @SerializedName("src")
    private String src;
    @SerializedName("name")
    private String name;
    /**
     * Boxed so that an absent size stays null; unboxing such a value throws NullPointerException.
     */
    @SerializedName("width")
    private Integer width;
    @SerializedName("height")
    private Integer height;
    @SerializedName("caption")
    private String caption;
    @SerializedName("credit")
    private String credit;
    @SerializedName("description")
    private String description;
    @SerializedName("orientation")
    private String orientation;
    @SerializedName("position")
    private Integer position;
    @SerializedName("link")
    private String link;

    /** Image credit. */
    public final String a() { return credit; }

    /** Text style, the name of a content type. */
    public final String b() { return style; }

    /**
     * Text of a text item.
     */
    public final String c() { return text; }

    /** Image description. */
    public final String d() { return description; }

    /** Drop cap: the text after the letter. */
    public final String e() { return dropCapText; }

    /** Drop cap: the letter. */
    public final String f() { return dropCapLetter; }

    /** Image link. */
    public final String g() { return link; }

    /**
     * Image height, null when absent.
     */
    public final Integer h() { return height; }

    /** Items of a section. */
    public final List<Items> i() { return items; }

    /** Image name; its file is name + ".jpg" when src is not given. */
    public final String j() { return name; }

    /** Image caption. */
    public final String k() { return caption; }

    /** Image orientation, the name of an ImageOrientation. */
    public final String l() { return orientation; }

    /** Text classes, names of content types. */
    public final List<String> m() { return classes; }

    /**
     * Position value as read, null when absent.
     */
    public final Integer n() { return position; }

    /** Kind of item: "text", "section" or "image". */
    public final String o() { return type; }

    /** Image file, relative to the article folder. */
    public final String p() { return src; }

    /**
     * Image width, null when absent.
     */
    public final Integer q() { return width; }
}
