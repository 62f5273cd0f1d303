// The paywall SDK copy's obfuscated name for the Kotlin runtime's empty set (l.m.l_2.a), the
// annotations it passes when it asks Moshi for an adapter.
package l.m

object l_2 {
    @JvmField
    val a: Set<Annotation> = emptySet()
}
