/*
 * Gson mapping of an issue's summary. The reader gets articles keyed by id and a page list whose
 * entries name those ids, so finding a page's articles means looking up each id in the map. The
 * field initializers give empty collections when a key is absent. An explicit JSON null still
 * overwrites them, which is why every list and map accessor checks for null.
 */
package com.evdarix.reader.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An issue's summary/summary.json, read with Gson by SummaryParser: the articles by id, and the
 * pages, each listing the ids of the articles on it in reading order. The JSON keys are the field
 * names. Missing lists and maps read as empty.
 */
public final class Summary {
    @SerializedName("articles")
    private Map<String, Article> articles = new LinkedHashMap<>();
    @SerializedName("pages")
    private List<Page> pages = new ArrayList<>();

    /** Articles by id. */
    public final Map<String, Article> a() { return articles != null ? articles : new LinkedHashMap<>(); }

    /** Pages, in file order. */
    public final List<Page> d() { return pages != null ? pages : new ArrayList<>(); }

    /** One page of the summary with the ids of its articles. */
    public static final class Page {
        /**
         * An absent number stays 0, unlike the -1 default of the article page fields.
         */
        @SerializedName("number")
        private int number;
        @SerializedName("articles")
        private List<String> articles = new ArrayList<>();

        /** Ids of the page's articles. */
        public final List<String> a() { return articles != null ? articles : new ArrayList<>(); }

        /** Page number. */
        public final int b() { return number; }
    }

    /**
     * One article of the summary. html and json name the article's web page and native content
     * files, thumbnail its summary picture, all relative to the summary folder; layout is the
     * summary layout ("bigImage" for a big picture). Page numbers default to -1 (none given).
     */
    public static final class Article {
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("abbrev")
        public String abbrev;
        @SerializedName("rubric")
        public String rubric;
        /**
         * Boxed, so a missing reading time stays null rather than 0.
         */
        @SerializedName("readingTime")
        public Integer readingTime;
        /**
         * -1 marks a page bound the file did not give; callers have to test for it before using it
         * as a page number.
         */
        @SerializedName("firstPage")
        public int firstPage = -1;
        @SerializedName("lastPage")
        public int lastPage = -1;
        @SerializedName("thumbnail")
        public String thumbnail;
        @SerializedName("layout")
        public String layout;
        @SerializedName("html")
        public String html;
        @SerializedName("json")
        public String json;
        @SerializedName("advertisement")
        public boolean advertisement;
    }
}
