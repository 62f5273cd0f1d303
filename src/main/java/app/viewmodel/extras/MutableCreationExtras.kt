/*
 * Builds extras whose lookups read their own map, seeded with a copy of another holder's entries.
 */
package app.viewmodel.extras

class MutableCreationExtras(initialExtras: CreationExtras2 = EmptyCreationExtras) : CreationExtras2() {
    override operator fun get(key: CreationExtrasKey<*>): Any? {
        return extras.get(key)
    }

    init {
        extras.putAll(initialExtras.extras)
    }
}
