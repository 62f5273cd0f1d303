/*
 * Serializes bridged services by reference rather than by value. serialize wraps the value in a
 * SendByReference, and deserialize reads a ReceiveByReference and asks its endpoint to receive
 * that id with this descriptor. The integer kind chosen at construction sets the display name and
 * picks which stub class createStub builds. The no-argument constructor leaves names and
 * serializers unset, so one of the secondary constructors must run before toString, equals or
 * serialization.
 */
package zipline.bridge

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import zipline.PageRequest
import zipline.ZiplineScope
import zipline.internal.ByReference
import zipline.internal.CancelStub
import zipline.internal.ChildStub
import zipline.internal.FlowStub
import zipline.internal.ReceiveByReference
import zipline.internal.ResponseStub
import zipline.internal.ResultCallbackStub
import zipline.internal.SendByReference
import zipline.internal.ZiplineBridge

// Serializer for one bridged service type; kind selects which one.
internal class ServiceDescriptor() : KSerializer<PageRequest> {
  val contextualSerializer = ContextualSerializer(ByReference::class)

  override val descriptor: SerialDescriptor = contextualSerializer.descriptor

  var kind: Int = 0

  lateinit var serviceName: String

  lateinit var displayName: String

  lateinit var serializers: List<KSerializer<*>>

  constructor(serializers: List<KSerializer<*>>, kind: Int) : this() {
    this.kind = kind
    val resolvedServiceName: String
    val resolvedDisplayName: String
    // Kinds 1 and 2 get fixed names; any other kind, such as 0 or 3, falls to the else branch and
    // becomes GuestService.
    when (kind) {
      1 -> {
        resolvedServiceName = "app.cash.zipline.internal.HostService"
        resolvedDisplayName = "HostService"
      }
      2 -> {
        resolvedServiceName = "app.cash.zipline.internal.bridge.CancelCallback"
        resolvedDisplayName = "CancelCallback"
      }
      else -> {
        resolvedServiceName = "app.cash.zipline.internal.GuestService"
        resolvedDisplayName = "GuestService"
      }
    }
    this.serviceName = resolvedServiceName
    this.displayName = resolvedDisplayName
    this.serializers = serializers
  }

  constructor(kind: Int, serviceName: String, serializers: List<KSerializer<*>>) : this() {
    this.kind = kind
    val resolvedServiceName: String
    val resolvedDisplayName: String
    // The service name always comes from the argument and only the display name varies, so kind 7,
    // or any value outside 4 to 6, yields FlowZiplineCollector.
    when (kind) {
      4 -> {
        resolvedServiceName = serviceName
        resolvedDisplayName = "FlowZiplineService"
      }
      5 -> {
        resolvedServiceName = serviceName
        resolvedDisplayName = "StateFlowZiplineService"
      }
      6 -> {
        resolvedServiceName = serviceName
        resolvedDisplayName = "SuspendCallback"
      }
      else -> {
        resolvedServiceName = serviceName
        resolvedDisplayName = "FlowZiplineCollector"
      }
    }
    this.serviceName = resolvedServiceName
    this.displayName = resolvedDisplayName
    this.serializers = serializers
  }

  fun createStub(bridge: ZiplineBridge): PageRequest {
    // Kinds 0 to 5 each map to one stub; kind 6 and any other value build a ResultCallbackStub.
    when (kind) {
      0 -> return ServiceProxy(bridge)
      1 -> return LoggerProxy(bridge)
      2 -> return ResponseStub(bridge)
      3 -> return CancelStub(2, bridge)
      4 -> return FlowStub(1, bridge)
      5 -> return ChildStub(1, bridge)
      else -> return ResultCallbackStub(bridge)
    }
  }

  override fun deserialize(decoder: Decoder): PageRequest {
    val reference = contextualSerializer.deserialize(decoder) as ReceiveByReference
    val endpoint = reference.endpoint
    // When the endpoint has no scope, a fresh ZiplineScope is created for the received service.
    val scope = endpoint.scope ?: ZiplineScope()
    return endpoint.receive(reference.id, scope, this)
  }

  override fun equals(other: Any?): Boolean {
    // Kind and names are not compared, so two descriptors with equal serializer lists are equal
    // even if one is HostService and the other GuestService.
    return other is ServiceDescriptor && javaClass == other.javaClass && serializers == other.serializers
  }

  /**
   * Every instance hashes alike, which keeps hashCode consistent with equals because equal
   * descriptors share a class.
   */
  override fun hashCode(): Int = this::class.hashCode()

  override fun serialize(encoder: Encoder, value: PageRequest) {
    val reference = SendByReference(value, this)
    contextualSerializer.serialize(encoder, reference)
  }

  override fun toString(): String = displayName
}
