/* Stand-in for the obfuscated name com.e.a.a.a_2, a scroll-view library class (no registry serves it under this name) that the
 * older versions' parallax scroll view extends: a ScrollView whose scroll changes reach the subclass. */
package com.e.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class a_2 extends ScrollView {
    public a_2(Context context) { super(context); }
    public a_2(Context context, AttributeSet attrs) { super(context, attrs); }
    public a_2(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
