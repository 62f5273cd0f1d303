// Stand-in: the R8-merged library object (kind 19) that ui/selection/SelectionDefaults keeps as its
// default configuration; nothing reads it.
package factories;

public final class ConfigFactory {
    public final int kind;

    public ConfigFactory(int kind) {
        this.kind = kind;
    }
}
