// Stand-in: the copied download library's obfuscated download task (a.l.a.c): id (c), url (d_4),
// target file and breakpoint info (g), as com/ldf/elle/view/service/download/DownloadService reads
// them. a_2 is the library's "task of this id" used to find a task's calls.
package a.l.a;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class c {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int c;
    public final String d_4;
    public final File file;
    public a.l.a.g.e.b g;

    public c(String url, File file) {
        this.c = NEXT_ID.getAndIncrement();
        this.d_4 = url;
        this.file = file;
    }

    /** A task known only by its id, to compare calls with. */
    public static class a_2 {
        public final int c;

        public a_2(int id) {
            this.c = id;
        }

        public boolean matches(c task) {
            return task.c == c;
        }
    }
}
