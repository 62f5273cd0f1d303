package io.fenteno.views.template.models

import a.o.a.l_2
import a.o.a.o_2
import a.o.a.t
import a.o.a.w
import a.o.a.z.c

import java.lang.reflect.Constructor

class ImageSizeJsonAdapter(moshi: w) : l_2<ImageSize>() {

    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("url", "width", "height")
    private val nullableStringAdapter: l_2<String?> = moshi.d(String::class.java, l.m.l_2.a, "url")
    /**
     * The boxed Integer type is used rather than the primitive, so width and height can hold a
     * JSON null.
     */
    private val nullableIntAdapter: l_2<Int?> = moshi.d(Integer::class.java, l.m.l_2.a, "width")

    @Volatile
    private var constructorRef: Constructor<ImageSize>? = null

    override fun fromJson(reader: o_2): ImageSize? {
        reader.b()

        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        // Each cleared bit marks a constructor parameter read from JSON; set bits fall back to defaults
        var mask = -1

        while (reader.h()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.w()
                    reader.x()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    // For example, JSON with only width gives a mask of 0xfffffffd, so url and
                    // height fall back to their null defaults.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.f()

        // The lookup is cached after the first call. Its parameter types must mirror ImageSize's
        // constructor, using boxed Integer for the nullable Int properties.
        val constructor = constructorRef ?: ImageSize::class.java.getDeclaredConstructor(
            String::class.java,
            Integer::class.java,
            Integer::class.java,
            Int::class.javaPrimitiveType,
            c.c_3
        ).also {
            constructorRef = it
        }

        // The null fills the final constructor parameter, which comes after the mask.
        return constructor.newInstance(url, width, height, mask, null)
    }

    override fun toJson(writer: t, value: ImageSize?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.j("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.j("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.g()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("ImageSize").append(')')
    }
}
