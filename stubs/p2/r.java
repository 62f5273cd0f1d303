// Stand-in: emoji2's (not on the build's class path) emoji metadata holder under its R8 name; c is
// its cached flags word that app/ads/FetchError updates.
package p2;

public class r {
    public int c;
}
