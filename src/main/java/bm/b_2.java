/*
 * Concrete subclass of c_2 that adds nothing and passes both constructor arguments straight to the
 * superclass.
 */
package bm;

public final class b_2 extends c_2 {
    public b_2(h_2 json, dm.f_2 module) {
        super(json, module);
    }
}
