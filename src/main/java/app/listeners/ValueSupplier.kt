package app.listeners

import actions.PostedAction
import app.advert.AdvertFragment
import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.w1
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.holder.ArticleImageViewHolder
import articles.ArticleViewHolder
import app.article.holder.ArticlesPageViewHolder
import cache.BitmapPoolEntry
import kotlin.math.roundToInt
import com.ldf.elle.view.R
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.feature.summary.view.SummarySearchView
import drawing.PaintArgs
import app.feed.BaseArticleListFragment
import app.image.PageImageCache
import pool.BitmapPool
import coroutines.f0_2
import java.io.File
import overlay.OverlayAction
import overlay.OverlayView
import reader.ReaderHandle
import ui.indicator.RippleAnimator
import app.search2.SearchFragment
import tileloading.TileLoadRequest
import tiling.TileLoadContinuation
import app.tts.TtsLambdaDispatcher
import tutorial.TutorialsFragment

/**
 * Supplies a value for lazy initializers and callbacks; [kind] selects what is produced from [target].
 */
class ValueSupplier(val kind: Int, val target: Any) : () -> Any? {
    /**
     * Each branch casts target to the type its kind expects, so a mismatched pair throws
     * ClassCastException. Kinds 3, 14, 16 and any kind above 21 only delegate to another
     * ValueSupplier.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = target as SummaryCounterHolder
                return holder.view.findViewById<View?>(R.id.counter) as TextView?
            }
            1 -> {
                val summarySearchView = target as SummarySearchView
                // "input_method" is the standard service name for InputMethodManager; the result
                // is null if the service is unavailable.
                return summarySearchView.context.getSystemService("input_method") as InputMethodManager?
            }
            2 -> {
                val fragment = target as BaseArticleListFragment
                return fragment
            }
            3 -> {
                return (target as ValueSupplier).invoke() as w1?
            }
            4 -> {
                val fragment = target as TutorialsFragment
                // Orientation 0 is horizontal, and the layout is not reversed.
                return LinearLayoutManager(fragment.context, 0, false)
            }
            5 -> {
                val file = target as File
                val lock = f0_2.e
                // The path is removed while holding f0_2.e, so every other use of f0_2.d must take
                // the same lock.
                synchronized(lock) {
                    f0_2.d.remove(file.absolutePath)
                }
                return Unit
            }
            6 -> {
                (target as ReaderHandle).release()
                return Unit
            }
            7 -> {
                val rippleAnimator = target as RippleAnimator
                // The 80 is scaled by screen density first; for example, density 2.0 gives 160.
                return (rippleAnimator.density * 80.toFloat()).roundToInt()
            }
            8 -> {
                val bitmapPool = target as BitmapPool
                return BitmapPoolEntry(bitmapPool.source)
            }
            9 -> {
                val dispatcher = target as TtsLambdaDispatcher
                val file = dispatcher.invoke() as File
                val name = file.name
                // Only the text after the last dot counts. A name with no dot gives "" and fails
                // the check, and "a.preferences_pb.bak" fails as well.
                val extension = name.substringAfterLast('.', "")
                if (extension == "preferences_pb") {
                    return file.absoluteFile
                }
                val message = "File extension for file: ${file} does not match required extension for Preferences file: preferences_pb"
                throw IllegalStateException(message.toString())
            }
            10 -> {
                val view = target as OverlayView
                // The action is posted to the view's queue and runs later on the UI thread, not
                // within this call.
                view.post(OverlayAction(view, 3))
                return Unit
            }
            11 -> {
                val context = target as Context
                val applicationContext = context.applicationContext
                // The application context is used so that the cache never keeps the given context,
                // such as an activity, alive.
                return PageImageCache(applicationContext)
            }
            12 -> {
                val paint = Paint()
                val args = target as PaintArgs
                val context = args.context
                val color = context.resources.getColor(args.colorRes, args.context.theme);
                paint.color = color
                paint.style = Paint.Style.STROKE
                // The dash and the gap have equal lengths and the phase is 0; for example,
                // dashLength 4 draws 4 on and 4 off.
                val effect = DashPathEffect(floatArrayOf(args.dashLength, args.dashLength), 0.0f)
                paint.pathEffect = effect
                paint.strokeWidth = args.strokeWidth
                // Round caps extend each dash by half the stroke width at each end. With
                // dashLength 10 and strokeWidth 4, dashes look 14 long and gaps look 6.
                paint.strokeCap = Paint.Cap.ROUND
                return paint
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
            17 -> {
                val request = target as TileLoadRequest
                (request.callback as TileLoadContinuation).invoke(null, false)
                return Unit
            }
            18 -> {
                val holder = target as ArticleImageViewHolder
                // The dimension is truncated to a whole pixel count.
                val dimensionPixelOffset = holder.itemView.resources.getDimensionPixelOffset(R.dimen.or_article_image_height)
                return dimensionPixelOffset
            }
            19 -> {
                val holder = target as ArticleViewHolder
                return holder.itemView.findViewById<OrTextView>(R.id.article_native_text) as OrTextView?
            }
            20 -> {
                val articlesPageViewHolder = target as ArticlesPageViewHolder
                val binding = articlesPageViewHolder.binding
                // Without a binding nothing is posted, but Unit is still returned.
                if (binding != null) {
                    val recyclerView = binding.pageList as RecyclerView
                    val action = PostedAction(27, recyclerView)
                    recyclerView.post(action)
                }
                return Unit
            }
            21 -> {
                return target as SearchFragment
            }
            else -> {
                val supplier = target as ValueSupplier
                return supplier.invoke() as w1?
            }
        }
    }
}
