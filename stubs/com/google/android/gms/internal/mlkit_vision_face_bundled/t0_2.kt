// Stand-in: the image loader's (coil, not on the build's class path) "immutable copy of a map"
// helper under its R8 name, used by the cache key/value copies in app/cache.
package com.google.android.gms.internal.mlkit_vision_face_bundled

import java.util.Collections

object t0_2 {
    @JvmStatic
    fun b(map: Map<String, Any?>): Map<String, Any?> = when (map.size) {
        0 -> emptyMap()
        else -> Collections.unmodifiableMap(LinkedHashMap(map))
    }
}
