/*
 * Declares one read-only property, taggedHolder, which may be null.
 */
package motion

/**
 * Owner of an animation whose end is reported through the holder it keeps.
 */
interface AnimationHost {
    val taggedHolder: Any?
}
