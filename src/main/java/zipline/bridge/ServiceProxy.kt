/*
 * Implements ResponseCallback and PageRequest by sending each member through the bridge with this
 * proxy, a fixed integer and its arguments, then casting the reply to the declared type.
 */
package zipline.bridge

import zipline.PageRequest
import zipline.internal.FetchResult
import zipline.internal.ZiplineBridge

internal class ServiceProxy(val bridge: ZiplineBridge) : ResponseCallback, PageRequest {
  override val names: Set<String>
    get() {
      val args = emptyArray<Any?>()
      return bridge.call(this, 3, *args) as Set<String>
    }

  override fun fetch(url: String): FetchResult? {
    val args = arrayOf<Any?>(url)
    return bridge.call(this, 1, *args) as FetchResult?
  }

  override fun close() {
    val args = emptyArray<Any?>()
    bridge.call(this, 2, *args) as Unit
  }
}
