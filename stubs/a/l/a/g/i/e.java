// Stand-in: the copied download library's obfuscated download call (a.l.a.g.i.e): one task's
// run, which can be cancelled.
package a.l.a.g.i;

import a.l.a.c;

public class e {
    public final c task;
    public volatile boolean canceled;

    public e(c task) {
        this.task = task;
    }

    /** Returns false when the call was already cancelled. */
    public boolean cancel() {
        if (canceled) {
            return false;
        }
        canceled = true;
        return true;
    }
}
