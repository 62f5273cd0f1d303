/*
 * Pushes values from the summary screen's observed streams into a SummaryFragment's adapters and
 * views. The type chosen at construction decides how invoke reads its argument: 0 an article list,
 * 1 a product event, 2 a rubrics event, any other value a search event. The fragment's
 * summaryViewModel and binding are read through safe calls on each invocation, so when one is
 * null, items are dropped or view updates skipped instead of failing. Article lists go to the
 * fragment's articles adapter, and each item gets ArticleAction callbacks that capture the
 * fragment and its article.
 */
package app.reader3

import android.view.View
import app.search.ArticleItem
import app.search.RubricItem
import app.search.SearchResultCounterItem
import app.summary.ArticleImageCallback
import app.summary.ArticleImageSize
import app.summary.ArticlesCallback
import app.summary.GenericErrorState
import app.summary.LoadingState
import app.summary.NetworkErrorState
import app.summary.NoResultsState
import app.summary.ProductEvent
import app.summary.ProductLoaded
import app.summary.ResultsState
import app.summary.RubricsEvent
import app.summary.RubricsIdle
import app.summary.RubricsLoaded
import app.summary.RubricsLoading
import app.summary.SearchEvent
import app.summary.SearchLoading
import app.summary.SearchRetry
import app.summary.adapter.ArticleItemType
import app.summary.search.EmptyState
import app.summary.search.ErrorState
import app.summary.search.SearchResultEmpty
import app.toolbar.ToolbarModel
import com.google.android.gms.internal.mlkit_vision_face_bundled.gd_2
import com.ldf.elle.view.R
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.IArticle
import kotlin.jvm.internal.Lambda

