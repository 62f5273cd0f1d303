/*
 * Gson creates this class through its no-argument constructor, so the list initializers run first.
 * An absent key keeps those empty lists, but an explicit JSON null overwrites them with null. The
 * body is reached through c(), then a() for the entries, then each Entry's a() for its items.
 */
package com.evdarix.reader.articles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's JSON file, read with Gson by ArticleConverter.toNativeArticle. The JSON keys are
 * the field names: headerLine, franchise, subtitle, authors, tags, date, notes and content, whose
 * first entry's items are the article body. Notes and tags default to empty lists when absent.
 */
public final class JsonArticle {
    @SerializedName("headerLine")
    private String headerLine;
    @SerializedName("franchise")
    private String franchise;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("authors")
    private String authors;
    @SerializedName("tags")
    private List<String> tags = new ArrayList<>();
    @SerializedName("date")
    private String date;
    @SerializedName("notes")
    private List<String> notes = new ArrayList<>();
    /**
     * Null when the key is absent. Content's entries and Entry's items have no defaults either, so
     * they are null when absent too.
     */
    @SerializedName("content")
    private Content content;

    /** Authors line. */
    public final String a() { return authors; }

    /** Tags, joined with commas by the converter. */
    public final List<String> b() { return tags; }

    /** Body of the article. */
    public final Content c() { return content; }

    /** Notes, shown after the body. */
    public final List<String> d() { return notes; }

    /** Franchise, shown above the title. */
    public final String e() { return franchise; }

    /**
     * Subtitle, null when absent.
     */
    public final String f() { return subtitle; }

    /** Header line, the article's title. */
    public final String g() { return headerLine; }

    /**
     * Date string exactly as it appears in the JSON, not parsed here.
     */
    public final String h() { return date; }

    /** The article body: a list of entries, each holding its content items. */
    public static final class Content {
        @SerializedName("entries")
        private List<Entry> entries;

        /**
         * Entries of the body, in JSON order.
         */
        public final List<Entry> a() { return entries; }
    }

    /** One entry of the body with its content items. */
    public static final class Entry {
        @SerializedName("items")
        private List<Items> items;

        /**
         * Content items of this entry.
         */
        public final List<Items> a() { return items; }
    }
}
