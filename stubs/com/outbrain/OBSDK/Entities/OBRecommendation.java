/* Stand-in for an Outbrain recommendation (no registry serves the Outbrain SDK). */
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    public static class Thumbnail {
        private final String url; private final int width, height;
        public Thumbnail(String url, int width, int height) { this.url = url; this.width = width; this.height = height; }
        public String getUrl() { return url; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
    }

    private final String content, sourceName, url;
    private final Thumbnail thumbnail;

    public OBRecommendation(String content, String sourceName, String url, Thumbnail thumbnail) {
        this.content = content; this.sourceName = sourceName; this.url = url; this.thumbnail = thumbnail;
    }

    public String getContent() { return content; }
    public String getSourceName() { return sourceName; }
    public String getUrl() { return url; }
    public Thumbnail getThumbnail() { return thumbnail; }
}
