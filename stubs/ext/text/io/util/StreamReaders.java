// Stand-in: the older PDF reader SDK's stream helper (not served), which
// com/evdarix/lib/pdfreader/ui/ad/BaseAdArticleWebView uses to read its injected script: the
// whole stream as text in the given charset; the stream is closed after.
package ext.text.io.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamReaders {
    private StreamReaders() {
    }

    public static String readFully(InputStream in, Charset charset) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return new String(out.toByteArray(), charset);
        }
    }
}
