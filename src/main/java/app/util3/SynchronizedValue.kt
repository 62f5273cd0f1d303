package app.util3

import kotlin.reflect.KProperty

// Property delegate whose value is read and written under a lock.
class SynchronizedValue {

    @JvmField
    @Volatile
    var value: Any? = null

    /**
     * Both accessors lock on this delegate. getValue needs a non-null owner, while setValue
     * accepts null.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        synchronized(this) {
            return value
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        synchronized(this) {
            this.value = value
        }
    }
}
