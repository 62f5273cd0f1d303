/*
 * Observer that drives two screens, selected by _type. Type 0 casts the fragment to
 * BaseArticleListFragment and each value to FetchResult. Any other type casts them to
 * SearchFragment and NewsState, so a mismatch throws ClassCastException. Each branch maps success,
 * error and loading states onto progress, list and message views. The article branch starts a new
 * fetchArticles call after every success, and the search branch treats
 * endlessRecyclerOnScrollListener.currentPage 0 as a fresh search when deciding whether to reset
 * the list and its header views.
 */
package app.feed

import androidx.lifecycle.Observer
import ads.AnalyticsTracker
import app.base.BaseFragment
import app.network.NetworkManager
import app.search2.ArticleListLoading
import app.search2.BaseViewModel
import app.search2.NewsState
import app.search2.SearchErrorState
import app.search2.SearchFragment
import app.search2.SearchResultsState
import app.util.Logger2
import app.util.hide
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.network.model.Article
import kotlinx.coroutines.launch

class FragmentResultObserver(val _fragment: BaseFragment, val _type: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (_type) {
            0 ->{
                val _fragment = _fragment as BaseArticleListFragment<*>
                val _fetchResult = value as FetchResult
                val TAG = "--BaseArticleListFragment--"
                when(_fetchResult){
                    is FetchSuccess -> {
                        // Context 0 checks internet access in the background and, if it is online,
                        // loads again with context 0.
                        _fragment.resumeScope.launch {
                            fetchArticles(_fragment, 0)
                        }
                        _fragment.swipeRefresh?.isRefreshing = false
                        _fragment.progressBar?.hide()
                        _fragment.decorationLazy.value?.isLoading = false
                        //if the list remains empty and there is no network, show expired content
                        if (_fragment.adapter?.items?.size == 0 && !NetworkManager.hasNetworkConnection()) {
                            _fragment.showContentExpired()
                        }
                        _fragment.showArticles(_fetchResult.articles, _fetchResult.first, _fetchResult.update)
                    }
                    is FetchError -> {
                        Logger2.log(TAG, _fragment,"ERR0R => ${_fetchResult.message}")
                        _fragment.swipeRefresh?.isRefreshing = false
                        _fragment.progressBar?.hide()
                        // only show the no network view while the list is empty
                        if (_fragment.recyclerView?.adapter == null || _fragment.recyclerView?.adapter?.itemCount == 0) {
                            _fragment.showNoNetwork = true
                            _fragment.noNetworkLayout?.show()
                        }
                    }
                    is FetchLoading -> {
                        Logger2.log(TAG, _fragment, "loading more articles...")
                        // When items are already listed, a loading state changes nothing on
                        // screen.
                        if(_fragment.recyclerView?.adapter?.itemCount==0)
                            _fragment.progressBar?.show()

                    }
                }
            }
            else ->{
                val _fragmet = _fragment as SearchFragment
                val _newsState = value as NewsState
                val _logTag = "--NewsFragment--"
                when(_newsState) {
                    is SearchResultsState -> {
                        AnalyticsTracker.sendScreenView(
                            "Recherche", "Recherche", mapOf(
                            2 to "Recherche",
                            3 to "Recherche",
                            4 to "R\u00e9sultats de la recherche") )
                        _fragmet.binding.progress.hide()
                        // pageCount feeds the count label: 0 shows no_result, while 3 shows the
                        // numberOfResult plural for 3.
                        val resultCount = _fragmet.viewModel.pageCount
                        _fragmet.binding.resultCount.text = if (resultCount == 0) _fragmet.getString(R.string.no_result) else
                            _fragmet.resources.getQuantityString(R.plurals.numberOfResult, resultCount, resultCount)
                        _fragmet.binding.resultCount.show()
                        _fragmet.binding.secondSeparator.show()
                        _fragmet.suggestionsSection.clear()

                        val items = _newsState.items
                        //do we have to clear section of the list?
                        _fragmet.resultsSection.apply {
                            // Page 0 means a new search, so earlier results are cleared. Later
                            // pages are appended.
                            if(_fragmet.endlessRecyclerOnScrollListener.currentPage==0) clear()
                            if (items != null) {
                                // Each item is cast to Article. When items is null, the section
                                // and the adapter are left as they were.
                                add(items.map { ArticleListItem(it as Article, HtmlResult.SMALL, _fragmet.rubric) })
                                _fragmet.adapter.notifyAdapterDataSetChanged()
                            }
                        }

                        _fragmet.binding.recyclerView.show()
                    }
                    is SearchErrorState -> {
                        Logger2.log(_logTag, _fragmet, "ERR0R => ${_newsState.message}")
                        // Errors on later pages are only logged, and the current results stay on
                        // screen.
                        if(_fragmet.endlessRecyclerOnScrollListener.currentPage==0){
                            _fragmet.binding.recyclerView.hide()
                            _fragmet.binding.progress.hide()
                            _fragmet.binding.resultCount.text = _fragmet.getString(R.string.no_result)
                            _fragmet.binding.resultCount.show()
                            _fragmet.binding.secondSeparator.show()
                        }
                    }
                    is ArticleListLoading -> {
                        Logger2.log(_logTag, _fragmet, "loading more news...")
                        // Later pages load without hiding the list or showing the full-screen
                        // progress bar.
                        if(_fragmet.endlessRecyclerOnScrollListener.currentPage==0){
                            _fragmet.binding.recyclerView.hide()
                            _fragmet.binding.resultCount.hide()
                            _fragmet.binding.secondSeparator.hide()
                            _fragmet.binding.progress.show()
                        }
                    }
                }
            }
        }

    }
}
