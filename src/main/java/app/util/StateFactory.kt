/*
 * A property delegate backed by one volatile field.
 */
package app.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over a volatile field: a value written under a lock on one thread is seen by
 * readers on other threads.
 */
class StateFactory<T>(@Volatile private var value: T) : ReadWriteProperty<Any?, T> {

    /**
     * Each read sees the latest write from any thread.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    /**
     * Volatile makes a write visible but does not make a read followed by a write atomic; callers
     * that need that must lock.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    companion object {
        /**
         * Builds the same delegate as the constructor.
         */
        fun <T> create(initial: T): StateFactory<T> = StateFactory(initial)
    }
}

/**
 * Top-level shortcut for StateFactory.create.
 */
fun <T> stateFactory(initial: T): StateFactory<T> = StateFactory(initial)
