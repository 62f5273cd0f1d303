package com.ldf.elle.view.network.model.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.TypeAdapter
import com.google.gson.internal.bind.JsonTreeReader
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.model.Bookmark
import pf.a_2
import pf.b_2

data class BookmarkResponse(
    @field:b_2("type") val type: String,
    @field:b_2("id") val id: Int,
    @field:b_2("objectId") val objectId: Int,
    @field:b_2("category") val category: String,
    @field:b_2("content") @field:a_2(TypeAdapterArticle::class) val content: Article?
) : BaseResponse() {

    /**
     * Returns null when content is null, so there is never a bookmark without an article.
     */
    fun toBookmark() : Bookmark? {
        return content?.let { article ->
            Bookmark(article, id)
        }
    }

    // Parses the content only when it is a JSON object; anything else, or a parse failure, yields null.
    class TypeAdapterArticle : TypeAdapter<Article>() {
        /**
         * This one Gson instance serves every read and write of the adapter.
         */
        private val gson: Gson = Gson()

        override fun read(`in`: sf.a_2): Article? {
            var item : Article?

            val cursor: JsonElement = gson.fromJson(`in`, JsonElement::class.java)

            // A JSON null returns null before the object check runs.
            if(cursor is JsonNull){
               return null
            }

            if(cursor is JsonObject) {
                 // A bad article object becomes null here instead of failing the whole response.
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

        override fun write(out: sf.b_2, value: Article) {
            gson.toJson(value, Article::class.java, out)
        }

    }
}
