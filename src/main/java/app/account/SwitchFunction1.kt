package app.account

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import app.cash.zipline.ZiplineException
import app.json.DeferredDescriptor
import app.json.JsonBuilder
import app.jsonwriter.StringQuoting
import app.lambdas.SwitchFunction0
import app.net.HeaderEntry
import app.random.RandomGenerator
import app.serial.PrimitiveDescriptor
import app.serial.StringSerializer
import app.strings.Strings
import app.text.ValueFormatter
import com.google.android.gms.internal.mlkit_vision_face_bundled.ob_2
import com.ldf.elle.view.R
import descriptors.SerialDescriptorScope
import home.SerializerWrapper
import io.fenteno.ext.PLYPresentation
import io.fenteno.network.PLYJsonProvider
import io.fenteno.views.debug.DebugBottomSheet
import io.fenteno.views.flows.PLYFlowManager
import io.fenteno.views.presentation.PLYPresentationViewController
import kotlinx.serialization.json.JsonElement
import nav.ControllerViewModel
import nav.Destination
import nav.DestinationGraph
import nav.NavigationController
import sessions.SessionConfigs
import util.sequences.ElementSequence
import zipline.adapters.ArgsSerializer
import zipline.adapters.FlowServiceAdapter
import zipline.adapters.StackLine
import zipline.adapters.StateFlowServiceAdapter
import zipline.bridge.ServiceDescriptor
import java.lang.ref.WeakReference
import kotlin.jvm.functions.Function1

/**
 * Several one-argument lambdas in one class; [kind] selects the body that runs.
 */
