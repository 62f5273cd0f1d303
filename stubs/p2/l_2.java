// Stand-in: emoji2's (not on the build's class path) span-matching callback interface under its
// R8 name, implemented by app/ads/FetchError.
package p2;

public interface l_2 {
    boolean a(CharSequence src, int start, int end, r result);

    Object b();
}
