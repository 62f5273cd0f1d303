/*
 * Draws one issue of the full catalog and turns taps into download actions on the owning fragment.
 * A bind with no payload fills the date and cover. For premium users it also looks up the issue's
 * download and shows the buttons. A bind with payloads only refreshes the buttons. updateButtons
 * picks one of three looks from the download state, and the downloadPending flag set by
 * onActionClick forces the abort look for a single redraw.
 */
package app.catalog

import ads.AnalyticsTracker
import ads.MagazineReader
import ads.UserSession
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.TaggedHolder
import app.util.formatDateWithMonth
import app.util.hide
import app.util.loadImage
import app.util.show
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemIssueFullCatalogBinding
import com.ldf.elle.view.network.model.EvdarixIssue
import com.ldf.elle.view.service.download.EvdarixDownload
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.mikepenz.fastadapter.binding.AbstractBindingItem
import java.text.SimpleDateFormat
import java.util.Locale

class FullCatalogIssueItem(val issue: EvdarixIssue, val clickCallback: TaggedHolder) : AbstractBindingItem<ItemIssueFullCatalogBinding>() {
    var download: EvdarixDownload? = null
    var downloadPending = false

    override val type: Int
        get() = R.id.item_issue_full_catalog

    @Suppress("ClickableViewAccessibility")
    override fun bindView(binding: ItemIssueFullCatalogBinding, payloads: List<Any>) {
        val cover = binding.cover
        val cta = binding.cta
        val btnDownload = binding.btnDownload
        // A payload means a partial update. A EvdarixDownload payload replaces download; any
        // other payload keeps the current one.
        if (payloads.isNotEmpty()) {
            if (payloads[0] is EvdarixDownload) download = payloads[0] as EvdarixDownload
            updateButtons(binding)
        } else {
            // A date that doesn't parse as year-month-day leaves the text null instead of
            // throwing, because runCatching turns the failure into null.
            binding.date.text = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(issue.date) }
                .getOrNull()?.let { formatDateWithMonth(it) }
            cover.loadImage("https://static.evdarix.com/thumbnail/issue/${issue.mid}/front/catalog-cover-large.png", R.drawable.placeholder_menu_magazine, false)
            if (UserSession.isPremium()) {
                // Each full bind replaces download with the one MagazineReader holds for this mid,
                // which may be null.
                download = MagazineReader.findDownloadByMid(issue.mid)
                btnDownload.show()
                cta.show()
                btnDownload.isClickable = true
                cta.isClickable = true
                updateButtons(binding)
            } else {
                btnDownload.isInvisible = true
                cta.isInvisible = true
                btnDownload.isClickable = false
                cta.isClickable = false
            }
            // The cover passes false, so tapping it during a download does nothing, while both
            // buttons can cancel.
            cover.setOnClickListener { onActionClick(false) }
            btnDownload.setOnClickListener { onActionClick(true) }
            cta.setOnClickListener { onActionClick(true) }
        }
    }

    fun onActionClick(isButton: Boolean) {
        val fragment = clickCallback.tag as FullCatalogFragment
        if (UserSession.isPremium()) {
            when (download?.state) {
                // Taps are routed by the current download state; a null download falls to the else
                // branch and starts a download.
                EvdarixDownload.State.DOWNLOADED -> download!!
                    .let { dl -> MagazineReader.openDownloadedIssue(fragment.requireActivity(), dl) }

                EvdarixDownload.State.DOWNLOADING -> {
                    if (isButton) {
                        val dl = download!!
                        fragment.cancelDownload(dl)
                        download = null
                    }
                }

                else -> {
                    AnalyticsTracker.sendGesture(8, issue.number, "magazine", "telechargement")
                    downloadPending = true
                    // The partial update with payload true keeps download and shows the abort look
                    // with zero progress before fragment.download runs. If the issue isn't in
                    // fragment.issues, the position passed is NO_POSITION.
                    fragment.adapter.notifyAdapterItemRangeChanged(fragment.issues?.indexOfFirst { it.mid == issue.mid } ?: RecyclerView.NO_POSITION, 1, true)
                    fragment.download(issue)
                }
            }
        } else {
            // Users without premium are sent to SubscriptionActivity; nothing happens when the
            // fragment has no activity.
            fragment.activity?.let { activity ->
                activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemIssueFullCatalogBinding = ItemIssueFullCatalogBinding.inflate(inflater, parent, false)

    override fun unbindView(binding: ItemIssueFullCatalogBinding) {
        binding.run {
            // Resets the recycled view, so the next issue bound to it starts from blank text, no
            // image and visible buttons.
            date.text = null
            cover.setImageDrawable(null)
            btnDownload.show()
            cta.show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun updateButtons(b: ItemIssueFullCatalogBinding) {
        b.run {
            val downloadState = download?.state

            // The buttons stay unclickable from the redraw after a tap until the next
            // updateButtons call.
            btnDownload.isClickable = !downloadPending
            cta.isClickable = !downloadPending

            // DOWNLOADED is checked first, so a finished download shows the read look even when
            // downloadPending is set.
            when {
                downloadState == EvdarixDownload.State.DOWNLOADED -> {
                    cta.setBackgroundResource(R.drawable.background_cta_black_border_thin)
                    cta.setTextColor(Color.BLACK)
                    cta.setText(R.string.magazine_read_issue)
                    btnDownload.setImageResource(R.drawable.ic_downloaded)
                    progressDownload.hide()
                }
                downloadPending || downloadState == EvdarixDownload.State.DOWNLOADING -> {
                    cta.setBackgroundColor(Color.BLACK)
                    cta.setTextColor(Color.WHITE)
                    cta.setText(R.string.magazine_abort_download)
                    btnDownload.setImageResource(R.drawable.ic_stop)
                    progressDownload.show()
                    progressDownload.progress = if (downloadPending) {
                        // Marking an existing download as DOWNLOADING makes a later button tap
                        // take the cancel branch of onActionClick.
                        download?.state = EvdarixDownload.State.DOWNLOADING
                        0f
                    } else {
                        download?.progress?.toFloat() ?: 0f
                    }
                }
                else -> {
                    cta.setBackgroundColor(Color.BLACK)
                    cta.setTextColor(Color.WHITE)
                    cta.setText(R.string.magazine_download_issue)
                    btnDownload.setImageResource(R.drawable.ic_download)
                    btnDownload.show()
                    progressDownload.progress = 0f
                    progressDownload.hide()
                }
            }
            // Example: a tap on an issue not yet downloaded sets pending to true. The abort look
            // then shows with 0 progress and pending resets. The next payload with a DOWNLOADING
            // download shows its real progress.
            downloadPending = false
        }
    }
}
