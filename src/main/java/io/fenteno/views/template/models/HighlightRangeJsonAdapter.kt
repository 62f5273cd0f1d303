package io.fenteno.views.template.models

import a.o.a.l_2
import a.o.a.o_2
import a.o.a.t
import a.o.a.w
import a.o.a.z.c

class HighlightRangeJsonAdapter(moshi: w) : l_2<HighlightRange>() {

    /**
     * Positions in this list are the indices matched in fromJson: "start" is 0 and "end" is 1.
     * Reordering it changes which field each key fills.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("start", "end")
    private val intAdapter: l_2<Int> = moshi.d(Int::class.java, l.m.l_2.a, "start")

    override fun fromJson(reader: o_2): HighlightRange? {
        reader.b()

        var start: Int? = null
        var end: Int? = null

        while (reader.h()) {
            when (reader.u(options)) {
                -1 -> {
                    reader.w()
                    reader.x()
                }
                0 -> start = intAdapter.fromJson(reader) ?: throw c.k("start", "start", reader)
                1 -> end = intAdapter.fromJson(reader) ?: throw c.k("end", "end", reader)
            }
        }
        reader.f()

        // Both fields are required. An absent key throws here, and an explicit null throws inside
        // the loop.
        return HighlightRange(
            start = start ?: throw c.e("start", "start", reader),
            end = end ?: throw c.e("end", "end", reader)
        )
    }

    override fun toJson(writer: t, value: HighlightRange?) {
        // This adapter never writes null itself; nullable values need a nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.j("start")
        intAdapter.toJson(writer, value.start)
        writer.j("end")
        intAdapter.toJson(writer, value.end)
        writer.g()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("HighlightRange").append(')')
    }
}
