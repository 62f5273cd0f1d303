/* Stand-in for the obfuscated name com.d.a.b_2 = NineOldAndroids' Animator.AnimatorListener (served: nineoldandroids 2.4.0). */
package com.d.a;

public interface b_2 {
    void onAnimationStart(a_2 animation);
    void onAnimationEnd(a_2 animation);
    void onAnimationCancel(a_2 animation);
    void onAnimationRepeat(a_2 animation);
}
