// Stand-in: the older PDF reader SDK's article model (an article of a page, known by its mid and
// the url of its web page), as PdfReaderActivity's articles pager holds it.
package sdk.reader.pdf.engine.model.articles;

public class Article {
    public final String mid;
    public final String url;

    public Article(String mid, String url) {
        this.mid = mid;
        this.url = url;
    }
}
