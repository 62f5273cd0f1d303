// Stand-in: the copied download library's obfuscated download dispatcher (a.l.a.g.h.b): ready and
// running calls, the most running at once (a_8), and a count of cancels in progress (h).
// b() cancels the calls of one task, d() drops them, i() moves ready calls to running.
package a.l.a.g.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import a.l.a.c;
import a.l.a.g.i.e;

public class b {
    public int a_8 = 5;
    public final AtomicInteger h = new AtomicInteger();
    public final List<e> ready = new ArrayList<>();
    public final List<e> running = new ArrayList<>();

    public synchronized void enqueue(c task) {
        ready.add(new e(task));
        i();
    }

    /** Puts the calls of the task into matched, and those it cancels now into cancelled. */
    public synchronized void b(c.a_2 task, List<e> matched, List<e> cancelled) {
        collect(ready, task, matched, cancelled);
        collect(running, task, matched, cancelled);
    }

    private static void collect(List<e> calls, c.a_2 task, List<e> matched, List<e> cancelled) {
        for (e call : calls) {
            if (task.matches(call.task)) {
                matched.add(call);
                if (call.cancel()) {
                    cancelled.add(call);
                }
            }
        }
    }

    /** Drops the matched calls from the ready and running lists. */
    public synchronized void d(List<e> matched, List<e> cancelled) {
        ready.removeAll(matched);
        running.removeAll(matched);
    }

    /** Starts ready calls while fewer than a_8 run and no cancel is in progress. */
    public synchronized void i() {
        if (h.get() > 0) {
            return;
        }
        Iterator<e> it = ready.iterator();
        while (it.hasNext() && running.size() < a_8) {
            e call = it.next();
            it.remove();
            if (!call.canceled) {
                // Joining running is all that starting a call does in this stub, since no download
                // is performed and calls leave running only through d(), whereas the library's
                // dispatcher goes on to run each call it starts.
                running.add(call);
            }
        }
    }
}
