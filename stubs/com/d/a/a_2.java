/* Stand-in for the obfuscated name com.d.a.a_2 = NineOldAndroids' Animator (served: com.nineoldandroids:library 2.4.0): the
 * animator handed to the listener callbacks. */
package com.d.a;

import com.nineoldandroids.animation.Animator;

public class a_2 {
    public final Animator real;

    public a_2(Animator real) { this.real = real; }
}