class SwitchFunction1 (val kind:Int): Function1<Any?,Any?> {
    /**
     * Each kind expects its own argument type in check, and a wrong type throws
     * ClassCastException. Kinds 20, 21 and 23 share one body, and any kind above 28 falls to the
     * else branch.
     */
    override fun invoke(check: Any?): Any? {
        when (kind) {
            0-> {
                check as Boolean
                return Unit
            }
            1-> {
                val addJsonSerializersModule = check as SerialDescriptorScope
                // The five JSON element kinds are registered in this order. Each descriptor is
                // handed over as a SwitchFunction0 wrapped in DeferredDescriptor rather than a
                // built descriptor.
                SerialDescriptorScope.addElement(addJsonSerializersModule, "JsonPrimitive", DeferredDescriptor(SwitchFunction0(6)))
                SerialDescriptorScope.addElement(addJsonSerializersModule, "JsonNull", DeferredDescriptor(SwitchFunction0(7)))
                SerialDescriptorScope.addElement(addJsonSerializersModule, "JsonLiteral", DeferredDescriptor(SwitchFunction0(8)))
                SerialDescriptorScope.addElement(addJsonSerializersModule, "JsonObject", DeferredDescriptor(SwitchFunction0(9)))
                SerialDescriptorScope.addElement(addJsonSerializersModule, "JsonArray", DeferredDescriptor(SwitchFunction0(10)))
                return Unit
            }
            2-> {
                // Formats one JSON object entry as a quoted key, a colon and the value.
                val pair = check as Map.Entry<*,*>
                // The key must be a String, but the value may be null. StringBuilder.append(null)
                // writes "null", so the entry ("a", null) ends in :null after the quoted key.
                val key = pair.key as String
                val jsonElement = pair.value as JsonElement?
                val builder = StringBuilder()
                StringQuoting.printQuoted(builder, key)
                val result = builder.append(':').append(jsonElement).toString()

                return result
            }
            3-> {
                val headerResult = check as HeaderEntry
                val result = ValueFormatter.format(headerResult.value)

                return result
            }
            4-> {
                return true
            }
            5-> {
                return DebugBottomSheet.M(check as Map.Entry<*, *>)
            }
            6-> {
                val plyPresentation = check as PLYPresentation
                return PLYFlowManager.a(plyPresentation)
            }
            7-> {
                val isPurchaseValidated = check as Boolean
                return PLYPresentationViewController.b(isPurchaseValidated)
            }
            8-> {
                val serializers = check as List<*>
                val serviceName = "app.cash.zipline.internal.bridge.FlowZiplineService"
                // Kinds 8 and 9 differ only in the service name, the first ServiceDescriptor
                // argument and the adapter type. The same serializers list feeds both the name
                // call and the descriptor.
                return FlowServiceAdapter(ServiceDescriptor(4, ob_2.b(serviceName, serializers), serializers))
            }
            9-> {
                val serializers = check as List<*>
                val serviceName = "app.cash.zipline.internal.bridge.StateFlowZiplineService"
                return StateFlowServiceAdapter(ServiceDescriptor(5, ob_2.b(serviceName, serializers), serializers))
            }
            10-> {
                val stackLine = check as StackLine
                val line = stackLine.text
                // Kinds 10 and 11 both indent by two tabs. Kind 10 reads the text from a
                // StackLine, and kind 11 takes the string as is, so "at x" becomes "\t\tat x".
                return Strings.concat("\t\t", line)
            }
            11-> {
                val line = check as String
                return "\t\t$line"
            }
            12-> {
                val descriptorScope = check as SerialDescriptorScope

                val stringDescriptor: PrimitiveDescriptor = StringSerializer.descriptor
                // The three string elements share one descriptor, with args last. Element order
                // here is the order the scope receives them.
                SerialDescriptorScope.addElement(descriptorScope, "service", stringDescriptor)
                SerialDescriptorScope.addElement(descriptorScope, "function", stringDescriptor)
                SerialDescriptorScope.addElement(descriptorScope, "callback", stringDescriptor)
                SerialDescriptorScope.addElement(descriptorScope, "args", ArgsSerializer.descriptor)
                return Unit
            }
            13-> {
                val message = check as String
                // The exception is returned, not thrown, so the caller decides whether to throw
                // it.
                return ZiplineException(message)
            }
            14-> {
                val wrapper = check as SerializerWrapper
                return ob_2.a(wrapper.descriptor)
            }
            15-> {
               val sequence = check as ElementSequence<*>
               return sequence.iterator()
            }
            16-> {
               // Random value from 65536 up to Int.MAX_VALUE.
               return RandomGenerator.Default.nextInt(2147418112) + 65536
            }
            17-> {
              return check
            }

            18-> {
               return check == null
            }

            19-> {
                val jsonBuilder = check as JsonBuilder
                return PLYJsonProvider.a(jsonBuilder)
            }
            20-> {
                val context = check as Context
                // This unwraps one level only. A context that is not a ContextWrapper yields null,
                // meaning there is nothing further to unwrap.
                return (context as? ContextWrapper)?.baseContext
            }
            21-> {
                val context = check as Context
                return (context as? ContextWrapper)?.baseContext
            }
            22-> {
                return ControllerViewModel()
            }
            23-> {
                val context = check as Context
                return (context as? ContextWrapper)?.baseContext
            }
            24-> {
                val context = check as Context
                // Yields null for any context that is not itself an Activity. Wrappers are not
                // unwrapped here.
                return context as? Activity
            }
            // Null for a destination with no parent.
            25-> return (check as Destination).parent

            26-> {
                val destination = check as Destination
                // Only a graph has a start destination, so every other destination yields null.
                // findNode may also yield null.
                return if (destination is DestinationGraph) destination.findNode(destination.state.startDestinationId) else null
            }

            27-> {
                // Null when the parent is not a View, as with the top of the hierarchy.
                return (check as View).parent as? View
            }
            28-> {
                val tag = (check as View).getTag(R.id.nav_controller_view_tag)

                // The tag may hold the controller directly or through a WeakReference. A cleared
                // reference or any other tag type gives null.
                return if (tag is WeakReference<*>) { tag.get() as NavigationController? } else tag as? NavigationController
            }
            else ->{
                // Every kind not matched above must receive a CorruptionException. The read falls
                // back to default configs instead of failing, and the log keeps the exception.
                val corruptionException = check as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruptionException)

                return SessionConfigs.defaults
            }
        }


    }
}
