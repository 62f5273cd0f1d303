/* Stand-in for the obfuscated support-library name android.support.v7.widget.du = RecyclerView.Adapter (served: recyclerview-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.widget;

public abstract class du<VH extends et> extends RecyclerView.Adapter<VH> {
}
