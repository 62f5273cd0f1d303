// Stand-in: the copied download library's obfuscated download listener (a.l.a.a_2): the task's
// start (a), end (b), fetch start/progress/end (d, g, c), connections (f, i, j, k) and
// breakpoint or fresh start (e, h).
package a.l.a;

import java.util.List;
import java.util.Map;

public interface a_2 {
    void a(c task);

    void b(c task, a.l.a.g.f.a_2 cause, Exception realCause);

    void c(c task, int blockIndex, long contentLength);

    void d(c task, int blockIndex, long contentLength);

    void e(c task, a.l.a.g.e.b info);

    void f(c task, Map<String, List<String>> requestHeaderFields);

    void g(c task, int blockIndex, long increaseBytes);

    void h(c task, a.l.a.g.e.b info, a.l.a.g.f.b cause);

    void i(c task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields);

    void j(c task, int responseCode, Map<String, List<String>> responseHeaderFields);

    void k(c task, int blockIndex, Map<String, List<String>> requestHeaderFields);
}
