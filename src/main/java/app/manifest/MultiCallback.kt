package app.manifest

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The content-key kind of an R8-merged class: [primary] and [secondary] hold the two key byte
 * arrays that ContentEntry hands to the native content driver. The merged library kinds (ads,
 * analytics, installation tokens, profile and download callbacks) were dropped.
 */
class MultiCallback {
   @JvmField
   var primary: Any? = null

   @JvmField
   var secondary: Any? = null

   constructor(value: Any?) {
      secondary = value
   }

   constructor(first: Any?, second: Any?) {
      primary = first
      secondary = second
   }

   constructor(context: Context) {
      WeakReference(context)
      primary = parseHex("0000000000000000000000000000000000")
      secondary = parseHex("00000000000000000000000000000000")
   }

   constructor()

   private companion object {
      // Two hex digits per byte; an odd trailing digit is ignored.
      fun parseHex(hex: String): ByteArray =
         ByteArray(hex.length / 2) { i -> hex.substring(2 * i, 2 * i + 2).toInt(16).toByte() }
   }
}
