/*
 * Adapts a list of navigable pages to RecyclerView holders by page kind: native articles, web
 * pages, loading pages and adverts. Each page's type is cast to PageType, and its ordinal is the
 * view type, which onCreateViewHolder maps back through pageTypes. Attach and detach events are
 * forwarded to the holder, while recycling leaves it untouched. The caller supplies the diff
 * callback.
 */
package app.article.model

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.article.binding.ArticleFragmentBinding
import app.article.holder.AdvertisementHolder
import app.article.holder.ArticleWebViewHolder
import app.article.holder.WebPageInsets
import app.article.holder.ArticlesPageViewHolder
import app.util.setWindowInsetsListener
import app.view.AttachStateListener
import app.article.model.NavigableViewBase as NavigableView
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.base.view.OrWebView
import com.evdarix.onereader.utils.inflate

class ArticlePageAdapter(diffCallback: DiffUtil.ItemCallback<NavigableView>) :
    ListAdapter<NavigableView, NavigableViewHolder>(diffCallback) {

    /**
     * A page whose type is not a PageType throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int = (getItem(position).type as PageType).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigableViewHolder =
        when (pageTypes[viewType]) {
            PageType.NATIVE -> {
                ArticlesPageViewHolder(
                    parent.inflate(
                        R.layout.or_articles_page_native_holder))
            }

            // The layout root must itself be an OrWebView, because the inflated view is cast
            // directly. The binding is set on the holder before the insets listener is installed
            // and before insets are requested.
            PageType.WEB -> {
                val view = parent.inflate(
                    R.layout.or_articles_page_webview_holder)
                val holder = ArticleWebViewHolder(view, 1)
                val webView = view as OrWebView
                holder.binding = ArticleFragmentBinding(webView, webView, 9)
                webView.setWindowInsetsListener(WebPageInsets(holder)::invoke)
                // Insets are requested right away only when the view is already attached.
                if (webView.isAttachedToWindow) {
                    webView.requestApplyInsets()
                } else {
                    webView.addOnAttachStateChangeListener(AttachStateListener(5, null))
                }
                holder
            }

            // Loading pages reuse ArticleWebViewHolder with 0 and get no binding.
            PageType.LOADING -> {
                ArticleWebViewHolder(
                    parent.inflate(
                        R.layout.or_articles_page_loading_holder),
                    0)
            }

            PageType.ADVERT -> {
                // RecyclerView passes itself as the parent to onCreateViewHolder, so this cast
                // holds while the adapter is attached to a RecyclerView.
                val recyclerView = parent as RecyclerView
                AdvertisementHolder(
                    recyclerView,
                    parent.inflate(
                        R.layout.or_articles_page_advertisement_holder))
            }
        }

    override fun onBindViewHolder(holder: NavigableViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Each holder is told itself when its view enters or leaves the window.
     */
    override fun onViewAttachedToWindow(holder: NavigableViewHolder) {
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: NavigableViewHolder) {
        holder.onDetached()
    }

    override fun onViewRecycled(holder: NavigableViewHolder) {
        // Page holders are not cleared when recycled.
    }

    companion object {
        @JvmField
        val pageTypes = PageType.values()
    }
}
