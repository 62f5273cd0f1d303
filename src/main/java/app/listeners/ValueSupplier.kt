/*
 * Acts as one function object whose integer kind picks a small producer: view lookups, a system
 * service, a layout manager, computed sizes, cache objects, a preferences-file path check and a
 * deferred RecyclerView post. Callers build it with a kind and a matching target, then invoke it.
 * Some kinds forward to a nested ValueSupplier and cast its result to ViewModelStoreOwner.
 */
package app.listeners

import actions.PostedAction
import app.advert.AdvertFragment
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner as w1
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.holder.ArticleImageViewHolder
import app.article.holder.ArticleViewHolder
import app.article.holder.ArticlesPageViewHolder
import cache.BitmapPoolEntry
import kotlin.math.roundToInt
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.feature.summary.view.SummarySearchView
import app.feed.BaseArticleListFragment
import app.image.PageImageCache
import pool.BitmapPool
import java.io.File
import ui.indicator.RippleAnimator
import app.search2.SearchFragment
import app.tts.TtsLambdaDispatcher
import tutorial.TutorialsFragment

/**
 * Supplies a value for lazy initializers and callbacks; [kind] selects what is produced from [target].
 */
class ValueSupplier(val kind: Int, val target: Any) : () -> Any? {
    /**
     * Each branch casts target to the type its kind expects, so a mismatched pair throws
     * ClassCastException. Kinds 3, 14, 16 and any kind without a branch only delegate to another
     * ValueSupplier.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = target as SummaryCounterHolder
                // The nullable cast turns a missing view into null, but a view of another type
                // still throws ClassCastException.
                return holder.view.findViewById<View?>(R.id.counter) as TextView?
            }
            1 -> {
                val summarySearchView = target as SummarySearchView
                // "input_method" is the Context.INPUT_METHOD_SERVICE name. The nullable cast
                // passes through a null service.
                return summarySearchView.context.getSystemService("input_method") as InputMethodManager?
            }
            2 -> {
                // Returns the target itself, checked as the expected fragment type.
                val fragment = target as BaseArticleListFragment<*>
                return fragment
            }
            3 -> {
                // A null result from the nested supplier is returned as null, while a non-null
                // result of another type throws.
                return (target as ValueSupplier).invoke() as w1?
            }
            4 -> {
                val fragment = target as TutorialsFragment
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, and items are not laid out in
                // reverse.
                return LinearLayoutManager(fragment.context, 0, false)
            }
            7 -> {
                val rippleAnimator = target as RippleAnimator
                // Converts 80 density-independent units to whole pixels; for example, density 1.5
                // gives 120.
                return (rippleAnimator.density * 80.toFloat()).roundToInt()
            }
            8 -> {
                val bitmapPool = target as BitmapPool
                // Each call creates a new entry wrapping the pool's source.
                return BitmapPoolEntry(bitmapPool.source)
            }
            9 -> {
                val dispatcher = target as TtsLambdaDispatcher
                // The dispatcher is called as a function and must return a File.
                val file = dispatcher.invoke() as File
                val name = file.name
                // The empty default means a name with no dot yields "" and fails the check. For
                // "settings.preferences_pb", only the part after the last dot is compared.
                val extension = name.substringAfterLast('.', "")
                if (extension == "preferences_pb") {
                    // absoluteFile resolves a relative path against the working directory.
                    return file.absoluteFile
                }
                val message = "File extension for file: ${file} does not match required extension for Preferences file: preferences_pb"
                throw IllegalStateException(message.toString())
            }
            11 -> {
                val context = target as Context
                val applicationContext = context.applicationContext
                // Passes the application context, so the cache holds the process-wide context
                // instead of the one given.
                return PageImageCache(applicationContext)
            }
            13 -> {
                val fragment = target as AdvertFragment
                return fragment
            }
            14 -> {
                return (target as ValueSupplier).invoke() as w1?
            }
            15 -> {
                val fragment = target as ArticleFragment
                return fragment
            }
            16 -> {
                return (target as ValueSupplier).invoke() as w1?
            }
            18 -> {
                val holder = target as ArticleImageViewHolder
                // getDimensionPixelOffset truncates the scaled dimension to an integer pixel
                // count.
                val dimensionPixelOffset = holder.itemView.resources.getDimensionPixelOffset(R.dimen.or_article_image_height)
                return dimensionPixelOffset
            }
            19 -> {
                val holder = target as ArticleViewHolder
                // As with kind 0, a missing view yields null.
                return holder.itemView.findViewById<OrTextView>(R.id.article_native_text) as OrTextView?
            }
            20 -> {
                val articlesPageViewHolder = target as ArticlesPageViewHolder
                val binding = articlesPageViewHolder.binding
                // Without a binding, nothing is posted, yet Unit is still returned.
                if (binding != null) {
                    val recyclerView = binding.content as RecyclerView
                    val action = PostedAction(27, recyclerView)
                    // View.post queues the action on the UI thread, so it runs after this call
                    // returns.
                    recyclerView.post(action)
                }
                return Unit
            }
            21 -> {
                // Returns the target itself, cast to SearchFragment.
                return target as SearchFragment
            }
            else -> {
                val supplier = target as ValueSupplier
                return supplier.invoke() as w1?
            }
        }
    }
}
