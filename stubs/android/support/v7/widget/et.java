/* Stand-in for the obfuscated support-library name android.support.v7.widget.et = RecyclerView.ViewHolder (served: recyclerview-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.widget;

import android.view.View;

public abstract class et extends RecyclerView.ViewHolder {
    public et(View itemView) { super(itemView); }
}
