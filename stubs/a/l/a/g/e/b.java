// Stand-in: the copied download library's obfuscated breakpoint info (a.l.a.g.e.b): the bytes a
// task has and the total length of its file (e()).
package a.l.a.g.e;

public class b {
    public final int id;
    public long totalLength;
    public long downloadedBytes;

    public b(int id, long totalLength) {
        this.id = id;
        this.totalLength = totalLength;
    }

    public long e() {
        return totalLength;
    }
}
