// The short member names the paywall SDK copy's generated template adapters call on Moshi's reader,
// writer and Moshi (its obfuscated build's names), each the served member it stands for.
package io.fenteno.views.template.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal fun JsonReader.b() = beginObject()
internal fun JsonReader.f() = endObject()
internal fun JsonReader.h(): Boolean = hasNext()
internal fun JsonReader.u(options: JsonReader.Options): Int = selectName(options)
internal fun JsonReader.w() = skipName()
internal fun JsonReader.x() = skipValue()
internal fun JsonWriter.b(): JsonWriter = beginObject()
internal fun JsonWriter.g(): JsonWriter = endObject()
internal fun JsonWriter.j(name: String): JsonWriter = name(name)
internal fun <T> Moshi.d(type: Type, annotations: Set<Annotation>, fieldName: String): JsonAdapter<T> = adapter(type, annotations, fieldName)
