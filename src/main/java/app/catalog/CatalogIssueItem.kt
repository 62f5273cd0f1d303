/*
 * List item that shows one issue download in the catalog list and passes its read, cover and
 * delete taps to a DownloadController. A full bind looks the download up once in MagazineReader,
 * then sets the date, cover and listeners. A bind with payloads only swaps in a payload download
 * and redraws the buttons. updateButtons derives every state-dependent style from the current
 * download's state and progress.
 */
package app.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemIssueMyCatalogBinding
import com.ldf.elle.view.service.download.EvdarixDownload

import ads.MagazineReader
import adapter.binding.BaseBindingAdapter
import callbacks.DownloadController
import app.util.formatDateWithMonth
import app.util.hide
import app.util.loadImage
import app.util.show
import java.text.SimpleDateFormat
import java.util.Locale

class CatalogIssueItem(
    var download: EvdarixDownload,
    internal val clickListener: DownloadController,
) : BaseBindingAdapter() {


    // While true, the next full bind looks the download up again in MagazineReader
    private var refreshPending: Boolean = true

    /**
     * The layout resource id doubles as the view type, so all items of this class share one view
     * type.
     */
    override val type: Int
        get() = R.layout.item_issue_my_catalog

    override fun bindItem(holder: ViewBinding, payloads: List<Any>) {
        val binding = holder as ItemIssueMyCatalogBinding
        val issueCover = binding.cover
        // A payload bind, such as one from notifyItemChanged(position, download), keeps the cover,
        // date and listeners already set and only restyles the buttons; a payload that is not a
        // download still triggers the restyle with the old download.
        if(payloads.isNotEmpty()) {
            if(payloads[0] is EvdarixDownload) {
               download = payloads[0] as EvdarixDownload
            }
            updateButtons(binding)
            return
        }
        // The flag is cleared before the lookup, so if MagazineReader finds nothing the current
        // download is kept and the lookup is not retried on later binds.
        if(refreshPending) {
            refreshPending = false
            MagazineReader.findDownloadByMid(download.issueMID)?.let {
                download = it
            }
        }
        // The issue date is read as yyyy-MM-dd; if it does not parse, the date text is cleared.
        val dateString = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(download.evdarixIssue.date) }
            .getOrNull()?.let { formatDateWithMonth(it) }
        binding.date.text = dateString

        val imageUrl  = "https://static.evdarix.com/thumbnail/issue/${download.evdarixIssue.mid}/front/catalog-cover-large.png"
        issueCover.loadImage(imageUrl, R.drawable.placeholder_menu_magazine, false)
        // These lambdas read the download property at tap time, not at bind time, so they pass
        // whatever a later payload bind stored.
        binding.deleteButton.setOnClickListener { clickListener.delete(download) }
        binding.readButton.setOnClickListener { clickListener.open(download) }
        issueCover.setOnClickListener { clickListener.open(download) }

        // This must run after setOnClickListener, which marks the buttons clickable again;
        // updateButtons then disables them for unfinished downloads.
        updateButtons(binding)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding = ItemIssueMyCatalogBinding.inflate(inflater, container, false)

    /**
     * Clears the date and cover so a recycled view does not show the previous issue.
     */
    override fun releaseBinding(holder: ViewBinding) {
        val binding = holder as ItemIssueMyCatalogBinding
        binding.date.text = null
        binding.cover.setImageDrawable(null)
    }

    /**
     * Any state other than DOWNLOADED dims the cover and date to 20% opacity and makes both
     * buttons unclickable. ERROR also hides and zeroes the progress bar and shows the refresh
     * icon. Other states show the stop icon and the progress, e.g. progress 42 sets the bar to
     * 42f.
     */
    fun updateButtons(binding: ItemIssueMyCatalogBinding) {
        val error = download.state == EvdarixDownload.State.ERROR
        val notDownloaded = download.state != EvdarixDownload.State.DOWNLOADED
        if (notDownloaded) {
            binding.readButton.apply {
                setBackgroundResource(R.drawable.background_cta_grey_border_thin)
                setTextColor(context.getColor(R.color.grey))
            }
            binding.deleteButton.setBackgroundResource(R.drawable.background_btn_delete_disable)
            binding.cover.alpha = .2f
            binding.date.alpha = .2f
            binding.dateLabel.alpha = .2f
            binding.readButton.isClickable = false
            binding.deleteButton.isClickable = false

            binding.stopIcon.show()
            if (error) {
                binding.progressBar.hide()
                binding.progressBar.progress = 0f
                binding.stopIcon.setImageResource(R.drawable.ic_refresh)
            } else {
                binding.stopIcon.setImageResource(R.drawable.ic_stop)
                binding.progressBar.show()
                binding.progressBar.progress = download.progress.toFloat()
            }

        } else {
            binding.readButton.apply {
                setBackgroundResource(R.drawable.background_cta_black_border_thin)
                setTextColor(context.getColor(R.color.black))
            }
            binding.deleteButton.setBackgroundResource(R.drawable.background_btn_delete)
            binding.progressBar.hide()
            binding.stopIcon.hide()
            binding.cover.alpha = 1f
            binding.date.alpha = 1f
            binding.dateLabel.alpha = 1f
            binding.readButton.isClickable = true
            binding.deleteButton.isClickable = true
        }
    }
}
