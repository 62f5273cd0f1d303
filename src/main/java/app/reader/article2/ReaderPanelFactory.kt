/*
 * Acts as a no-argument function whose result depends on the mode. Modes 0 to 2 build a list
 * adapter: the page-zoom adapter, the ZalnoLixAdapter, or the articles adapter. They return null
 * when the repository, view model, session or settings are missing. Modes 3 to 5 and any other
 * value only cause side effects and return Unit. These are starting a product load, reporting that
 * the current page resumed or paused, or finishing the activity. Callers must therefore cast the
 * Any? result to the type that their mode produces.
 */
package app.reader.article2

import feature.summary.MiniSummaryAdapter as ArticlesAdapter
import app.reader.article.ArticleBoxActionHandler
import app.zalnolix.ZalnoLixAdapter
import app.zalnolix.PageZoomAdapter

class ReaderPanelFactory(
    private val fragment: ReaderFragment,
    private val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            // Unlike modes 1 and 2, this branch needs only the repository, not the view model or
            // settings.
            0 -> {
                val assetsRepository = fragment.assetsRepository
                when (assetsRepository != null) {
                    true ->
                        PageZoomAdapter(
                            assetsRepository,
                            fragment.coverBitmap,
                            fragment::onPagesViewClicked,
                            ArticleBoxActionHandler(1, fragment, ReaderFragment::class.java, "onEnrichmentClicked", "onEnrichmentClicked(Lcom/evdarix/onereader/data/product/Box;)V", 0, 1),
                            ArticleBoxActionHandler(1, fragment, ReaderFragment::class.java, "onZoomChanged", "onZoomChanged(F)V", 0, 2),
                            ReaderErrorHandler(fragment),
                        )
                    false -> null
                }
            }
            // Whether pages are paired comes from the reader settings, so there is no adapter
            // until the session settings exist.
            1 -> {
                (
                    fragment.viewModel
                        ?.session
                        ?.readerSettings
                        ?.let { settings ->
                            fragment.assetsRepository?.let { assetsRepository ->
                                ZalnoLixAdapter(
                                    settings.enabledDoublePage,
                                    assetsRepository,
                                    ReaderErrorHandler(fragment),
                                )
                            }
                        }
                    )
            }
            // Article taps are routed to fragment.openArticle, and face cropping follows the
            // reader settings.
            2 -> {
                (
                    fragment.viewModel
                        ?.session
                        ?.readerSettings
                        ?.let { settings ->
                            fragment.assetsRepository?.let { assetsRepository ->
                                ArticlesAdapter(
                                    assetsRepository,
                                    settings.isFaceCropEnabled,
                                    fragment::openArticle,
                                )
                            }
                        }
                    )
            }
            3 -> {
                // The loading indicator is shown before the load call, so it is visible even if
                // loading finishes quickly.
                fragment.showLoading()
                fragment.viewModel?.loadProduct()
                Unit
            }
            // Modes 4 and 5 send the same current page number, one as resumed and the other as
            // paused. Nothing is sent when the view model or the session listener is absent.
            4 -> {
                fragment.viewModel?.let { vm ->
                    val page = vm.currentPageNumber
                    fragment.getReaderSession()?.readerListener?.onIssuePageResumed(page)
                }
                Unit
            }
            5 -> {
                fragment.viewModel?.let { vm ->
                    val page = vm.currentPageNumber
                    fragment.getReaderSession()?.readerListener?.onIssuePagePaused(page)
                }
                Unit
            }
            else -> {
                // Every mode above 5, and any negative mode, closes the whole activity.
                fragment.activity?.finish()
                Unit
            }
        }
    }
}
