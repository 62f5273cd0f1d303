/*
 * Part of the content stand-in (not the real issue service): builds an issue's download, a ZIP in
 * the layout the app's reader reads (XmlPdfReaderDataSource, ComponentContainer, ArticleSummaryLoader,
 * PageBoxLoader), computed from one issue of data/magazine.json:
 *   manifest.xml                        <product href title key>
 *   <href>/material.xml                 title, date and <page>s (thumbnail, ldpage, hdpage, boxes)
 *   <href>/pages/N-thumb.png, N-ld.png  small plain page images; N.pdf a one-page blank PDF
 *   <href>/boxes/N.plist                the page's article boxes
 *   <href>/summary/summary.json, <id>.html   the articles
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class IssueArchive {
    private IssueArchive() {}

    static final int WIDTH = 600, HEIGHT = 800;

    public static byte[] zip(JsonObject issue) {
        String href = "issue";
        String title = issue.get("title").getAsString();
        String[] date = issue.get("date").getAsString().split("-");
        int pages = issue.get("pages").getAsInt();
        JsonArray articles = issue.getAsJsonArray("articles");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "manifest.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest><product href=\"" + href
                    + "\" title=\"" + xml(title) + "\" key=\"\"/></manifest>\n");
            // Folders first: the app's unzip writes a file only into a folder an earlier entry made.
            for (String dir : new String[]{"", "/pages", "/boxes", "/summary"}) zip.putNextEntry(new ZipEntry(href + dir + "/"));
            StringBuilder material = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document><title>")
                    .append(xml(title)).append("</title><issueyear>").append(Integer.parseInt(date[0]))
                    .append("</issueyear><issuemonth>").append(Integer.parseInt(date[1])).append("</issuemonth><issueday>")
                    .append(Integer.parseInt(date[2])).append("</issueday><data>\n");
            JsonObject summaryArticles = new JsonObject();
            JsonArray summaryPages = new JsonArray();
            for (int n = 1; n <= pages; n++) {
                StringBuilder boxes = new StringBuilder();
                JsonArray onPage = new JsonArray(), starting = new JsonArray();   // boxes on the page; summary: articles starting there
                for (JsonElement e : articles) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("firstPage").getAsInt() > n || a.get("lastPage").getAsInt() < n) continue;
                    onPage.add(a.get("id").getAsString());
                    if (a.get("firstPage").getAsInt() == n) starting.add(a.get("id").getAsString());
                    boxes.append("<dict><key>MLBoxType</key><string>article</string><key>MLIconHidden</key><true/>")
                            .append("<key>MLBoxRect</key><dict><key>MLBoxLeft</key><real>40</real><key>MLBoxTop</key><real>")
                            .append(60 + 200 * onPage.size()).append("</real><key>MLBoxWidth</key><real>520</real>")
                            .append("<key>MLBoxHeight</key><real>180</real></dict><key>MLBoxContentURL</key><string>../articles/")
                            .append(a.get("id").getAsString()).append(".html</string></dict>");
                }
                material.append("<page id=\"").append(n).append("\" width=\"").append(WIDTH).append("\" height=\"").append(HEIGHT)
                        .append("\"").append(onPage.isEmpty() ? "" : " boxes=\"boxes/" + n + ".plist\"").append(">")
                        .append("<thumbnail src=\"pages/").append(n).append("-thumb.png\"/><ldpage src=\"pages/").append(n)
                        .append("-ld.png\"/><hdpage src=\"pages/").append(n).append(".pdf\"/></page>\n");
                int rgb = 0xE0E0E0 - 0x101010 * (n % 4);
                putBytes(zip, href + "/pages/" + n + "-thumb.png", ContentServer.png(WIDTH / 8, HEIGHT / 8, rgb));
                putBytes(zip, href + "/pages/" + n + "-ld.png", ContentServer.png(WIDTH / 2, HEIGHT / 2, rgb));
                put(zip, href + "/pages/" + n + ".pdf", pdf());
                if (!starting.isEmpty()) {
                    JsonObject page = new JsonObject();
                    page.addProperty("number", n);
                    page.add("articles", starting);
                    summaryPages.add(page);
                }
                if (!onPage.isEmpty()) {
                    put(zip, href + "/boxes/" + n + ".plist", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>"
                            + "<key>MLPageWidth</key><real>" + WIDTH + "</real><key>MLPageHeight</key><real>" + HEIGHT + "</real>"
                            + "<key>MLPageBoxes</key><array>" + boxes + "</array></dict></plist>\n");
                }
            }
            material.append("</data></document>\n");
            put(zip, href + "/material.xml", material.toString());
            for (JsonElement e : articles) {
                JsonObject a = e.getAsJsonObject();
                String id = a.get("id").getAsString();
                JsonObject s = new JsonObject();
                for (String k : new String[]{"title", "rubric"}) s.addProperty(k, a.get(k).getAsString());
                s.addProperty("firstPage", a.get("firstPage").getAsInt());
                s.addProperty("lastPage", a.get("lastPage").getAsInt());
                s.addProperty("html", id + ".html");
                summaryArticles.add(id, s);
                put(zip, href + "/summary/" + id + ".html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                        + xml(a.get("title").getAsString()) + "</title></head><body><h1>" + xml(a.get("title").getAsString())
                        + "</h1><p>" + xml(a.get("body").getAsString()) + "</p></body></html>\n");
            }
            JsonObject summary = new JsonObject();
            summary.add("articles", summaryArticles);
            summary.add("pages", summaryPages);
            put(zip, href + "/summary/summary.json", summary.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A blank one-page PDF of the page's size, with its cross-reference offsets computed. */
    static String pdf() {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + WIDTH + " " + HEIGHT + "] >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        return out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        putBytes(zip, name, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void putBytes(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
