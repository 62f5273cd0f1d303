/*
 * Handles taps on the article reader toolbar, choosing the behavior from an action code fixed at
 * construction. Code 0 opens the personalize dialog, 1 shares, 2 toggles text-to-speech, 3 goes
 * back, 4 and 5 report a title-or-logo click, 6 opens the audio player, and any other code toggles
 * the bookmark. Each branch reads the fragment's view model and opened article when the tap
 * happens, so the listener stores no article state. When the view model or article is null, most
 * branches do nothing. The text-to-speech branch either stops the foreground service, or gathers
 * the article's sentences into a list and sends them with a START intent.
 */
package app.article3

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.View
import app.article4.ArticlesViewModel
import app.bookmark.BookmarkCallback
import app.personalize.PersonalizeDialogFragment
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.article.model.TextToPlayModel
import com.evdarix.onereader.feature.tts.TTSForegroundService
import java.io.File
import java.nio.charset.Charset

class ArticleToolbarClickListener(
    val fragment: BaseArticleFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The view model is assigned on the new dialog before show is called, and the
                // dialog's simple class name is used as its fragment tag.
                fragment.viewModel?.let { articleViewModel ->
                    PersonalizeDialogFragment().apply {
                        viewModel = articleViewModel
                    }.show(
                        fragment.requireActivity().supportFragmentManager,
                        PersonalizeDialogFragment::class.simpleName
                    )
                }
            }
            1 -> {
                fragment.viewModel?.apply {
                    openedArticle?.let { readerSession.readerListener?.onShareClicked(it) }
                }
            }
            2 -> {
                // Loading counts as playing, so a tap while the service is still preparing sends
                // STOP instead of a second START.
                if (fragment.textToPlayState == TextToPlayState.STARTED || fragment.textToPlayState == TextToPlayState.LOADING) {
                    val context = fragment.requireContext()
                    val intent = Intent(context, TTSForegroundService::class.java)
                    intent.action = "STOP"
                    fragment.requireContext().startService(intent)
                } else {
                    fragment.viewModel?.apply {
                        val article = openedArticle
                        // currentArticle is set even when no text is found below, so it always
                        // tracks the article that was tapped.
                        currentArticle = article
                        val txt: TextToPlayModel? = when (article) {
                            is ArticleWeb -> {
                                // Web articles are read from a local HTML file whose path comes
                                // from the file URL. A URL with no path gives an empty list, so no
                                // START intent is sent.
                                val path = Uri.parse(article.textToPlayFileUrl).path
                                val text = if (path != null) {
                                    val html = File(path).readText(Charset.defaultCharset())
                                    // Drop the <head> section before extracting the readable text
                                    val headStart = html.indexOf("<head>")
                                    // Adding 7, the length of "</head>", moves headEnd just past
                                    // the closing tag. For example, a tag starting at index 40
                                    // gives 47, where the body text resumes.
                                    val headEnd = html.indexOf("</head>") + 7
                                    // If there is no <head>, the whole HTML is kept; otherwise the
                                    // text before <head> is joined to the text after </head>.
                                    val body = if (headStart < 0) html else String.format("%s%s", html.substring(0, headStart), html.substring(headEnd))
                                    // The flags overload of Html.fromHtml only exists from API 24
                                    // (N), so older devices use the one-argument form.
                                    val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(body)
                                    // Newlines, carriage returns and tabs are removed rather than
                                    // replaced by spaces, and the whole body becomes one list
                                    // entry.
                                    listOf(spanned.toString().replace(Regex("[\\n\\r\\t]+"), ""))
                                } else {
                                    emptyList()
                                }
                                TextToPlayModel(article, text)
                            }
                            is ArticleNative -> {
                                val text = ArrayList<String>()
                                // These native content types are passed with the article contents
                                // to collectTextSentences to choose the body sentences.
                                val contentTypes = listOf(
                                    *arrayOf(
                                        ArticleNativeContentType.HEADING,
                                        ArticleNativeContentType.INTERTITLE,
                                        ArticleNativeContentType.PARAGRAPH,
                                        ArticleNativeContentType.QUESTION,
                                        ArticleNativeContentType.ANSWER,
                                        ArticleNativeContentType.DROP_CAP,
                                        ArticleNativeContentType.SECTION
                                    )
                                )
                                // Title, subtitle and author are each added in that order, only
                                // when non-null and not blank, after normalizeSentence, so they
                                // come before the body sentences.
                                article.title
                                    ?.takeUnless { it.isBlank() }
                                    ?.let { ArticlesViewModel.normalizeSentence(it) }
                                    ?.let { text.add(it) }
                                article.subtitle
                                    ?.takeUnless { it.isBlank() }
                                    ?.let { ArticlesViewModel.normalizeSentence(it) }
                                    ?.let { text.add(it) }
                                article.author
                                    ?.takeUnless { it.isBlank() }
                                    ?.let { ArticlesViewModel.normalizeSentence(it) }
                                    ?.let { text.add(it) }
                                // The + creates a new list with the header lines first and the
                                // collected body sentences after them.
                                TextToPlayModel(
                                    article,
                                    text + ArticlesViewModel.collectTextSentences(article.contents, contentTypes)
                                )
                            }
                            else -> null
                        }
                        // Nothing starts when the article is neither web nor native, or when the
                        // gathered list is empty.
                        if (txt?.text?.isNotEmpty() == true) {
                            val context = fragment.requireContext()
                            val readerSettings = readerSession.readerSettings
                            val textToPlay = txt.text
                            val title = openedArticle?.title
                            val preview = openedArticle?.subtitle
                            // The image extra is the local path of the DEFAULT image, or null when
                            // that image or its path is absent.
                            val imagePath = openedArticle?.images?.get(ArticleImageType.DEFAULT)?.localPath
                            val intent = Intent(context, TTSForegroundService::class.java)
                            intent.action = "START"
                            // The service reads each extra by these string keys, so the names must
                            // match on both sides. The list is copied into an ArrayList because
                            // putStringArrayListExtra requires one.
                            intent.putStringArrayListExtra("extra_article_text", ArrayList(textToPlay))
                            intent.putExtra("extra_language", readerSettings.textToSpeechPreferredLanguage)
                            intent.putExtra("extra_article_title", title)
                            intent.putExtra("extra_article_description", preview)
                            intent.putExtra("extra_article_image", imagePath)
                            fragment.requireContext().startService(intent)
                        }
                    }
                }
            }
            3 -> {
                // Back goes through the activity's onBackPressed, so it takes the same path as the
                // system back button.
                fragment.activity?.onBackPressed()
            }
            4 -> {
                // Codes 4 and 5 send the same title-or-logo event for the opened article.
                fragment.viewModel?.openedArticle?.let { article ->
                    fragment.getReaderSession()?.readerListener?.onArticleReaderTitleOrLogoClicked(article)
                }
            }
            5 -> {
                fragment.viewModel?.openedArticle?.let { article ->
                    fragment.getReaderSession()?.readerListener?.onArticleReaderTitleOrLogoClicked(article)
                }
            }
            6 -> {
                // The player opens only when hasAudio is exactly true and the activity implements
                // ORAudioPlayerInteractor; otherwise the tap does nothing.
                fragment.viewModel?.openedArticle
                    ?.takeIf { it.hasAudio == true }
                    ?.let { article ->
                        (fragment.requireActivity() as? ORAudioPlayerInteractor)?.openAudioPlayer(
                            article
                        )
                    }
            }
            else -> {
                // Any code outside 0 to 6 toggles the bookmark. A null flag counts as not
                // bookmarked, so the first tap sets it to true.
                fragment.viewModel?.apply {
                    openedArticle?.let { article ->
                        val toBookmark = article.isBookmarked != true
                        article.isBookmarked = toBookmark
                        // The article flag and bookmarkedLiveData are updated before the listener
                        // is called, so the icon changes at once. The listener then gets the
                        // article, true, and a BookmarkCallback built on this view model.
                        this.bookmarkedLiveData.value = article.isBookmarked == true
                        readerSession.readerListener?.onArticleBookMarkClicked(
                            article,
                            true,
                            BookmarkCallback(this)
                        )
                    }
                }
            }
        }
    }
}
