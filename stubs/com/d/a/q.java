/* Stand-in for the obfuscated name com.d.a.q = NineOldAndroids' ObjectAnimator (served: nineoldandroids 2.4.0). */
package com.d.a;

import com.nineoldandroids.animation.ObjectAnimator;

public class q extends a_2 {
    q(ObjectAnimator real) { super(real); }

    /** ofFloat */
    public static q a(Object target, String property, float... values) { return new q(ObjectAnimator.ofFloat(target, property, values)); }
}
