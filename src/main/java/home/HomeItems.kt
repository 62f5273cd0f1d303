/*
 * Declares the messages the home load sends and the cell models of the home list. These are a
 * loading marker, the content wrapper, an error, and one class per cell kind: articles, the native
 * ad, ad blocks, section titles, selections and subscription. They are plain holders with no
 * logic. HomeContent carries its items as List<Any>, so consumers tell the entries apart by their
 * type.
 */
package home

import app.feed.AdBlockType
import com.ldf.elle.view.network.model.Article
import com.ldf.elle.view.network.remoteconfig.model.Rubric

/*
 * What the home load (a1_2 kind 4, handleHome) sends and the entries of the home list it builds;
 * ArticleViewModel turns the entries into VerticalItemView cells (homeCell).
 */

/** Sent first, when the home load starts. */
object HomeLoading

/** The built home list; more is true while more pages may follow, update replaces the list. */
class HomeContent(val items: List<Any>, val more: Boolean, val update: Boolean)

/**
 * Carries the failure message of the home load.
 */
class HomeError(val message: String)

/** A large article cell. */
class HomeArticleItem(val article: Article, val isHighlighted: Boolean = false, val isSticky: Boolean = false)

/** A small article cell; pinned shows the article's rubric. */
class HomeSmallArticleItem(val article: Article, val pinned: Boolean = false)

/** The native ad after the first articles, on the home rubric's ad unit. */
class HomeBannerItem(val rubric: Rubric?)

/** The home's ad blocks are the feed's ones. */
typealias HomeBlock = AdBlockType

/**
 * An ad block of the given type, together with the rubric it belongs to, which may be null.
 */
class HomeBlockItem(val block: HomeBlock, val rubric: Rubric?)

/**
 * A section title; rubric, when set, backs its "see more" button. handleHome passes a third
 * argument (6, 10 or 14) that reads as the default-argument mask of the compiled call: the title's
 * display options it chose did not survive, so [defaults] is kept but not read.
 */
class HomeTitleItem(val title: String, val rubric: Rubric?, val defaults: Int = 0)

/** A horizontal row of articles; type tells which selection it shows. */
class HomeSelectionItem(val articles: List<Article>, val type: app.feed.HomeSelectionType)

/** The subscription block, for non-subscribers. */
object HomeSubscribeItem
