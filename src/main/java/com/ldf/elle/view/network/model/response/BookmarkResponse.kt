/*
 * Describes one bookmark entry from the server and turns it into a Bookmark. Gson fills the plain
 * fields directly, but content goes through the nested TypeAdapterArticle. That adapter turns a
 * null, non-object or malformed content value into null, so one bad entry does not fail the whole
 * response. toBookmark then pairs the parsed Article with the bookmark id and gives null whenever
 * content could not be read.
 */
package com.ldf.elle.view.network.model.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.JsonTreeReader
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.Bookmark
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BookmarkResponse(
    @field:SerializedName("type") val type: String,
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("objectId") val objectId: Int,
    @field:SerializedName("category") val category: String,
    @field:SerializedName("content") @field:JsonAdapter(TypeAdapterArticle::class) val content: Article?
) : BaseResponse() {

    /**
     * Passes id, not objectId, along with the article.
     */
    fun toBookmark() : Bookmark? {
        return content?.let { article ->
            Bookmark(article, id)
        }
    }

    // Parses the content only when it is a JSON object; anything else, or a parse failure, yields null.
    class TypeAdapterArticle : TypeAdapter<Article>() {
        private val gson: Gson = Gson()

        override fun read(`in`: com.google.gson.stream.JsonReader): Article? {
            var item : Article?

            val cursor: JsonElement = gson.fromJson(`in`, JsonElement::class.java)

            if(cursor is JsonNull){
               return null
            }

            if(cursor is JsonObject) {
                 item = try {
                     gson.fromJson(JsonTreeReader(cursor), Article::class.java)
                 } catch (e: Exception){
                     null
                 }
            } else {
               return null
            }
            return item
        }

        override fun write(out: com.google.gson.stream.JsonWriter, value: Article) {
            gson.toJson(value, Article::class.java, out)
        }

    }
}
