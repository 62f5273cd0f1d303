/*
 * Keeps one empty list from Kotlin's emptyList in EMPTY.
 */
package ads;

public abstract class EmptyValueHolder {

    public static Object EMPTY;

    static {
        EMPTY = kotlin.collections.CollectionsKt.emptyList();
    }
}
