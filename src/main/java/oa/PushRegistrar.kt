/*
 * Acts as the push-token success callback when built from a context, and as an issue search when
 * built from a data source. Each role reads only the field its constructor set.
 */
package oa

import android.content.Context
import com.adjust.sdk.Adjust
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.reader.XmlPdfReaderDataSource
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Two jobs under one name: with a context, it hands the device's push token to the attribution
 * SDK once it is known; with an issue's data source, it is the reader's search in that issue.
 */
class PushRegistrar private constructor(
    private val context: Context?,
    private val source: XmlPdfReaderDataSource?
) : OnSuccessListener<String>, SearchProvider {

    constructor(context: Context) : this(context, null)

    constructor(source: XmlPdfReaderDataSource) : this(null, source)

    override fun onSuccess(token: String) {
        // When built from a source, the context passed on here is null.
        Adjust.setPushToken(token, context)
    }

    /** Articles whose title, surtitle, subtitle or rubric holds every word of [query], case ignored. */
    override fun search(query: String, onSuccess: (List<IArticle>) -> Unit, onError: (Throwable?) -> Unit) {
        // Splits on whitespace and drops empty parts: "  Mode  Paris " gives mode and paris. A
        // blank query gives no words, so every article matches.
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        source!!.getAllArticles({ articles ->
            onSuccess(articles.filter { article ->
                val text = listOfNotNull(article.title, article.surTitle, article.subtitle, article.rubric)
                    .joinToString(" ").lowercase()
                // This is a plain substring test, so par matches Paris.
                words.all { it in text }
            })
        }, { error -> onError(error) })
    }
}
