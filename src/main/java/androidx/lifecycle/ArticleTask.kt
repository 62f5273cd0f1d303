/*
 * Runs deferred article work chosen by a. Selector 24 forwards a tap on an article box to the zoom
 * view's handler. Selector 26 renders an article fragment's web view. It computes the content
 * width in pixels and picks the embed video markup. It then fills the HTML template with the font
 * size, headline and body. Each element of the first clickable tag is rewritten with an overlaid
 * app link and resized to that width before the page is loaded. It returns without loading unless
 * the fragment is attached and has an article.
 */
package androidx.lifecycle

import android.content.Context
import android.util.TypedValue
import android.webkit.WebView




import app.article.pager.ArticlePagerFragment as ArticleFragment

import kotlin.math.roundToInt
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import com.evdarix.onereader.data.product.ArticleBox

import ads.PreferencesHolder
import ads.UserSession




import app.network.NetworkManager


import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern



import app.zoom.ZoomAttacher as ArticlePageView

import app.util.dpToPx
import androidx.fragment.app.FragmentActivity

/**
 * Runs one of several deferred tasks; [a] selects the task, [b] and [c] are its operands.
 */
class ArticleTask(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Runnable {

    /**
     * Each branch casts b and c to the types it expects, so a pair built for another selector
     * fails with ClassCastException. Only the app's selectors 24 and 26 are kept; the others were
     * library tasks merged into this class.
     */
    override fun run() {
        // Any other value of a does nothing.
        when (a) {
            // b is the zoom view and c is the box that was tapped.
            24 -> {
                // The click is ignored when no handler is set.
                val onPageLoad = (b as ArticlePageView).onArticleBoxClick
                if (onPageLoad != null) {
                    onPageLoad.invoke(c as ArticleBox)
                }
            }
            26 -> {
                // b is the fragment and c is its host activity, used as the Context for dp
                // conversion and for reading the fallback template asset.
                val activity = b as ArticleFragment
                val args: Context = c as FragmentActivity
                // The steps below need the fragment's resources, binding and article, so a
                // detached fragment or cleared article ends the task early.
                if (!activity.isAdded || activity.article == null) return

                val binder = activity.binding

                val webView: WebView = binder.webView

                val article: Article = activity.article!!
                val screenWidth: Float = activity.resources.displayMetrics.widthPixels.toFloat()
                // Content width is the screen width minus both-side margin and padding. For
                // example, 1080 px with a 16 px margin and 8 px padding gives 1080 - 32 - 16 =
                // 1032.
                val magicMarginLeft = screenWidth - activity.resources.getDimension(R.dimen.articleMarginLeft) * 2 -
                    activity.resources.getDimension(R.dimen.articlePaddingLeft) * 2

                val magicMarginRight = 30
                // 30 dp is taken off as well; at density 3 that is 90 px, so 1032 becomes 942.
                // COMPLEX_UNIT_PX returns the value unchanged.
                val magicMarginRightCorrection = dpToPx(args, magicMarginRight)
                // The width is truncated to Int before the dp correction is subtracted, so 1032.6
                // px becomes 1032 first.
                val screenWidthInPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    (magicMarginLeft.toInt() - magicMarginRightCorrection).toFloat(), args.resources.displayMetrics).roundToInt()

                // The embedded video is only shown when the article has no Dailymotion id
                val dailymotionId = article.dailymotionId
                // A blank id counts as absent, so an id of only whitespace still lets the embed
                // through.
                val mEmbedVideo: String? = if (dailymotionId != null && dailymotionId.isNotBlank()) {
                    null
                } else {
                    val streamingVideo = article.streamingVideo
                    // A non-blank streaming video suppresses the embed. Premium articles seen
                    // without a subscription use the preview embed instead of the full one.
                    val embedVideo: String = if (streamingVideo == null || streamingVideo.isBlank()) {
                        if (article.isPremium && !UserSession.isPremium()) {
                            // A missing preview or full embed becomes an empty string, which then
                            // gets no separator.
                            article.previewEmbedVideo ?: ""
                        } else {
                            article.embedVideo ?: ""
                        }
                    } else {
                        ""
                    }
                    // The line-break separator is added only when embedVideo is not empty.
                    if (!embedVideo.isEmpty()) embedVideo + "<br/><br/>" else embedVideo
                }

                // Always 0, so _PADDING_BOTTOM_ is always replaced with "0".
                val mEmbedVideoHeight = 0

                var stream = RemoteConfig.getTemplateWebView()
                // A remote template takes precedence, and the bundled asset is the fallback. If
                // the asset cannot be read, the template is empty, none of the placeholders are
                // found, and the WebView gets an empty page.
                if (stream == null) {
                    try {
                        val input: InputStream = args.resources.assets.open("article_template.html")
                        // The asset is read whole as UTF-8 text, and use closes the reader when
                        // done.
                        stream = input.bufferedReader().use { it.readText() }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        stream = ""
                    }
                }

                // Replaces the exact text "--multiplier: 1" with the saved font size. The default
                // of 1.0 yields "--multiplier: 1.0".
                val html = stream!!.replace(
                    "--multiplier: 1",
                    "--multiplier: " + PreferencesHolder.getPreferences().getFloat("FONT_SIZE", 1.0f)
                )

                // A null headline replaces _HEADLINE_ with nothing; replace swaps every occurrence
                // in the template.
                val htmlContent = html.replace(
                    "_HEADLINE_",
                    article.headline ?: "")

                // A var because each processed element rewrites it below; a null body skips the
                // rewrite and loads an empty body.
                var bodyHtml: String? = article.body

                // Only the first clickable tag name is processed.
                val name = NetworkManager.embedTags[0]

                // The substring test only decides whether to scan; the pattern below also requires
                // "<" before the name and a matching closing tag.
                if (bodyHtml != null && bodyHtml.contains(name)) {
                    // The non-greedy match pairs each opening tag with the nearest closing one.
                    // Without DOTALL, "." does not cross line breaks, so an element spanning lines
                    // is not matched.
                    val pattern = Pattern.compile("<$name.*?</$name>")
                    val matcher = pattern.matcher(bodyHtml)
                    // For tag name t, <t src="v1" width="560" height="315"></t> is one match.
                    while (matcher.find()) {
                        val match = matcher.group()
                        // Only the first src found in the element is used.
                        val matchPattern = Pattern.compile("src=\"\\S+\"|src=\'\\S+\'")
                        val matchMatcher = matchPattern.matcher(match)
                        val url: String
                        if (matchMatcher.find()) {
                            // substring(5, length - 1) removes the 5-character `src="` prefix and
                            // the closing quote, leaving only the address. If there is no src, the
                            // bare prefix is used.
                            url = "elle://iframe/" + matchMatcher.group().substring(5, matchMatcher.group().length - 1)
                        } else {
                            // DeepLinkRouter's iframe host opens no screen when the rest is empty.
                            url = "elle://iframe/"
                        }
                        // An absolutely positioned link is placed over the whole element, so a tap
                        // opens the prefixed URL instead of reaching the element.
                        var replacement = "$match<a style=\"display:block;width:100%;height:100%;top:0;left:0;position:absolute;\" href=\"" + url + "\"></a>"

                        // Removes width/height attributes that are glued to a preceding non-space
                        // character, such as data-width="300". A plain width preceded by a space
                        // is kept, because \S+ needs at least one character before it.
                        val deletePattern = Pattern.compile("\\S+width=\"[0-9]+\"|\\S+height=\"[0-9]+\"|\\S+width=\'[0-9]+\'|\\S+height=\'[0-9]+\'")
                        // The overlay's style uses width:100% and height:100%, which these
                        // patterns do not match, so only the element's own attributes are removed.
                        val deleteMatcher = deletePattern.matcher(replacement)
                        while (deleteMatcher.find()) {
                            val delete = deleteMatcher.group()
                            // replace removes every copy of the found text, while the matcher
                            // keeps scanning the string as it was before removal.
                            replacement = replacement.replace(delete, "")
                        }

                        // The width is read from the cleaned replacement, so a glued data-width
                        // removed above cannot be taken for it; the first remaining width wins.
                        val widthPattern = Pattern.compile("width=\"[0-9]+\"|width=\'[0-9]+\'")
                        val widthMatcher = widthPattern.matcher(replacement)
                        // -1 marks a missing or unparsable width and blocks the rescale below.
                        var width = -1
                        try {
                            width = if (widthMatcher.find()) {
                                // `width="` is 7 characters, so width="560" yields 560. A value
                                // too large for Int leaves width at -1.
                                widthMatcher.group().substring(7, widthMatcher.group().length - 1).toInt()
                            } else {
                                -1
                            }
                        } catch (ignored: NumberFormatException) {
                        }

                        // Like width, height is read after glued attributes were removed, so a
                        // data-height cannot be mistaken for it.
                        val heightPattern = Pattern.compile("height=\"[0-9]+\"|height=\'[0-9]+\'")
                        val heightMatcher = heightPattern.matcher(replacement)
                        var height = -1
                        try {
                            if (heightMatcher.find()) {
                                // `height="` is 8 characters, so height="315" yields 315.
                                height = heightMatcher.group().substring(8, heightMatcher.group().length - 1).toInt()
                            }
                        } catch (ignored: NumberFormatException) {
                        }

                        // Only when both sizes are found and positive is the box rescaled to the
                        // content width, keeping its aspect ratio. 315 / 560 = 0.5625, and with a
                        // width of 942 the height becomes 529.
                        if (height > 0 && width > 0) {
                            // The height is truncated toward zero: 942 × 0.5625 = 529.875 gives
                            // 529.
                            val multiplier: Double = height.toDouble() / width.toDouble()
                            val newWidth = screenWidthInPx
                            val newHeight = (newWidth * multiplier).toInt()
                            // group() is valid here because a positive width means find succeeded.
                            // Each replace changes every occurrence of the old attribute text in
                            // the element.
                            replacement = replacement.replace(widthMatcher.group(), "width=\"$newWidth\"")
                            replacement = replacement.replace(heightMatcher.group(), "height=\"$newHeight\"")
                        }

                        // Every occurrence of match in the body is replaced, not only this one.
                        // The matcher keeps scanning the original string, because strings are
                        // immutable.
                        bodyHtml = bodyHtml?.replace(match, replacement)
                    }
                }

                // The body is inserted before the padding and embed placeholders are replaced, so
                // those placeholder texts inside the body would be replaced too.
                webView.loadDataWithBaseURL("https://www.magazine.example",
                    htmlContent.replace("_BODY_", bodyHtml ?: "")
                        .replace("_PADDING_BOTTOM_", mEmbedVideoHeight.toString())
                        .replace("_EMBED_VIDEO_", mEmbedVideo ?: ""),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }
    }
}
