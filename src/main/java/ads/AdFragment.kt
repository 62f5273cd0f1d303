/*
 * Builds a pager page that shows one medium rectangle banner. The factory packs the page type, ad
 * unit and rubric into the arguments bundle. onCreateView reads them back, builds the targeting
 * map and asks AdManager for a banner, which it adds to the page's container only when one is
 * returned.
 */
package ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdSize
import com.ldf.elle.view.databinding.ItemAdBinding

/**
 * A pager page holding one rectangle banner, placed between articles by ArticleSwipeAdapter.
 * The page type ("swipe-contenus", "swipe-navigation") ends the site_report targeting, the way
 * "accueil" ends it for home banners.
 */
class AdFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ItemAdBinding.inflate(inflater, container, false)
        val args = requireArguments()
        // The rubric is normalized once and used both as elle_rub and as the second field of
        // site_report.
        val rubric = AdManager.normalizeTitle(args.getString(ARG_RUBRIC))
        // site_report joins the app name, the rubric, two empty fields and the page type with
        // pipes; for a normalized rubric R this gives magazine-app|R|||swipe-navigation.
        val targeting = hashMapOf(
            "elle_rub" to rubric,
            "site_report" to "magazine-app|$rubric|||${args.getString(ARG_PAGE_TYPE)}"
        )
        // A banner that cannot be created leaves the page empty.
        AdManager.createAdWithDefaults(requireContext(), args.getString(ARG_AD_UNIT).orEmpty(), AdSize.MEDIUM_RECTANGLE, targeting)
            ?.let { binding.adContainer.addView(it) }
        return binding.root
    }

    companion object {
        private const val ARG_PAGE_TYPE = "ARG_PAGE_TYPE"
        private const val ARG_AD_UNIT = "ARG_AD_UNIT"
        private const val ARG_RUBRIC = "ARG_RUBRIC"

        /**
         * The values travel in the arguments bundle, which the fragment keeps across recreation. A
         * null rubric is stored as null and reaches normalizeTitle as null.
         */
        fun createAdFragment(pageType: String, adUnit: String, rubric: String?): AdFragment =
            AdFragment().apply {
                arguments = bundleOf(ARG_PAGE_TYPE to pageType, ARG_AD_UNIT to adUnit, ARG_RUBRIC to rubric)
            }
    }
}
