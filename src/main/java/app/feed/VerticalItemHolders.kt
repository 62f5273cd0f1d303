/*
 * Holds the view holders and helpers behind the vertical feed's cells. Plain holders keep a
 * binding and the click action, while the carousel and horoscope cells nest a horizontal
 * ArticleAdapter. When a carousel stops scrolling, CarouselScrollListener climbs from the inner
 * list to the outer feed list to find the CarouselHolder. It stores the shown entry in the
 * Carousel item and its left offset in the holder, then updates the dots, so a later bind can
 * restore both. ArticleAdapter picks its holder from the single type it was built with.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AstroSign
import api.ImageUrlBuilder
import app.network.EdgeSnapHelper
import app.util.loadImage
import app.util.setVisible
import com.ldf.elle.view.databinding.ItemAdBinding
import com.ldf.elle.view.databinding.ItemAdNativeBinding
import com.ldf.elle.view.databinding.ItemArticleLargeBinding
import com.ldf.elle.view.databinding.ItemArticleMediumBinding
import com.ldf.elle.view.databinding.ItemArticleSmallBinding
import com.ldf.elle.view.databinding.ItemAstroBinding
import com.ldf.elle.view.databinding.ItemCarouselArticleBinding
import com.ldf.elle.view.databinding.ItemCarouselBinding
import com.ldf.elle.view.databinding.ItemHoroscopeBinding
import com.ldf.elle.view.databinding.ItemMagazineBinding
import com.ldf.elle.view.databinding.ItemSubscriptionBinding
import com.ldf.elle.view.databinding.ItemTitleBinding
import com.ldf.elle.view.network.model.Article

// Holders of VerticalItemAdapter: each keeps its binding and the action its clicks run.

class LargeArticleHolder(val binding: ItemArticleLargeBinding, val listener: (Any) -> Unit) : RecyclerView.ViewHolder(binding.root)
class MediumArticleHolder(val binding: ItemArticleMediumBinding, val listener: (Any) -> Unit) : RecyclerView.ViewHolder(binding.root)
class SmallArticleHolder(val binding: ItemArticleSmallBinding, val listener: (Any) -> Unit) : RecyclerView.ViewHolder(binding.root)
class TitleHolder(val binding: ItemTitleBinding, val listener: (Any) -> Unit) : RecyclerView.ViewHolder(binding.root)
class HoroscopeHolder(val binding: ItemHoroscopeBinding, val listener: (Any) -> Unit) : RecyclerView.ViewHolder(binding.root)
class MagazineHolder(val binding: ItemMagazineBinding, val listener: () -> Unit) : RecyclerView.ViewHolder(binding.root)
class SubscriptionHolder(val binding: ItemSubscriptionBinding, val listener: () -> Unit) : RecyclerView.ViewHolder(binding.root)
class AdBlockHolder(val binding: ItemAdBinding) : RecyclerView.ViewHolder(binding.root)
class AdNativeHolder(val binding: ItemAdNativeBinding) : RecyclerView.ViewHolder(binding.root)
class LoadingHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * The carousel row. snapHelper is attached on the first bind; savedOffset is the left offset of the
 * entry shown, so a rebind returns to the same place.
 */
class CarouselHolder(
    val binding: ItemCarouselBinding,
    val listener: (Any) -> Unit,
    val scrollListener: RecyclerView.OnScrollListener
) : RecyclerView.ViewHolder(binding.root) {
    var snapHelper: EdgeSnapHelper? = null
    /**
     * In pixels, measured from the inner list's left edge to the shown entry's left; it is
     * negative when the entry is cut off, and 0 if that view was not laid out.
     */
    var savedOffset = 0

    /** Marks the dot of [position] as the selected one (first: the dots were just rebuilt). */
    fun updateDots(position: Int, first: Boolean) {
        val dots = binding.carouselDots
        // Every dot is visited, so the previously selected one is cleared; a position outside 0
        // until childCount leaves no dot selected.
        for (i in 0 until dots.childCount) {
            dots.getChildAt(i).isSelected = i == position
        }
    }
}

