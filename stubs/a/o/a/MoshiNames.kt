// Names under which the paywall SDK copy (io.fenteno) imports Moshi, the served JSON library it
// was built with: each points at the served class (a.o.a = com.squareup.moshi; k_2 = @Json,
// m_2 = @JsonClass; l_2, o_2, t, w = JsonAdapter, JsonReader, JsonWriter, Moshi).
package a.o.a

typealias Json = com.squareup.moshi.Json
typealias JsonClass = com.squareup.moshi.JsonClass
typealias k_2 = com.squareup.moshi.Json
typealias m_2 = com.squareup.moshi.JsonClass
typealias JsonAdapter<T> = com.squareup.moshi.JsonAdapter<T>
typealias JsonReader = com.squareup.moshi.JsonReader
typealias JsonWriter = com.squareup.moshi.JsonWriter
typealias Moshi = com.squareup.moshi.Moshi
typealias l_2<T> = com.squareup.moshi.JsonAdapter<T>
typealias o_2 = com.squareup.moshi.JsonReader
typealias t = com.squareup.moshi.JsonWriter
typealias w = com.squareup.moshi.Moshi
