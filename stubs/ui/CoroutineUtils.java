// Stand-in: the R8-merged library object (kind 13) that the punycode copy (app/punycode/CharTable)
// keeps as its table constant; nothing reads it.
package ui;

public final class CoroutineUtils {
    public final int kind;

    public CoroutineUtils(int kind) {
        this.kind = kind;
    }
}
