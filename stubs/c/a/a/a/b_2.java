/* Stand-in for the obfuscated name c.a.a.a.b_2 = PhotoView (served: com.github.chrisbanes.photoview:library 1.2.4). */
package c.a.a.a;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

public class b_2 extends PhotoView {
    public b_2(Context context) { super(context); }
    public b_2(Context context, AttributeSet attrs) { super(context, attrs); }
}
