// Stand-in: the older PDF reader SDK's page model, as PdfReaderActivity reads it: its index in
// the document.
package sdk.reader.pdf.engine.model.pages;

public class Page {
    public int index;

    public Page(int index) {
        this.index = index;
    }
}
