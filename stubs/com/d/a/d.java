/* Stand-in for the obfuscated name com.d.a.d = NineOldAndroids' AnimatorSet (served: nineoldandroids 2.4.0); maps the called
 * members (playTogether, setDuration, addListener, start). */
package com.d.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public class d extends a_2 {
    private final AnimatorSet set;

    public d() { this(new AnimatorSet()); }
    private d(AnimatorSet set) { super(set); this.set = set; }

    /** playTogether */
    public void a(q... animators) {
        Animator[] real = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) real[i] = animators[i].real;
        set.playTogether(real);
    }
    /** setDuration */
    public d c(int duration) { set.setDuration(duration); return this; }
    /** start */
    public void a() { set.start(); }
    /** addListener */
    public void a(final b_2 listener) {
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator a) { listener.onAnimationStart(new a_2(a)); }
            @Override public void onAnimationEnd(Animator a) { listener.onAnimationEnd(new a_2(a)); }
            @Override public void onAnimationCancel(Animator a) { listener.onAnimationCancel(new a_2(a)); }
            @Override public void onAnimationRepeat(Animator a) { listener.onAnimationRepeat(new a_2(a)); }
        });
    }
}