// One observer class for several summary streams; type selects which one is handled
@Suppress("UNCHECKED_CAST")
class SummaryStateObserver(
    val fragment: SummaryFragment,
    val type: Int
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * Returns Unit for every type, and an argument of the wrong kind for the type throws a
     * ClassCastException at the cast.
     */
    override fun invoke(data: Any?): Any {
        when (type) {
            0 -> {
                // The cast lets null through, but the !! then throws, so this stream must not emit
                // null.
                val articles = (data as ArrayList<IArticle?>?)!!

                // An empty list is ignored entirely, so the adapter keeps its previous contents
                // rather than being cleared.
                articles.takeUnless { it.isEmpty() }?.let {
                    // Null articles, and every article when the view model is null, are dropped by
                    // mapNotNull.
                    val items = it.mapNotNull { article ->
                        val viewModel = fragment.summaryViewModel
                        if (article != null && viewModel != null) {
                            viewModel.toArticleItem(article).apply {
                                // Dismiss and click get distinct ArticleAction codes: 0 and 1
                                // here, 2 and 3 when search is cleared, 4 and 5 for search
                                // results.
                                onDismiss = ArticleAction(fragment, article, 0)
                                onClick = ArticleAction(fragment, article, 1)
                            }
                        } else {
                            null
                        }
                    }
                    // Every list this class submits passes a ResetPositionCallback with code 0.
                    fragment.articlesAdapter.value.submitList(items, ResetPositionCallback(fragment, 0))
                }
            }

            1 -> {
                // Only ProductLoaded is acted on; any other product event, or null, changes
                // nothing.
                val event = data as ProductEvent?
                if (event is ProductLoaded) {
                    // The product is stored first because the toolbar model reads its subtitle
                    // back from fragment.product.
                    fragment.product = event.product

                    fragment.binding?.apply {
                        // Styling needs both reader settings and the view model; without them it
                        // is skipped, and the article fetch below still runs whenever the view
                        // model exists.
                        val readerSettings = fragment.getReaderSession().value?.readerSettings
                        val viewModel = fragment.summaryViewModel
                        if (readerSettings != null && viewModel != null) {
                            val mode = viewModel.displayMode
                            val model = ToolbarModel(
                                fragment.getString(R.string.or_summary),
                                fragment.product.subtitle,
                                null,
                                readerSettings.logo,
                                readerSettings.logoLight,
                                readerSettings.logoDark
                            )

                            gd_2.a(toolbar, model, mode)
                            // The default margin comes from the toolbar's own resources and is
                            // applied left and right, with top and bottom padding set to 0.
                            val margin = toolbar.root.context.resources.getDimensionPixelOffset(R.dimen.default_margin)
                            toolbar.closeButton.setPadding(margin, 0, margin, 0)
                            gd_2.b(toolbar, model, mode, fragment.requireActivity())

                            background.setBackgroundColor(
                                when (mode) {
                                    // DARK and LIGHT have their own background colours; any other
                                    // mode uses the plain summary background.
                                    DisplayMode.DARK -> fragment.requireContext().getColor(R.color.or_summary_background_dark)
                                    DisplayMode.LIGHT -> fragment.requireContext().getColor(R.color.or_summary_background_light)
                                    else -> fragment.requireContext().getColor(R.color.or_summary_background)
                                }
                            )
                        }
                    }

                    // Each loaded product triggers a fetch of all its articles, with
                    // ArticlesCallback codes 0 and 1 passed as the repository's two callbacks.
                    fragment.summaryViewModel?.let { viewModel ->
                        viewModel.session.productRepository.getAllArticles(
                            ArticlesCallback(viewModel, 0),
                            ArticlesCallback(viewModel, 1)
                        )
                    }
                }
            }

            2 -> {
                // A null event matches none of the branches and is ignored.
                when (val event = data as RubricsEvent?) {
                    is RubricsLoaded -> {
                        fragment.binding?.apply {
                            // Layout suppression is lifted on both recyclers before the new
                            // rubrics and the first selection are applied.
                            rubricsRecycler.suppressLayout(false)
                            articlesRecycler.suppressLayout(false)

                            // Items are built with their list index, so tapping the rubric at
                            // position 2 calls selectRubric(2); with no view model every entry is
                            // null, but the list is still submitted.
                            fragment.rubricsAdapter.value.submitList(event.rubrics.mapIndexed { index, rubric ->
                                fragment.summaryViewModel?.let { viewModel ->
                                    RubricItem(rubric).apply {
                                        setDisplayMode(viewModel.displayMode)
                                        onClick = RubricSelectAction(fragment, index)
                                    }
                                }
                            })

                            // Every load selects the first rubric, even if another one was
                            // selected before.
                            fragment.selectRubric(0)
                        }
                    }

                    is RubricsLoading -> {
                        // populateAdapters receives true while rubrics load and false once they
                        // are idle.
                        fragment.populateAdapters(true)
                    }

                    RubricsIdle -> {
                        fragment.populateAdapters(false)
                    }
                }
            }

            else -> {
                // A null search event means no search is active and restores the normal list;
                // every other state puts the search view in front.
                val state = data as SearchEvent?
                val adapter = fragment.articlesAdapter
                val binding = fragment.binding
                binding?.apply {
                    // recycler is the rubrics recycler; the results branch below changes its
                    // animator and visibility.
                    val recycler = rubricsRecycler
                    val stateView = searchEmptyView

                    when (state) {
                        null -> {
                            // Clearing search hides the search view, empties the state view and
                            // shows both recyclers again.
                            toolbar.searchView.visibility = View.GONE
                            stateView.setState(null)

                            fragment.binding?.apply {
                                articlesRecycler.visibility = View.VISIBLE
                                rubricsRecycler.visibility = View.VISIBLE
                                // Restores the shared animator that the ResultsState branch sets
                                // to null.
                                rubricsRecycler.itemAnimator = fragment.articlesItemAnimator.value
                            }

                            fragment.binding?.apply {
                                // Items are rebuilt from filteredArticles with nulls removed; if
                                // the view model or its value is missing, an empty list is
                                // submitted.
                                val items = fragment.summaryViewModel?.filteredArticles?.value?.filterNotNull()?.mapNotNull { article ->
                                    fragment.summaryViewModel?.toArticleItem(article)?.apply {
                                        onDismiss = ArticleAction(fragment, article, 2)
                                        onClick = ArticleAction(fragment, article, 3)
                                    }
                                }

                                // resetPosition is cleared and the stored articles position set
                                // back to 0 before submitting, as for search results.
                                fragment.resetPosition = false
                                fragment.currentArticlesPosition = 0
                                articlesRecycler.visibility = View.VISIBLE
                                rubricsRecycler.visibility = View.VISIBLE

                                adapter.value.submitList(
                                    items ?: emptyList(),
                                    ResetPositionCallback(fragment, 0)
                                )
                            }
                        }

                        is SearchLoading -> {
                            // Most non-result states hide the articles, show the search view and
                            // only change what the state view displays.
                            fragment.hideArticles()
                            fragment.showSearchView()
                            // This LOADING value belongs to the search ResultsState enum, not the
                            // ResultsState event class matched further down.
                            stateView.setState(app.summary.search.ResultsState.LOADING)
                        }

                        is LoadingState -> {
                            fragment.hideArticles()
                            fragment.showSearchView()

                            // Unlike SearchLoading, LoadingState blanks the state view, hides both
                            // recyclers and empties the articles adapter.
                            stateView.setState(null)

                            fragment.binding?.apply {
                                articlesRecycler.visibility = View.GONE
                                rubricsRecycler.visibility = View.GONE

                                adapter.value.submitList(emptyList(), ResetPositionCallback(fragment, 0))
                            }
                        }

                        is GenericErrorState -> {
                            fragment.hideArticles()
                            fragment.showSearchView()
                            // Generic and network errors map to EmptyState values, while
                            // SearchRetry maps to ErrorState.RETRY.
                            stateView.setState(EmptyState.GENERIC_ERROR)
                        }

                        is SearchRetry -> {
                            fragment.hideArticles()
                            fragment.showSearchView()
                            stateView.setState(ErrorState.RETRY)
                        }

                        is NetworkErrorState -> {
                            fragment.hideArticles()
                            fragment.showSearchView()
                            stateView.setState(EmptyState.NETWORK_ERROR)
                        }

                        is NoResultsState -> {
                            fragment.hideArticles()
                            fragment.showSearchView()

                            // The no-results view carries the query taken from the event.
                            stateView.setState(
                                SearchResultEmpty(
                                    state.query
                                )
                            )
                        }

                        is ResultsState -> {
                            // For results, the articles recycler is shown and the rubrics
                            // recycler is shown with its item animator removed.
                            articlesRecycler.visibility = View.VISIBLE
                            recycler.itemAnimator = null
                            recycler.visibility = View.VISIBLE

                            fragment.showSearchView()
                            stateView.setState(null)

                            // Results are read from the view model's current searchStateLive
                            // value, not from the event passed in; if that value is not a
                            // ResultsState, nothing is submitted.
                            val counter = fragment.summaryViewModel?.searchStateLive?.value as? ResultsState
                            if (counter != null) {
                                // The counter item holds the hit count, e.g. 12 hits give
                                // SearchResultCounterItem(12) at the top of the list; without a
                                // view model the counter is left out.
                                val counterItem = if (fragment.summaryViewModel != null) {
                                    ArticleItemType.ARTICLE_LOADING
                                    SearchResultCounterItem(counter.items.size)
                                } else {
                                    null
                                }

                                // Each search article is matched to its hit by comparing the hit
                                // article's mid with the article id, and the first match wins.
                                val filtered = fragment.summaryViewModel?.getSearchArticles()?.mapNotNull { original ->
                                    val response = counter.items.firstOrNull { it.article.mid == original.id }

                                    fragment.summaryViewModel?.let { viewModel ->
                                        val title = response?.article?.title?.takeUnless { it.isEmpty() } ?: original.title
                                        val highlights = response?.highlights ?: emptyList()
                                        // Big-image articles get the big-image item type; all
                                        // others get the standard article type.
                                        val itemType = if (original.isBigImage) {
                                            ArticleItemType.ARTICLE_BIG_IMAGE
                                        } else {
                                            ArticleItemType.ARTICLE
                                        }
                                        // The big image is only used for big-image articles, else fall back to the small one
                                        val image = original.images[ArticleImageType.SUMMARY_BIG]?.takeIf { original.isBigImage }
                                            ?: original.images[ArticleImageType.SUMMARY_SMALL]
                                            ?: original.images[ArticleImageType.DEFAULT]

                                        // With no image found, the item gets no image callback;
                                        // otherwise an ArticleImageCallback with code 1 is
                                        // attached for that image.
                                        ArticleItem(
                                            itemType,
                                            title,
                                            if (highlights.isNotEmpty()) highlights.first() else original.preview,
                                            original.rubric,
                                            original.readingTime,
                                            original.isBookmarked,
                                            viewModel.session.readerSettings.isFaceCropEnabled,
                                            ArticleImageSize.DEFAULT,
                                            image?.let { ArticleImageCallback(viewModel, it, 1) }
                                        ).apply {
                                            setDisplayMode(viewModel.displayMode)
                                            onDismiss = ArticleAction(fragment, original, 4)
                                            onClick = ArticleAction(fragment, original, 5)
                                        }
                                    }
                                }

                                // Position state is reset here just as when search is cleared.
                                fragment.resetPosition = false
                                fragment.currentArticlesPosition = 0

                                // The list is the optional counter followed by the mapped
                                // articles, e.g. a counter plus 3 articles gives 4 items; a null
                                // from getSearchArticles leaves only the counter.
                                adapter.value.submitList(
                                    (if (counterItem != null) listOf(counterItem) else emptyList()) +
                                        (filtered ?: emptyList()),
                                    ResetPositionCallback(fragment, 0)
                                )
                            }
                        }
                    }
                }
            }
        }

        // Unit satisfies the (Any?) -> Any signature for every type.
        return Unit
    }
}
