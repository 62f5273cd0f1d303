// Stand-in: the older PDF reader SDK's compat activity base (support.compat.app.CompatActivity),
// which com/evdarix/lib/pdfreader/ui/PdfReaderActivity extends; it is the served AppCompatActivity.
package support.compat.app;

import androidx.appcompat.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {
}
