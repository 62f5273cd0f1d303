/*
 * Feeds a vertical RecyclerView with a mixed list of articles, section titles, magazine and
 * subscription promos, horoscope and carousel rows, banner ads and a loading row. Callers page
 * data in through submitList, which changes the items list and sends RecyclerView the matching
 * change notifications. getItemViewType maps each item class to an id. onCreateViewHolder builds
 * the holder and its click handler for that id, and onBindViewHolder fills the holder from the
 * item. Ad items keep their ad view and failure flag on the item itself, so binding the same item
 * again reuses that ad instead of requesting a new one.
 */
package app.feed

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.account.SwitchLambda
import app.feed.decoration.ItemSpacingDecoration
import app.listeners.ClickActionListener
import app.network.EdgeSnapHelper
import search.SummarySearchPresenterHolder
import app.util.dpToPixels
import app.util.dpToPx
import app.util.formatDateWithMonth
import app.util.formatTime
import app.util.hide
import app.util.loadImage
import app.util.setBackgroundColorRes
import app.util.setVisible
import app.util.show

import ads.AdManager

import api.ImageUrlBuilder

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemAdBinding
import com.ldf.elle.view.databinding.ItemAdNativeBinding
import com.ldf.elle.view.databinding.ItemArticleLargeBinding
import com.ldf.elle.view.databinding.ItemArticleMediumBinding
import com.ldf.elle.view.databinding.ItemArticleSmallBinding
import com.ldf.elle.view.databinding.ItemCarouselBinding
import com.ldf.elle.view.databinding.ItemHoroscopeBinding
import com.ldf.elle.view.databinding.ItemLoadingBinding
import com.ldf.elle.view.databinding.ItemMagazineBinding
import com.ldf.elle.view.databinding.ItemSubscriptionBinding
import com.ldf.elle.view.databinding.ItemTitleBinding
import com.ldf.elle.view.network.remoteconfig.RemoteConfig

import java.util.ArrayList


