/*
 * Turns a list of articles into the page models of a reader screen, and keeps the reader's display
 * mode, text size and line spacing in LiveData backed by SharedPreferences. setArticles is the
 * central path. Each article becomes an advertisement, web, loading or native page. A native page
 * gets a header layout picked either from a forced layout or from word count, orientation, screen
 * size and image size, then a next-article teaser and a trailing space model. The pages are merged
 * into modelsLiveData so that equal pages keep their instances. updateScreenFlags rebuilds every
 * page, because the header choice depends on its flags.
 */
package app.article4

import android.content.SharedPreferences
import android.content.res.Configuration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSpaceModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.article.model.ArticlesPageLoadingModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.base.view.OrTextView

import app.article.model.ArticleBlockType
import app.article.model.ArticleViewBase
import app.article.model.NavigableViewBase
import app.toolbar.ToolbarModel

import java.util.ArrayList

import app.util.CaptionFormatter
import app.util.HtmlFormatter

/**
 * Base for reader screens. Subclasses supply the reading start and stop hooks, decide whether
 * native pages end with a next-article teaser, and build the toolbar audio state.
 */
abstract class ArticlesViewModel(
    val readerSession: ReaderSession,
    val preferences: SharedPreferences,
) : ViewModel() {

    companion object {

        /**
         * Gathers the text of every TextContent whose type is listed in types, in document order.
         * It recurses into SectionContent items so nested text lands at the position of its
         * section. A null contents list yields an empty result. Other content kinds are skipped.
         */
        fun collectTextSentences(
            contents: List<ArticleNativeContent>?,
            types: List<ArticleNativeContentType>,
        ): ArrayList<String> {
            val sentences = ArrayList<String>()
            // Blank text is dropped before normalizing. A null from normalizeSentence is dropped
            // by the safe-call chain, so the list never holds nulls or empty strings.
            contents?.forEach { content ->
                when {
                    content is TextContent && content.type in types -> content.content
                        .takeIf { it.isNotBlank() }
                        ?.let { normalizeSentence(it) }
                        ?.also {
                            sentences.add(it)
                        }

                    content is SectionContent -> {
                        // The recursive call uses the same type filter, so nested text is filtered
                        // exactly like top-level text.
                        sentences.addAll(collectTextSentences(content.items, types))
                    }

                    else -> Unit
                }
            }
            return sentences
        }

        /**
         * Lowercases and trims the input, passes it through HtmlFormatter.extractText, then trims
         * again. It returns null when nothing remains. If the extracted text is "hello world", the
         * result is "hello world.". If it is "is it?", it stays as is, because it already ends in
         * a character that is neither a letter nor a digit.
         */
        fun normalizeSentence(sentence: String): String? {
            val cleaned = HtmlFormatter.extractText(sentence.trim().lowercase(), null)
                .toString()
                .trim()
            return if (cleaned.isEmpty()) {
                null
            } else if (!cleaned.last().isLetterOrDigit()) {
                cleaned
            } else {
                "$cleaned."
            }
        }

        /**
         * MINIMUM_WORD_COUNT gates every image header chosen from the article itself; shorter
         * articles always get NO_IMAGE_HEADER. The other constants are compared with the header
         * image's width and height when setArticles picks a layout without a forced one.
         */
        private const val MINIMUM_WORD_COUNT = 500
        private const val FULL_WIDTH_LANDSCAPE_TABLET = 1100
        private const val FULL_HEIGHT_LANDSCAPE_PORTRAIT = 1100
        private const val FULL_HEIGHT_PORTRAIT_LANDSCAPE_TABLET = 1100
        private const val FULL_HEIGHT_PORTRAIT_LANDSCAPE = 800
        private const val HALF_HEIGHT_PORTRAIT_LANDSCAPE_TABLET = 600
        private const val HALF_HEIGHT_PHABLET_PORTRAIT = 500
        private const val TWO_THIRD_WIDTH_PHABLET_PORTRAIT = 640
        private const val LEFT_SPACE_WIDTH_PORTRAIT = 801
    }

    /**
     * The setter gets a distinct JVM name so it does not clash on the JVM with the setArticles
     * method, which also takes a List. Assigning this property only stores the list; calling
     * setArticles also rebuilds the page models.
     */
    @set:JvmName("assignArticles")
    var articles: List<IArticle> = ArrayList()
    var pageIndex = 0
    var openedArticle: IArticle? = null
    var currentArticle: IArticle? = null
    /**
     * Always -1. notifyArticleOpened adds one to it, so its fallback is the first article.
     */
    val unsetIndex = -1

    val pendingModelsLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Starts empty rather than null, so the first setArticles merge has a list to compare against.
     */
    val modelsLiveData = MutableLiveData<List<NavigableViewBase>>(emptyList())
    val audioStateLiveData = MutableLiveData<ToolbarModel>()
    val bookmarkedLiveData = MutableLiveData<Boolean>()
    val hasAudioLiveData = MutableLiveData<Boolean>()
    /**
     * The same LiveData object as hasAudioLiveData under a second name. Observers of either one
     * see the same values.
     */
    val audioAvailable: MutableLiveData<Boolean> = hasAudioLiveData
    val textSizeLiveData = MutableLiveData<Double>()
    val lineSpacingLiveData = MutableLiveData<Double>()
    /**
     * Starts from the reader settings' default. The init block replaces it with the stored
     * preference when one is read.
     */
    val displayModeLiveData = MutableLiveData(DisplayMode.defaultFrom(readerSession.readerSettings))
    val firstPageLiveData = MutableLiveData<Int>()
    val stateLiveData = MutableLiveData<ArticlesState>()
    /**
     * Set by updateScreenFlags. setArticles reads both flags when it picks automatic header
     * layouts, so they must be set before the models are meant to reflect the device.
     */
    var largeScreen: Boolean = false
    var landscape: Boolean = false


    abstract fun onReadingStart()
    abstract fun onReadingStop()
    // Only used to decide if can show next article
    abstract fun showsNextArticle(): Boolean
    abstract fun createAudioState(): ToolbarModel
    /**
     * The infix and binds tighter than the comparison, so the masked size class is compared. Both
     * LARGE and XLARGE count as large.
     */
    fun updateScreenFlags(configuration: Configuration) {
        landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        largeScreen = configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
        // Rebuilds every page model from the current list, so a rotation or size change re-runs
        // the header layout choice with the new flags.
        setArticles(articles)
    }

    /**
     * Runs after the LiveData properties declared above are initialized, so writing to them here
     * is valid.
     */
    init {
        preferences.getString(SharedPrefKeys.DISPLAY_CONFIG.key, DisplayMode.AUTO.toString())?.let {
            // valueOf requires the stored string to be an exact DisplayMode constant name.
            // saveDisplaySettings writes it with toString, which keeps that form for enum
            // constants.
            val decodedDisplayMode = DisplayMode.valueOf(it)
            val defaultDisplayMode =
                if (!readerSession.readerSettings.shouldEnableAutoDisplayMode && decodedDisplayMode == DisplayMode.AUTO) {
                    DisplayMode.LIGHT
                } else {
                    decodedDisplayMode
                }
            displayModeLiveData.setValue(
                defaultDisplayMode
            )
        }
        // The defaults 1.5 and 1.0 match the fallbacks that saveDisplaySettings writes, so a first
        // launch and a save with empty LiveData store the same values.
        preferences.getFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, 1.5f).also {
            lineSpacingLiveData.setValue(it.toDouble())
        }
        preferences.getFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, 1.0f).also {
            textSizeLiveData.setValue(it.toDouble())
        }
        // Registers a provider that returns this view model. onCleared resets it to null.
        OrTextView.defaultManager = { this }
    }


    /**
     * Does nothing when the mode is unchanged. Otherwise it stores the mode and persists all three
     * display settings together.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        if (displayMode != displayModeLiveData.getValue()) {
            displayModeLiveData.setValue(displayMode)
            saveDisplaySettings()
        }
    }

    /**
     * Announces a switch between articles to the reader listener. Two articles with the same id
     * count as no change, so no callback fires and firstPageLiveData is left alone.
     */
    fun changeArticle(
        currentIArticle: IArticle?,
        nextIArticle: IArticle,
    ) {
        if (currentIArticle?.id == nextIArticle.id) return
        // The old article is reported closed before the new one is announced. A null current
        // article, as on the first change, reports only the new one.
        if (currentIArticle != null) {
            readerSession.readerListener?.onArticlesClosed(currentIArticle)
        }
        readerSession.readerListener?.onArticleChange(nextIArticle)

        firstPageLiveData.setValue(nextIArticle.firstPage)
    }

    /**
     * Maps each content item to a view model in the same order. Sections map recursively into a
     * section model holding their own models. The face-crop and text-selectable settings are read
     * once and shared by every model built in the call.
     */
    fun buildArticleModels(
        contents: List<ArticleNativeContent>,
    ): ArrayList<ArticleViewBase> {
        val faceCropEnabled = readerSession.readerSettings.isFaceCropEnabled
        val articleTextSelectable = readerSession.readerSettings.isArticleTextSelectable
        return contents.map {
            when (it) {
                is ImageContent -> ArticleNativeImageModel(
                    it,
                    faceCropEnabled,
                    articleTextSelectable
                )

                is TextContent -> when (it.type) {
                    // Each known text type maps to the block type of the same meaning.
                    ArticleNativeContentType.PARAGRAPH -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.PARAGRAPH
                    )

                    ArticleNativeContentType.HEADING -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.HEADING
                    )

                    ArticleNativeContentType.INTERTITLE -> ArticleNativeTextModel(
                        it.content, articleTextSelectable, ArticleBlockType.INTER_TITLE
                    )

                    ArticleNativeContentType.NOTE -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.NOTE
                    )

                    ArticleNativeContentType.QUOTE_AUTHOR -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.QUOTE_AUTHOR
                    )

                    ArticleNativeContentType.QUOTE -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.QUOTE
                    )

                    ArticleNativeContentType.SUB_THEME -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.SUB_THEME
                    )

                    ArticleNativeContentType.QUESTION -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.QUESTION
                    )

                    ArticleNativeContentType.ANSWER -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.ANSWER
                    )

                    ArticleNativeContentType.DROP_CAP -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.DROP_CAP
                    )

                    else -> ArticleNativeTextModel(
                        it.content,
                        articleTextSelectable,
                        ArticleBlockType.PARAGRAPH
                    )
                }

                is SectionContent -> ArticleNativeSectionModel(buildArticleModels(it.items))
                is ParentIssueContent -> ArticleParentIssueModel(
                    it.coverUrl, it.releaseDate, it.number, it.page, it.title
                )
            }
        } as ArrayList<ArticleViewBase>
    }

    /**
     * Rebuilds the page model list from value. Each advertisement, web article and native article
     * yields one page, in list order. Any other article kind yields no page, so page positions can
     * differ from positions in value. The new pages are merged into modelsLiveData.
     */
    @Suppress("LongMethod", "NestedBlockDepth")
    fun setArticles(value: List<IArticle>) {
        // Stored first, because the next-article lookup below searches articles, not value.
        articles = value
        val currentModels = ArrayList<NavigableViewBase>()

        value.forEach { article ->
            val articleModel: NavigableViewBase? = when {
                article.isAdvertisement -> {
                    // An advertisement must have at least one image entry, and that image must
                    // have a local path. Only the first entry of the map is used, and its key
                    // supplies the width and height.
                    val advertisementImage = article.images.entries.first()
                    val advertisementType = advertisementImage.key
                    val advertisementSize = advertisementImage.value
                    ArticlesPageAdvertisementModel(
                        advertisementSize.localPath!!,
                        advertisementType.width,
                        advertisementType.height
                    )
                }

                else -> when {
                    article is ArticleWeb -> ArticlesPageWebModel(article.url)
                    article is ArticleNative -> {
                        // A native article whose contents are not loaded yet becomes a loading
                        // page. A later setArticles with loaded contents replaces it with a native
                        // page through the merge below.
                        if (article.contents == null) {
                            ArticlesPageLoadingModel()
                        } else {
                            ArticlesPageNativeModel(article.contents?.let { contents ->
                                val models = buildArticleModels(contents).toMutableList()
                                val forceLayout =
                                    readerSession.readerSettings.articleForceLayout ?: article.forceLayout
                                val faceCropEnabled =
                                    readerSession.readerSettings.isFaceCropEnabled
                                val articleTextSelectable =
                                    readerSession.readerSettings.isArticleTextSelectable
                                val image =
                                    article.images[ArticleImageType.DEFAULT]
                                val imageContent = image?.content
                                // The header model is built with NO_IMAGE_HEADER. The branches
                                // below overwrite headerModel.type, which is the value that
                                // counts.
                                var headerBlockType = ArticleBlockType.NO_IMAGE_HEADER

                                val headerModel = ArticleNativeHeaderModel(
                                    headerBlockType,
                                    faceCropEnabled,
                                    articleTextSelectable,
                                    article.rubric,
                                    article.title,
                                    article.subtitle,
                                    article.surTitle,
                                    article.author,
                                    article.readingTime,
                                    imageContent
                                )
                                // Built even when no branch uses it. Only full-height and
                                // half-height headers insert a caption model.
                                val caption = CaptionFormatter.format(imageContent)

                                // Determine block type
                                val forcedBlockType =
                                    when (forceLayout) {
                                        IArticle.Layout.NO_IMAGE -> {
                                            ArticleBlockType.NO_IMAGE_HEADER
                                        }

                                        IArticle.Layout.HALF_HEIGHT -> {
                                            ArticleBlockType.HALF_HEIGHT_HEADER
                                        }

                                        IArticle.Layout.FULL_HEIGHT -> {
                                            ArticleBlockType.FULL_HEIGHT_HEADER
                                        }

                                        IArticle.Layout.HALF_WIDTH -> {
                                            ArticleBlockType.HALF_WIDTH_HEADER
                                        }

                                        else -> null
                                    }

                                // A forced layout applies only when the article has a default
                                // image. Without an image the automatic branch runs and settles on
                                // NO_IMAGE_HEADER.
                                if ((forcedBlockType != null) && (imageContent != null)) {
                                    when (forcedBlockType) {
                                        ArticleBlockType.FULL_HEIGHT_HEADER -> {
                                            headerModel.type = ArticleBlockType.FULL_HEIGHT_HEADER
                                            models.add(
                                                0,
                                                ArticleNativeTextModel(
                                                    caption,
                                                    articleTextSelectable,
                                                    ArticleBlockType.CAPTION
                                                )
                                            )
                                        }

                                        ArticleBlockType.HALF_HEIGHT_HEADER -> {
                                            headerModel.type = ArticleBlockType.HALF_HEIGHT_HEADER
                                            models.add(
                                                0,
                                                ArticleNativeTextModel(
                                                    caption,
                                                    articleTextSelectable,
                                                    ArticleBlockType.CAPTION
                                                )
                                            )
                                        }

                                        // A half-width header adds neither a caption nor a
                                        // separate image model.
                                        ArticleBlockType.HALF_WIDTH_HEADER -> {
                                            headerModel.type = ArticleBlockType.HALF_WIDTH_HEADER
                                        }

                                        else -> {
                                            headerModel.type = ArticleBlockType.NO_IMAGE_HEADER
                                            models.add(
                                                0,
                                                ArticleNativeImageModel(
                                                    imageContent,
                                                    faceCropEnabled,
                                                    articleTextSelectable
                                                )
                                            )
                                        }
                                    }
                                    models.add(0, headerModel)
                                } else {
                                    if (imageContent != null) {
                                        // A missing word count counts as 0, so such an article
                                        // never gets an image header and falls through to
                                        // NO_IMAGE_HEADER with the image as a separate model.
                                        if ((article.wordCount ?: 0) >= MINIMUM_WORD_COUNT) {
                                            if (landscape) {
                                                // In landscape only large screens get an image
                                                // header. On a smaller landscape screen the header
                                                // keeps its initial NO_IMAGE_HEADER type.
                                                if (largeScreen) {
                                                    // Example: on a large landscape screen a 1600x900
                                                    // image of an 800-word article is wider than tall
                                                    // and at least 1100 wide, so it gets a full-height
                                                    // header with a caption. A 900x1200 image is taller
                                                    // than wide and at least 1100 tall, so it gets a
                                                    // half-width header with no caption.
                                                    if ((imageContent.width > imageContent.height) &&
                                                        (imageContent.width >= FULL_WIDTH_LANDSCAPE_TABLET)
                                                    ) {
                                                        headerBlockType =
                                                            ArticleBlockType.FULL_HEIGHT_HEADER
                                                        headerModel.type = headerBlockType
                                                        models.add(
                                                            0,
                                                            ArticleNativeTextModel(
                                                                caption,
                                                                articleTextSelectable,
                                                                ArticleBlockType.CAPTION
                                                            )
                                                        )
                                                    } else if ((imageContent.height > imageContent.width) &&
                                                        (imageContent.height >= FULL_HEIGHT_LANDSCAPE_PORTRAIT)
                                                    ) {
                                                        headerBlockType =
                                                            ArticleBlockType.HALF_WIDTH_HEADER
                                                        headerModel.type = headerBlockType
                                                    }
                                                }
                                            } else {
                                                // Portrait with a tall image. A 600x900 image gets a
                                                // full-height header on a small screen, because 900
                                                // >= 800. On a large screen it needs a height of at
                                                // least 1100.
                                                if (imageContent.height > imageContent.width) {
                                                    if (largeScreen && imageContent.height >= FULL_HEIGHT_PORTRAIT_LANDSCAPE_TABLET ||
                                                        !largeScreen && imageContent.height >= FULL_HEIGHT_PORTRAIT_LANDSCAPE
                                                    ) {
                                                        headerBlockType =
                                                            ArticleBlockType.FULL_HEIGHT_HEADER
                                                        headerModel.type = headerBlockType
                                                        models.add(
                                                            0,
                                                            ArticleNativeTextModel(
                                                                caption,
                                                                articleTextSelectable,
                                                                ArticleBlockType.CAPTION
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    // Portrait with an image at least as wide as tall.
                                                    // On a large screen, heights 600 to 1100 inclusive
                                                    // give a half-height header; a 1200x800 image
                                                    // qualifies.
                                                    if (imageContent.height in HALF_HEIGHT_PORTRAIT_LANDSCAPE_TABLET..FULL_HEIGHT_PORTRAIT_LANDSCAPE_TABLET &&
                                                        largeScreen
                                                    ) {
                                                        headerBlockType =
                                                            ArticleBlockType.HALF_HEIGHT_HEADER
                                                        headerModel.type = headerBlockType
                                                        models.add(
                                                            0,
                                                            ArticleNativeTextModel(
                                                                caption,
                                                                articleTextSelectable,
                                                                ArticleBlockType.CAPTION
                                                            )
                                                        )
                                                    } else if ((imageContent.height in HALF_HEIGHT_PHABLET_PORTRAIT..FULL_HEIGHT_PORTRAIT_LANDSCAPE) &&
                                                        (imageContent.width in TWO_THIRD_WIDTH_PHABLET_PORTRAIT until LEFT_SPACE_WIDTH_PORTRAIT) && !largeScreen
                                                    ) {
                                                        headerBlockType =
                                                            ArticleBlockType.HALF_HEIGHT_HEADER
                                                        headerModel.type = headerBlockType
                                                        models.add(
                                                            0,
                                                            ArticleNativeTextModel(
                                                                caption,
                                                                articleTextSelectable,
                                                                ArticleBlockType.CAPTION
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            headerModel.type = ArticleBlockType.NO_IMAGE_HEADER
                                        }
                                    } else {
                                        headerModel.type = ArticleBlockType.NO_IMAGE_HEADER
                                    }
                                    // Every automatic path that left the header without an image
                                    // still shows the image, as a separate model under the header.
                                    if (headerModel.type == ArticleBlockType.NO_IMAGE_HEADER &&
                                        imageContent != null
                                    ) {
                                        models.add(
                                            0,
                                            ArticleNativeImageModel(
                                                imageContent,
                                                faceCropEnabled,
                                                articleTextSelectable
                                            )
                                        )
                                    }
                                    models.add(0, headerModel)
                                }
                                // The teaser goes after the body. It is added only when this
                                // article is found in articles and is not the last one. The teaser
                                // describes the following entry in the list, even when that entry
                                // is an advertisement.
                                if (showsNextArticle()) {
                                    val faceCropEnabledNext =
                                        readerSession.readerSettings.isFaceCropEnabled
                                    val currentArticleIndex = articles.indexOfFirst {
                                        article.id == it.id
                                    }.takeIf {
                                        it >= 0 && it < articles.size - 1
                                    }
                                    if (currentArticleIndex != null) {
                                        val nextArticle = articles[currentArticleIndex + 1]
                                        val imageNext =
                                            nextArticle.images[ArticleImageType.DEFAULT]
                                        val imageContentNext = imageNext?.content
                                        models.add(
                                            NextArticleModel(
                                                imageContentNext,
                                                faceCropEnabledNext,
                                                nextArticle.readingTime,
                                                nextArticle.title,
                                                nextArticle.isAdvertisement
                                            )
                                        )
                                    }
                                }

                                // Every native page ends with a space model after the body and the
                                // optional teaser.
                                models.add(ArticleNativeSpaceModel())
                                models
                            } ?: emptyList())
                        }
                    }

                    else -> null
                }?.apply {
                    // Each page gets the current text size, line spacing and display mode. A
                    // display mode that was never set is passed as AUTO.
                    setTextSizeMultiplier(textSizeLiveData.getValue())
                    setLineSpacingMultiplier(lineSpacingLiveData.getValue())
                    setDisplayMode(displayModeLiveData.getValue() ?: DisplayMode.AUTO)
                }
            }

            if (articleModel != null) {
                currentModels.add(articleModel)
            }
        }

        // Merges into a copy of the current list rather than the live one, so observers get a new
        // list object with setValue.
        val updatedModels = ArrayList(modelsLiveData.getValue() ?: ArrayList())
        currentModels.forEachIndexed { index, articleModel ->
            when {
                // Equal models keep the existing instance; only differing entries are replaced and
                // new ones appended. Entries beyond currentModels' size are removed after this
                // step, which itself never shrinks the list.
                updatedModels.size > index && updatedModels[index] != articleModel -> {
                    updatedModels[index] = articleModel
                }

                updatedModels.size == index -> {
                    updatedModels.add(articleModel)
                }

                else -> {}
            }
        }
        // Trims entries the new list no longer covers. With 5 old pages and 3 new ones, indexes 3
        // and 4 are removed. With 2 old and 4 new, nothing is removed, because indexes 2 and 3
        // were appended above.
        updatedModels.subList(currentModels.size, updatedModels.size).clear()

        modelsLiveData.setValue(updatedModels)
    }


    /**
     * Records which article is open, for use by onCleared and notifyArticleOpened, and refreshes
     * the bookmark, audio and toolbar state for it. A null article shows as not bookmarked.
     */
    fun updateArticleState(
        iArticle: IArticle?,
    ) {
        bookmarkedLiveData.setValue(iArticle?.isBookmarked == true)
        openedArticle = iArticle
        // postValue delivers its value later, on the main thread. Observers can therefore see the
        // new bookmark and toolbar state before hasAudioLiveData changes. A null article posts
        // null.
        hasAudioLiveData.postValue(iArticle?.hasAudio)
        // Runs after openedArticle is assigned, so an implementation of createAudioState that
        // reads it sees the new article.
        audioStateLiveData.setValue(createAudioState())
    }

    /**
     * Writes all three settings in one batch with apply, which commits asynchronously. Empty
     * LiveData falls back to AUTO, 1.5 and 1.0, the same defaults the init block reads with.
     */
    fun saveDisplaySettings() {
        preferences.edit()
            .putString(
                SharedPrefKeys.DISPLAY_CONFIG.key, (displayModeLiveData.getValue() ?: DisplayMode.AUTO)
                    .toString()
            )
            .putFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, (lineSpacingLiveData.getValue() ?: 1.5).toFloat())
            .putFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, (textSizeLiveData.getValue() ?: 1.0).toFloat())
            .apply()
    }

    /**
     * Final, so the close callback and the reset of the provider cannot be skipped by a subclass.
     * The last opened article, if any, is reported closed before the provider set in init is
     * cleared.
     */
    public final override fun onCleared() {
        super.onCleared()
        openedArticle?.let {
            readerSession.readerListener?.onArticlesClosed(it)
        }
        OrTextView.defaultManager = null
    }

    /**
     * Reports the opened article, or the first article when none has been opened yet, and
     * publishes its first page. An empty list with no opened article does nothing.
     */
    fun notifyArticleOpened() {
        val article = openedArticle ?: articles.getOrNull(unsetIndex + 1)
        article?.let {
            readerSession.readerListener?.onArticlesOpened(it)
            firstPageLiveData.setValue(it.firstPage)
        }
    }
}
