/*
 * Renders one ad request as a list row: the title shows the ad unit id, and a collapsible text
 * shows its sizes and custom targeting as HTML. Views are recycled, so bindItem sets every piece
 * of state it touches, and releaseBinding hides and blanks the text before reuse.
 */
package app.pridarel

import adapter.binding.BaseBindingAdapter
import ads.AdRequestConfig
import android.view.LayoutInflater
import android.view.ViewGroup
import app.listeners.ClickActionListener
import app.util.hide
import app.util.setVisible
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBinding
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ItemPridaRelBinding
import io.fenteno.views.subscriptions.tv.ItemClickRouter

class PridaRelItem(@JvmField val displayedAds: AdRequestConfig) :
    BaseBindingAdapter() {

    /*
     * Show info if true.
     */
    @JvmField
    var highlighted = false

    override val type: Int
        get() = R.id.item_ads_backdoor

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ViewBinding {
        return ItemPridaRelBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(viewBinding: ViewBinding, payloads: List<Any>) {
        val binding = viewBinding as ItemPridaRelBinding

        val amazonImage = binding.amazonImage
        val contentText = binding.contentText

        // Visibility follows highlighted on each bind, since a recycled view may carry another
        // row's state.
        contentText.setVisible(highlighted)
        binding.container.setOnClickListener(ItemClickRouter(3, this, binding))

        val adSizeList = displayedAds.adSizes
        // Example: a list printing as [A, B] becomes <br/>A<br/> B, one size per line; null
        // adSizes gives null, and the text then shows No size.
        val adAsString = adSizeList?.map { it.toString() }
            ?.toString()
            ?.replace("[", "<br/>")
            ?.replace(",", "<br/>")
            ?.replace("]", "")

        // A string like Bundle[{k1=v1, k2=v2}] becomes k1=v1<br/>k2=v2, one targeting pair per
        // line.
        val targetingAsString = displayedAds.customTargeting.toString()
            .removePrefix("Bundle[{")
            .removeSuffix("}]")
            .replace(", ", "<br/>")

        binding.titleText.text = displayedAds.adUnitId
        contentText.text = HtmlCompat.fromHtml(
            "<b>Size:</b> " +
                    (adAsString ?: "No size") +
                    "<br/><br/><b>CustomTargeting:</b> " +
                    targetingAsString,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.shareImage.setOnClickListener(ClickActionListener(23, binding))

        // Amazon check.
        if (displayedAds.customTargeting.containsKey("amzn_b")) {
            // Both branches set the same icon and only alpha differs: fully opaque with the amzn_b
            // targeting key and nearly transparent without it.
            amazonImage.setImageResource(R.drawable.ic_amazon)
            amazonImage.alpha = 1.0f
        } else {
            amazonImage.setImageResource(R.drawable.ic_amazon)
            amazonImage.alpha = 0.1f
        }
    }

    override fun releaseBinding(viewBinding: ViewBinding) {
        val binding = viewBinding as ItemPridaRelBinding
        val contentText = binding.contentText

        contentText.hide()

        binding.titleText.text = null
        contentText.text = null
    }
}