class VerticalItemAdapter(val listener: SummarySearchPresenterHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public and changed in place. Any outside change must be followed by a matching
     * notify call, or RecyclerView's positions go stale.
     */
    val items = ArrayList<VerticalItemView>()
    /**
     * Mirrors the showLoading value most recently passed to submitList.
     */
    var showLoading = false

    /**
     * With clear set, replaces the whole list. Otherwise it drops a trailing loading row and
     * appends the new page. In both cases a loading row is added at the end only when showLoading
     * is true.
     */
    fun submitList(list: List<VerticalItemView>, showLoading: Boolean, clear: Boolean) {
        val size = items.size
        if (clear) {
            items.clear()
            // Uses the size taken before clear(); items.size at this point would be zero and
            // report no removals.
            notifyItemRangeRemoved(0, size)
        } else if (items.lastOrNull() is LoadingItem) {
            // Drops the previous page's loading row so the new entries take its position instead
            // of following it.
            val lastIndex = items.lastIndex
            items.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
        // Taken after the removal, so the insert below starts where the new page starts.
        val start = items.size
        items.addAll(list)
        this.showLoading = showLoading
        if (showLoading) {
            items.add(LoadingItem)
        }
        // For example, 10 articles plus a loading row, then 5 more articles with showLoading true.
        // That removes index 10, sets start to 10, grows the list to 16, and inserts 6 rows from
        // 10.
        notifyItemRangeInserted(start, items.size - start)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each item class needs an id here that onCreateViewHolder also handles. LoadingItem is
        // matched as its own type beside the VerticalItemView subclasses.
        return when (items[position]) {
            is VerticalItemView.LargeArticle -> TYPE_LARGE
            is VerticalItemView.MediumArticle -> TYPE_MEDIUM
            is VerticalItemView.SmallArticle -> TYPE_SMALL
            is VerticalItemView.AdSub -> TYPE_AD_SUBSCRIPTION
            is VerticalItemView.AdNative -> TYPE_AD_NATIVE
            is VerticalItemView.AdBlock -> TYPE_AD_BLOCK
            is LoadingItem -> TYPE_LOADING
            is VerticalItemView.Magazine -> TYPE_MAGAZINE
            is VerticalItemView.Title -> TYPE_HOME_TITLE
            is VerticalItemView.Carousel -> TYPE_CAROUSEL
            is VerticalItemView.Astro -> TYPE_HOROSCOPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch below checks the holder class built in onCreateViewHolder, casts the item to
        // the class getItemViewType paired with it, and returns. A LoadingHolder matches no branch
        // and keeps its inflated layout.
        val item = this.items[position]
        if (holder is SmallArticleHolder) {
            item as VerticalItemView.SmallArticle
            val binding = holder.binding
            val article = item.article
            val sticky = item.sticky
            // A null landscape image is still passed on, as an empty string, so the load call
            // always runs.
            binding.image.loadImage(ImageUrlBuilder.buildCroppedUrl(700, article.imgLandscape.orEmpty()))
            binding.title.text = article.listingTitle
            // A missing date, or text that parseDate cannot read, gives null and hides the date
            // view.
            val date = article.modifiedDate?.let { parseDate(it) }
            if (item.visible && date != null) {
                binding.date.show()
                // An item modified today shows only its time; any older item shows its date with
                // the month.
                if (DateUtils.isToday(date.time)) {
                    binding.date.text = formatTime(date)
                } else {
                    binding.date.text = formatDateWithMonth(date)
                }
            } else {
                binding.date.hide()
            }
            // The bottom space and the separator are never shown together: sticky items get the
            // separator, others the space.
            binding.spaceBottom.setVisible(!sticky)
            binding.separator.setVisible(sticky)
            // The rubric label shows only for pinned items with a rubric.
            if (item.pinned && !article.rubric.isNullOrBlank()) {
                binding.rubric.show()
                binding.rubric.text = article.rubric
            } else {
                binding.rubric.hide()
            }
            // The line is tinted on every bind but shown only for premium articles.
            binding.colorLine.setVisible(article.isPremium)
            binding.colorLine.setBackgroundColorRes(R.color.yellow)
            val children = article.children
            // Only galleries with at least one child get the counter, capped at 99. For example,
            // 12 children show "12" and 150 children show "99".
            if (article.ct == "gallery" && !children.isNullOrEmpty()) {
                val size = children!!.size
                var text = size
                if (text > 99) {
                    text = 99
                }
                binding.diapo.root.visibility = View.VISIBLE
                var diapoToShow = text.toString()
                binding.diapo.tvDiapo.text = diapoToShow
            } else {
                binding.diapo.root.visibility = View.GONE
            }
            // Every branch sets the play button's visibility, so a recycled holder never keeps the
            // previous article's button.
            binding.btnPlay.setVisible(article.containsVideo())
            // A tap hands the article to the holder's FeedActionHandler.
            binding.layout.setOnClickListener { holder.listener(article) }
            return
        }

        if (holder is MediumArticleHolder) {
            item as VerticalItemView.MediumArticle
            val binding = holder.binding
            val article = item.article
            binding.image.loadImage(ImageUrlBuilder.buildCroppedUrl(700, article.imgLandscape.orEmpty()))
            binding.titleText.text = article.listingTitle
            // Premium articles show only a label here; the large card also swaps its background.
            binding.premiumText.setVisible(article.isPremium)
            var children = article.children
            // Same gallery counter rule as the small card: gallery content type, non-empty
            // children, capped at 99.
            if (article.ct == "gallery" && !children.isNullOrEmpty()) {
                val size = children!!.size
                var text = size
                if (text > 99) {
                    text = 99
                }
                binding.diapo.root.visibility = View.VISIBLE
                var diapoToShow = text.toString()
                binding.diapo.tvDiapo.text = diapoToShow
            } else {
                binding.diapo.root.visibility = View.GONE
            }
            binding.playButton.setVisible(article.containsVideo())
            binding.container.setOnClickListener { holder.listener(article) }
            return
        }

        if (holder is LargeArticleHolder) {
            item as VerticalItemView.LargeArticle
            val binding = holder.binding
            val article = item.article
            binding.image.loadImage(ImageUrlBuilder.buildCroppedUrl(700, article.imgLandscape.orEmpty()))
            binding.titleText.text = article.listingTitle
            // Both branches set the background, so a recycled card never keeps the previous
            // article's premium look.
            if (article.isPremium) {
                binding.card.setBackgroundResource(R.drawable.background_item_full_premium)
                binding.premiumText.show()
            } else {
                binding.card.setBackgroundResource(R.drawable.background_item_full)
                binding.premiumText.hide()
            }
            // Highlighted items show the article's rubric, whatever its value, unlike the small
            // card, which also requires a non-blank rubric.
            if (item.isHighlighted) {
                binding.rubricText.text = article.rubric
                binding.rubricText.show()
            } else {
                binding.rubricText.hide()
            }
            val date = article.modifiedDate?.let { parseDate(it) }
            // On large cards the date depends on isSticky, not on the visible flag the small card
            // uses.
            if (item.isSticky && date != null) {
                binding.dateText.show()
                if (DateUtils.isToday(date.time)) {
                    binding.dateText.text = formatTime(date)
                } else {
                    binding.dateText.text = formatDateWithMonth(date)
                }
            } else {
                binding.dateText.hide()
            }
            var children = article.children
            if (article.ct == "gallery" && !children.isNullOrEmpty()) {
                val size = children!!.size
                var text = size
                if (text > 99) {
                    text = 99
                }
                binding.diapo.root.visibility = View.VISIBLE
                val diapoToShow = text.toString()
                binding.diapo.tvDiapo.text = diapoToShow
            } else {
                binding.diapo.root.visibility = View.GONE
            }
            binding.playButton.setVisible(article.containsVideo())
            binding.container.setOnClickListener { holder.listener(article) }
            return
        }

        if (holder is TitleHolder) {
            item as VerticalItemView.Title
            val binding = holder.binding
            // A null rubric means the title row has no "see more" action.
            val target = item.rubric
            binding.title.text = item.title
            binding.separator.setVisible(item.showSeparator)
            val view = binding.container
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            val context = view.context
            val topMargin = 24
            // Set on every bind because recycled holders keep their previous margin. For example,
            // hasTopMargin gives 24 dp and otherwise 0.
            params.topMargin = dpToPx(context, if (item.hasTopMargin) topMargin else 0)
            // The listener is attached only for a non-null rubric. The button's visibility is then
            // set from that same check.
            if (target != null) {
                binding.seeMoreButton.setOnClickListener { holder.listener(target) }
            }
            binding.seeMoreButton.setVisible(target != null)
            return
        }

        if (holder is MagazineHolder) {
            item as VerticalItemView.Magazine
            val binding = holder.binding
            // The cover URL joins the "resize_url" web service from remote config with the item's
            // path.
            val config = RemoteConfig.get()
            binding.cover.loadImage(
                "${config?.webServices?.get("resize_url")}/${item.path}",
                R.drawable.placeholder_menu_magazine
            )
            // The cover and the button get separate listeners built from the same holder,
            // differing only in the number passed.
            binding.cover.setOnClickListener(MagazineClickListener(holder, 0))
            binding.button.setOnClickListener(MagazineClickListener(holder, 1))
            return
        }

        if (holder is HoroscopeHolder) {
            item as VerticalItemView.Astro
            val binding = holder.binding
            // Disabling the animator means a new adapter swap on rebind shows no change animation.
            binding.recyclerView.itemAnimator = null
            val recycler = binding.recyclerView
            // A fresh adapter is built on every bind, so the inner list always reflects this
            // item's entries.
            recycler.adapter = ArticleAdapter(
                items = item.items,
                listener = SwitchLambda(8, holder),
                type = 1
            )
            recycler.isNestedScrollingEnabled = false
            // A recycled holder keeps its decoration; a second one would double the spacing.
            if (recycler.itemDecorationCount == 0) recycler.addItemDecoration(ItemSpacingDecoration(recycler))
            return
        }

        if (holder is CarouselHolder) {
            item as VerticalItemView.Carousel
            val binding = holder.binding
            val recycler = binding.recyclerView
            val linearLayout = binding.carouselDots
            // Clicks on an entry are forwarded with the clicked value to the holder's listener.
            recycler.adapter = ArticleAdapter(
                items = item.items,
                listener = { holder.listener(it) },
                type = 0
            )
            // The snap helper is created and attached once per holder, because SnapHelper will not
            // attach to a RecyclerView that already has a fling listener.
            if (holder.snapHelper == null) {
                val snapHelper = EdgeSnapHelper()
                holder.snapHelper = snapHelper
                snapHelper.attachToRecyclerView(recycler)
            }
            if (recycler.itemDecorationCount == 0) recycler.addItemDecoration(ItemSpacingDecoration(recycler))
            // Removing before adding keeps exactly one registration of this holder's scroll
            // listener across rebinds.
            recycler.removeOnScrollListener(holder.scrollListener)
            recycler.addOnScrollListener(holder.scrollListener)
            val manager = recycler.layoutManager as LinearLayoutManager
            // Restores the carousel to the item's stored position, using the offset kept on the
            // holder.
            manager.scrollToPositionWithOffset(item.position, holder.savedOffset)
            // The dot row is rebuilt from empty so its count always equals the number of entries
            // in this item.
            linearLayout.removeAllViews()
            // One dot per carousel entry
            repeat(item.items.size) {
                val context = recycler.context
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_dot_carousel, linearLayout, false)
                linearLayout.addView(view)
            }
            // updateDots runs only after the dots for this item have been inflated.
            holder.updateDots(item.position, true)
            return
        }

        if (holder is SubscriptionHolder) {
            item as VerticalItemView.AdSub
            val binding = holder.binding
            val config = RemoteConfig.get()
            val img = config?.subscription?.img
            // Without a configured image, the placeholder is shown and this bind attaches no click
            // listener.
            if (img != null) {
                binding.image.loadImage(img, R.drawable.placeholder_listing_full)
                binding.image.setOnClickListener(ClickActionListener(7, holder))
            } else {
                binding.image.setImageResource(R.drawable.placeholder_listing_full)
            }
            return
        }

        if (holder is AdNativeHolder) {
            item as VerticalItemView.AdNative
            val binding = holder.binding

            // The ad is requested only on the first bind of an item that has not failed. Later
            // binds reuse item.adView or keep the failure.
            if (item.adView == null && !item.failed) {
                val context = holder.itemView.context
                // Home rubrics use the home slot; anything else, including a null rubric, uses the
                // listing slot.
                val adPath = if (item.rubric?.isHome() == true) "/00000000/example.app/home/native" else "/00000000/example.app/listing/native"
                item.adView = AdManager.getBannerAd(context, adPath, AdSize.FLUID, item.rubric, true, true)
                // A null ad view from AdManager counts as failure, so the request is not repeated
                // on later binds.
                item.failed = item.adView == null
            }

            val adContainer = binding.adContainer
            // A failed item hides its container, whether it failed at request time or later
            // through AdFailureListener.
            adContainer.setVisible(!item.failed)
            val adView = item.adView

            if (adView != null && !item.failed) {
                val viewHolder = adContainer.layoutParams as ViewGroup.MarginLayoutParams
                // The native ad's margins are 10 dp above and 15 dp below, applied on every bind.
                viewHolder.topMargin = dpToPixels(10)
                viewHolder.bottomMargin = dpToPixels(15)
                adContainer.layoutParams = viewHolder
                // Clears whatever ad a recycled container still holds before adding this item's
                // ad.
                if (adContainer.childCount > 0) {
                    adContainer.removeAllViews()
                }
                (adView.parent as? ViewGroup)?.removeView(adView)
                adContainer.addView(adView)
                // The failure listener is set only once per ad view. It marks the item failed and
                // hides the container bound at that time.
                if (adView.adListener == null) {
                    adView.setAdListener(AdFailureListener { item.failed = true; binding.adContainer.hide() })
                }
            }
            return
        }

        if (holder is AdBlockHolder) {
            item as VerticalItemView.AdBlock
            val binding = holder.binding

            val type = item.type
            val rubric = item.rubric
            if (item.adView == null && !item.failed) {
                val context = holder.itemView.context
                // First, second and any later block each use their own slot
                val adPath = when (type.ordinal) {
                    0 -> if (rubric?.isHome() == true) "/00000000/example.app/home/pave1" else "/00000000/example.app/listing/pave1"
                    1 -> if (rubric?.isHome() == true) "/00000000/example.app/home/pave2" else "/00000000/example.app/listing/pave2"
                    else -> if (rubric?.isHome() == true) "/00000000/example.app/home/pave3" else "/00000000/example.app/listing/pave3"
                }
                // The fifth argument to getBannerAd is false only for BLOCK_6 and true for every
                // other block type.
                val lazy = type != AdBlockType.BLOCK_6
                item.adView = AdManager.getBannerAd(context, adPath, AdSize.MEDIUM_RECTANGLE, item.rubric, lazy, false)
                item.failed = item.adView == null
            }

            val adContainer = binding.adContainer
            // Same visibility rule as native ads: a failed block is hidden and takes no ad view.
            adContainer.setVisible(!item.failed)
            val adView = item.adView

            if (adView != null && !item.failed) {
                // Empties a recycled container first, then detaches the ad from any earlier
                // parent, so the container holds only this item's ad.
                if (adContainer.childCount > 0) {
                    adContainer.removeAllViews()
                }
                (adView.parent as? ViewGroup)?.removeView(adView)
                adContainer.addView(adView)
                // As with native ads, a later load failure marks the item failed, so future binds
                // keep the block hidden.
                if (adView.adListener == null) {
                    adView.setAdListener(AdFailureListener { item.failed = true; binding.adContainer.hide() })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Every binding is inflated with attachToParent false; RecyclerView attaches the
            // returned view itself.
            TYPE_LARGE -> {
                // Article, title, horoscope and carousel holders get a FeedActionHandler over this
                // adapter, each with a different number.
                return LargeArticleHolder(
                    binding = ItemArticleLargeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 2)
                )
            }

            TYPE_MEDIUM -> {
                return MediumArticleHolder(
                    binding = ItemArticleMediumBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 1)
                )
            }

            TYPE_SMALL -> {
                return SmallArticleHolder(
                    binding = ItemArticleSmallBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 0)
                )
            }

            TYPE_AD_BLOCK -> {
                return AdBlockHolder(
                    binding = ItemAdBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            TYPE_AD_NATIVE -> {
                return AdNativeHolder(
                    binding = ItemAdNativeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            // Subscription and magazine holders use MenuActionHandler instead of
            // FeedActionHandler.
            TYPE_AD_SUBSCRIPTION -> {
                return SubscriptionHolder(
                    binding = ItemSubscriptionBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = MenuActionHandler(this, 1)
                )
            }

            // The loading holder keeps only the root view, since onBindViewHolder never binds it.
            TYPE_LOADING -> {
                return LoadingHolder(
                    view = ItemLoadingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ).root
                )
            }

            TYPE_MAGAZINE -> {
                return MagazineHolder(
                    binding = ItemMagazineBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = MenuActionHandler(this, 0)
                )
            }

            TYPE_HOME_TITLE -> {
                return TitleHolder(
                    binding = ItemTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 3)
                )
            }

            TYPE_HOROSCOPE -> {
                return HoroscopeHolder(
                    binding = ItemHoroscopeBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 4)
                )
            }

            // Each carousel holder gets its own scroll listener, which onBindViewHolder registers
            // once per bind.
            TYPE_CAROUSEL -> {
                return CarouselHolder(
                    binding = ItemCarouselBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    listener = FeedActionHandler(this, 5),
                    scrollListener = CarouselScrollListener(0, this)
                )
            }

            else -> {
                // Any other view type gets a LoadingHolder around the small article layout, which
                // onBindViewHolder leaves unbound.
                return LoadingHolder(
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_article_small,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /** Hides an ad cell whose ad fails to load. */
    class AdFailureListener(val onFailure: () -> Unit) : AdListener() {
        /**
         * Only load failures are handled; every other AdListener callback keeps the base class
         * behaviour.
         */
        override fun onAdFailedToLoad(error: LoadAdError) = onFailure()
    }

    /**
     * getItemViewType and onCreateViewHolder both switch on these ids, so a new item kind needs an
     * id here and a branch in each. parseDate builds a new formatter per call and returns null for
     * text that does not match the pattern.
     */
    companion object {
        /** The API's date format; null when the text does not parse. */
        fun parseDate(text: String): Date? =
            runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text) }.getOrNull()

        // View type ids, matching the ordinals of the item type enum
        private const val TYPE_LARGE = 0
        private const val TYPE_MEDIUM = 1
        private const val TYPE_SMALL = 2
        private const val TYPE_AD_BLOCK = 3
        private const val TYPE_AD_NATIVE = 4
        private const val TYPE_AD_SUBSCRIPTION = 5
        private const val TYPE_MAGAZINE = 7
        private const val TYPE_HOME_TITLE = 8
        private const val TYPE_CAROUSEL = 9
        private const val TYPE_HOROSCOPE = 10
        private const val TYPE_LOADING = 11
    }
}
