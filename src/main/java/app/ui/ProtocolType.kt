package app.ui

import android.util.Log
import app.holder.LibraryEntry
import app.holder.TypedHolder
import app.util.BundleFactory
import buffers.ByteBufferUtil
import bytes.Buffer
import com.google.android.gms.internal.measurement.b7_2
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.f8_2
import com.google.android.gms.internal.measurement.g8_2
import com.google.android.gms.internal.measurement.h8_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.n8_2
import com.google.android.gms.internal.measurement.o8_2
import com.google.android.gms.internal.measurement.q7_2
import com.google.android.gms.internal.measurement.q8_2
import com.google.android.gms.internal.measurement.r7_2
import com.google.android.gms.internal.measurement.s7_2
import com.google.android.gms.internal.measurement.t7_2
import com.google.android.gms.internal.measurement.u7_2
import com.google.android.gms.internal.measurement.v6_2
import com.google.android.gms.internal.measurement.v7_2
import com.google.android.gms.internal.measurement.w6
import com.google.android.gms.internal.measurement.x6_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.ComponentFactory
import engine.Resource
import gif.GifDrawable
import gif.GifFrameLoader
import load.Options
import load.ResourceEncoder
import net.jalvovia.Protocol
import onboarding.OnboardingFragment
import serializer.ComponentContainer
import java.io.EOFException
import java.io.File
import java.io.IOException

class ProtocolType(val code: Int) :
    ValueSupplier,
    ComponentFactory,
    ResourceEncoder {

    /**
     * Only an IOException is caught and turned into false. A resource that does not hold a
     * GifDrawable fails the cast and throws to the caller.
     */
    override fun encode(data: Any?, file: File, options: Options): Boolean {
        val drawable: GifDrawable = (data as Resource).get() as GifDrawable
        try {
            // The raw GIF bytes are written through a read-only view, so the decoder's own buffer
            // is not changed by the write.
            ByteBufferUtil.toFile((drawable.state.frameLoader as GifFrameLoader).decoder.rawData.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    override fun getEncodeStrategy(options: Options): Int = 1

    /**
     * Only code 15 builds a TypedHolder from the container's set of LibraryEntry. Every other code
     * delegates to AnalyticsConnectorRegistrar.
     */
    override fun create(container: ComponentContainer): Any? = when (code) {
        15 -> {
            val libraries = container.setOf(LibraryEntry::class.java)
            TypedHolder(libraries)
        }
        else -> AnalyticsConnectorRegistrar.zza(container)
    }

    // Every branch but the last reads FlagRegistry.flags first, which makes sure that class is initialized.
    override fun get(): Any? = when (code) {
        // Each branch casts the flag value to a fixed type. A flag of another type throws
        // ClassCastException rather than returning null.
        0 -> {
            FlagRegistry.flags
            b7_2.b.get()
            d7_2.V.b() as Long
        }
        1 -> {
            FlagRegistry.flags
            b7_2.b.get()
            d7_2.p0.b() as Long
        }
        2 -> {
            FlagRegistry.flags
            l8_2.b.get()
            n8_2.a.b() as Boolean
        }
        3 -> {
            FlagRegistry.flags
            l8_2.b.get()
            n8_2.c.b() as Double
        }
        4 -> {
            FlagRegistry.flags
            b7_2.b.get()
            d7_2.e0.b() as Long
        }
        5 -> {
            FlagRegistry.flags
            b7_2.b.get()
            d7_2.a0.b() as String?
        }
        // The flag is read as a Long, and toInt keeps only the low 32 bits, so values outside Int
        // range wrap around.
        6 -> {
            FlagRegistry.flags
            b7_2.b.get()
            (d7_2.r0.b() as Long).toInt()
        }
        7 -> {
            FlagRegistry.flags
            b7_2.b.get()
            d7_2.c.b() as Boolean
        }
        8 -> {
            FlagRegistry.flags
            t7_2.b.a.a as u7_2
            v7_2.c.b() as Boolean
        }
        9 -> {
            FlagRegistry.flags
            q7_2.b.a.a as r7_2
            s7_2.b.b() as Boolean
        }
        10 -> {
            FlagRegistry.flags
            o8_2.b.get()
            q8_2.h.b() as Boolean
        }
        11 -> {
            FlagRegistry.flags
            v6_2.b.a.a as w6
            x6_2.a.b() as Boolean
        }
        else -> {
            f8_2.b.a.a as g8_2
            h8_2.a.b() as Boolean
        }
    }

    companion object {

        @JvmField
        val PROTOCOL_0: ProtocolType = ProtocolType(0)
        @JvmField
        val PROTOCOL_1: ProtocolType = ProtocolType(1)
        @JvmField
        val PROTOCOL_2: ProtocolType = ProtocolType(2)
        @JvmField
        val PROTOCOL_3: ProtocolType = ProtocolType(3)
        @JvmField
        val PROTOCOL_4: ProtocolType = ProtocolType(4)
        @JvmField
        val PROTOCOL_5: ProtocolType = ProtocolType(5)
        @JvmField
        val PROTOCOL_6: ProtocolType = ProtocolType(6)
        @JvmField
        val PROTOCOL_7: ProtocolType = ProtocolType(7)
        @JvmField
        val PROTOCOL_8: ProtocolType = ProtocolType(8)
        @JvmField
        val PROTOCOL_9: ProtocolType = ProtocolType(9)
        @JvmField
        val PROTOCOL_10: ProtocolType = ProtocolType(10)
        @JvmField
        val PROTOCOL_11: ProtocolType = ProtocolType(11)
        @JvmField
        val PROTOCOL_12: ProtocolType = ProtocolType(12)
        @JvmField
        val PROTOCOL_17: ProtocolType = ProtocolType(17)

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): List<String> {
            // HTTP_1_0 is always dropped, and the other protocols keep their input order.
            return protocols.filter { it != Protocol.HTTP_1_0 }
                .map { it.code }
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // Each name is written as a varint of its String length followed by its UTF-8 bytes.
            // For a name "h2" that is 2, 'h', '2'. An empty list gives an empty array.
            val buffer = Buffer()
            for (protocolString in protocolNames(protocols)) {
                buffer.writeVarint(protocolString.length)
                buffer.writeUtf8(protocolString)
            }
            // Reading buffer.size bytes drains the whole buffer into the result.
            return buffer.readByteArray(buffer.size)
        }

        @JvmStatic
        fun newDialogInstance(drawableRes: Int, titleRes: Int, textRes: Int, buttons: Boolean, displayLogo: Boolean): OnboardingFragment = OnboardingFragment().apply {
            // These keys are how OnboardingFragment gets its arguments, so a renamed key must be
            // renamed on both sides.
            arguments = BundleFactory.bundleOf(
                Pair("ARG_IMAGE_RES", drawableRes),
                Pair("ARG_TITLE_RES", titleRes),
                Pair("ARG_TEXT_RES", textRes),
                Pair("ARG_WITH_BUTTONS", buttons),
                Pair("ARG_WITH_LOGO", displayLogo)
            )
        }
    }
}
