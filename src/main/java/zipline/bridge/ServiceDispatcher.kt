/*
 * Dispatches a call arriving over the bridge to a concrete service object. Each instance carries a
 * single methodId. invoke casts the target to the type that case expects and unpacks args by
 * position. Cases with no result return Unit, so every branch yields a value.
 */
package zipline.bridge

import kotlinx.serialization.KSerializer
import zipline.PageRequest
import zipline.internal.CancelStub
import zipline.internal.ChildJobCompletion
import zipline.internal.ChildStub
import zipline.internal.Handle
import zipline.internal.JobCompletedMarker
import zipline.internal.ResultCallback

internal class ServiceDispatcher(
  serviceName: String,
  displayName: String,
  serializers: List<KSerializer<*>>,
  serializer: KSerializer<*>,
  val methodId: Int,
) : JobCompletedMarker(serviceName, displayName, serializers, serializer) {
  // Routes an inbound call to the service method selected by methodId.
  override fun invoke(service: PageRequest, args: List<Any?>): Any? {
    // A mismatched service type raises ClassCastException and a short args list raises
    // IndexOutOfBoundsException, and neither is caught here. A methodId of 19, or any unlisted
    // value including negatives, falls to the else case and closes a ResultCallback.
    when (methodId) {
      0 -> {
        // Unlike ids 1 to 3, this case calls no proxy method. It forwards args[0], cast to Int,
        // straight through the proxy's bridge with id 0.
        val proxy = service as ServiceProxy
        proxy.bridge.call(proxy, 0, args[0] as Int) as Unit
        return Unit
      }
      1 -> {
        return (service as ServiceProxy).fetch(args[0] as String)
      }
      2 -> {
        (service as ServiceProxy).close()
        return Unit
      }
      3 -> {
        return (service as ServiceProxy).names
      }
      4 -> {
        (service as Logger).setRange(args[0] as Int, args[1] as Int)
        return Unit
      }
      5 -> {
        (service as Logger).setLimit(args[0] as Int)
        return Unit
      }
      6 -> {
        (service as Logger).report(args[0] as String, args[1] as String, args[2] as Throwable?)
        return Unit
      }
      7 -> {
        (service as Logger).setLabel(args[0] as String)
        return Unit
      }
      8 -> {
        return (service as Logger).fetch(args[0] as String)
      }
      9 -> {
        (service as Logger).close()
        return Unit
      }
      10 -> {
        return (service as Logger).names
      }
      11 -> {
        (service as ChildJobCompletion).cancel()
        return Unit
      }
      12 -> {
        (service as ChildJobCompletion).close()
        return Unit
      }
      13 -> {
        (service as CancelStub).close()
        return Unit
      }
      14 -> {
        (service as Handle).close()
        return Unit
      }
      15 -> {
        (service as ChildStub).close()
        return Unit
      }
      16 -> {
        return (service as ChildStub).getCursor()
      }
      // args[0] is passed uncast, so any value, including null, reaches the callback.
      17 -> {
        (service as ResultCallback).success(args[0])
        return Unit
      }
      18 -> {
        (service as ResultCallback).failure(args[0] as Throwable)
        return Unit
      }
      else -> {
        (service as ResultCallback).close()
        return Unit
      }
    }
  }
}
