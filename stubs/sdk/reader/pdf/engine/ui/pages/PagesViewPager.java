// Stand-in: the older PDF reader SDK's pages pager, a plain container that remembers the page or
// spread it shows (no page rendering); PdfReaderActivity moves it with showPosition.
package sdk.reader.pdf.engine.ui.pages;

import android.content.Context;
import android.widget.FrameLayout;

public class PagesViewPager extends FrameLayout {
    public boolean doublePageMode;
    public int position;

    public PagesViewPager(Context context) {
        super(context);
    }

    public void showPosition(int position, boolean smoothScroll) {
        this.position = position;
    }
}
