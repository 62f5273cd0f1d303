/*
 * Implements Logger by forwarding every member to the bridge. Each member packs its parameters, in
 * declared order, into an argument array. It passes that array to bridge.call with this proxy and
 * a fixed integer, then casts the reply to the member's type.
 */
package zipline.bridge

import zipline.internal.FetchResult
import zipline.internal.ZiplineBridge

internal class LoggerProxy(val bridge: ZiplineBridge) : Logger {
  override val names: Set<String>
    get() {
      val args = emptyArray<Any?>()
      return bridge.call(this, 6, *args) as Set<String>
    }

  override fun close() {
    val args = emptyArray<Any?>()
    // The cast to Unit throws ClassCastException if the bridge returns anything else, so even
    // calls with no result still check the reply.
    bridge.call(this, 5, *args) as Unit
  }

  override fun fetch(url: String): FetchResult? {
    val args = arrayOf<Any?>(url)
    return bridge.call(this, 4, *args) as FetchResult?
  }

  override fun setLabel(label: String) {
    val args = arrayOf<Any?>(label)
    bridge.call(this, 3, *args) as Unit
  }

  override fun report(
    level: String,
    message: String,
    error: Throwable?,
  ) {
    val args = arrayOf<Any?>(level, message, error)
    bridge.call(this, 2, *args) as Unit
  }

  override fun setLimit(limit: Int) {
    val args = arrayOf<Any?>(limit)
    bridge.call(this, 1, *args) as Unit
  }

  override fun setRange(
    start: Int,
    end: Int,
  ) {
    val args = arrayOf<Any?>(start, end)
    bridge.call(this, 0, *args) as Unit
  }
}