/** Cover (kind 0) and button (kind 1) of the magazine cell both run the holder's action. */
class MagazineClickListener(val holder: MagazineHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener()
    }
}

/**
 * Kind 0: once a carousel of [adapter] stops scrolling, its item keeps the entry shown and the
 * holder its offset, and the dots follow.
 */
class CarouselScrollListener(val kind: Int, val adapter: VerticalItemAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state counts, so the item and dots change once per drag or fling, not on
        // every intermediate scroll step.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        var parent = recyclerView.parent
        // Walks up the inner list's parent chain to the nearest enclosing RecyclerView, which is
        // the feed; if there is none, the listener does nothing.
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        // Maps the inner list back to the feed row that holds it; a holder of any other type ends
        // the handling here.
        val holder = (parent as? RecyclerView)?.findContainingViewHolder(recyclerView) as? CarouselHolder ?: return
        // getOrNull covers NO_POSITION (-1) and positions past the adapter's list, for example
        // while the row is being removed.
        val item = adapter.items.getOrNull(holder.bindingAdapterPosition) as? VerticalItemView.Carousel ?: return
        val manager = recyclerView.layoutManager as LinearLayoutManager
        // A fully visible entry is preferred. If none is fully visible, for example two entries
        // each half shown, the first partly visible one is used. When both lookups give -1,
        // nothing is changed.
        val position = manager.findFirstCompletelyVisibleItemPosition().takeIf { it >= 0 }
            ?: manager.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: return
        item.position = position
        holder.savedOffset = manager.findViewByPosition(position)?.left ?: 0
        holder.updateDots(position, false)
    }
}

/**
 * The horizontal lists inside a feed cell: type 0 lists articles (carousel), type 1 the signs of
 * the horoscope row. A tap passes the entry to [listener].
 */
class ArticleAdapter(val items: List<Any>, val listener: (Any) -> Any?, val type: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CarouselArticleHolder(val binding: ItemCarouselArticleBinding) : RecyclerView.ViewHolder(binding.root)
    class SignHolder(val binding: ItemAstroBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    /**
     * Every row has the type given at construction, so one adapter never mixes signs and articles.
     */
    override fun getItemViewType(position: Int): Int = type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 inflates the sign cell; any other value, including 0, inflates the carousel
        // article cell.
        return if (viewType == 1) SignHolder(ItemAstroBinding.inflate(inflater, parent, false))
        else CarouselArticleHolder(ItemCarouselArticleBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is SignHolder) {
            val sign = item as AstroSign
            // A sign's index is its icon.
            holder.binding.icon.setImageResource(sign.index)
            holder.binding.name.text = sign.sign
            holder.binding.container.setOnClickListener { listener(sign) }
        } else if (holder is CarouselArticleHolder) {
            val article = item as Article
            val binding = holder.binding
            // An article without a landscape image passes an empty path to the crop url builder.
            binding.image.loadImage(ImageUrlBuilder.buildCroppedUrl(700, article.imgLandscape.orEmpty()))
            binding.title.text = article.listingTitle
            binding.rubric.text = article.rubric
            binding.premium.setVisible(article.isPremium)
            binding.btnPlay.setVisible(article.containsVideo())
            val children = article.children
            // The gallery badge shows only on gallery articles with at least one child. Its count
            // is capped at 99: for example, 120 children show "99", and null children give "0".
            binding.diapo.root.setVisible(article.ct == Article.CT_GALLERY && !children.isNullOrEmpty())
            binding.diapo.tvDiapo.text = minOf(children?.size ?: 0, 99).toString()
            // The whole cell is the tap target and hands the Article to listener; listener's
            // return value is ignored.
            binding.root.setOnClickListener { listener(article) }
        }
    }
}
