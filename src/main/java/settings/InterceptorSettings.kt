/*
 * Holds a mutable header map that keeps insertion order.
 */
package settings

/**
 * Headers that the image client's interceptor adds to every request.
 */
class InterceptorSettings {
    val headers: MutableMap<String, String> = LinkedHashMap()
}
