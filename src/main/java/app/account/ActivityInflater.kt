/*
 * Maps an integer code to one activity class and its generated view binding, so a single callable
 * type can inflate the layout for many screens. Invoking an instance casts target to the activity
 * that matches kind and inflates the binding with that activity's layoutInflater. The result is
 * typed Any, so the caller has to cast it back to the binding class it expects.
 */
package app.account

import android.app.Activity
import com.ldf.elle.view.databinding.ActivityArticlePagerBinding
import com.ldf.elle.view.databinding.ActivityAstroBinding
import com.ldf.elle.view.databinding.ActivityDailymotionPlayerBinding
import com.ldf.elle.view.databinding.ActivityFormBinding
import com.ldf.elle.view.databinding.ActivityGalleryBinding
import com.ldf.elle.view.databinding.ActivityMainBinding
import com.ldf.elle.view.databinding.ActivityOnboardingBinding
import com.ldf.elle.view.databinding.ActivityPagerSingleBinding
import com.ldf.elle.view.databinding.ActivityPlayerBinding
import com.ldf.elle.view.databinding.ActivityRubricBinding
import com.ldf.elle.view.databinding.ActivitySearchBinding
import com.ldf.elle.view.databinding.ActivitySettingsBinding
import com.ldf.elle.view.databinding.ActivitySettingsManageDataBinding
import com.ldf.elle.view.databinding.ActivitySubscriptionBinding
import com.ldf.elle.view.databinding.ActivityTabbedBinding
import com.ldf.elle.view.databinding.ActivityWebViewBinding
import com.ldf.elle.view.ui.MainActivity
import com.ldf.elle.view.ui.account.AccountActivity
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.ldf.elle.view.ui.article.gallery.GalleryActivity
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity
import com.ldf.elle.view.ui.astro.AstroActivity
import com.ldf.elle.view.ui.form.FormActivity
import com.ldf.elle.view.ui.menu.mylist.MyListActivity
import com.ldf.elle.view.ui.menu.promo.PromoActivity
import com.ldf.elle.view.ui.menu.settings.SettingsActivity
import com.ldf.elle.view.ui.menu.settings.SettingsManageDataActivity
import com.ldf.elle.view.ui.onboarding.OnboardingActivity
import com.ldf.elle.view.ui.player.DailyMotionActivity
import com.ldf.elle.view.ui.player.PlayerActivity
import com.ldf.elle.view.ui.rubric.RubricActivity
import com.ldf.elle.view.ui.search.SearchActivity
import com.ldf.elle.view.ui.webview.WebViewActivity

/** Inflates the view binding of the activity selected by [kind]. */
class ActivityInflater(val target: Activity, val kind: Int) : () -> Any {
    /**
     * Codes 0 to 15 each select one activity; any other value, including negatives, falls through
     * to SearchActivity. If target is not an instance of the activity for its code, the cast
     * throws ClassCastException before anything is inflated.
     */
    override fun invoke(): Any = when (kind) {
        // Codes 0 and 7 both inflate ActivityTabbedBinding, for AccountActivity and MyListActivity
        // respectively, so the binding class alone does not identify the screen.
        0 -> ActivityTabbedBinding.inflate((target as AccountActivity).layoutInflater)
        1 -> ActivitySubscriptionBinding.inflate((target as SubscriptionActivity).layoutInflater)
        2 -> ActivityWebViewBinding.inflate((target as WebViewActivity).layoutInflater)
        3 -> ActivityGalleryBinding.inflate((target as GalleryActivity).layoutInflater)
        4 -> ActivityArticlePagerBinding.inflate((target as ArticlePagerActivity).layoutInflater)
        5 -> ActivityAstroBinding.inflate((target as AstroActivity).layoutInflater)
        6 -> ActivityFormBinding.inflate((target as FormActivity).layoutInflater)
        7 -> ActivityTabbedBinding.inflate((target as MyListActivity).layoutInflater)
        // PromoActivity uses the single-pager layout binding rather than a binding named after the
        // activity.
        8 -> ActivityPagerSingleBinding.inflate((target as PromoActivity).layoutInflater)
        9 -> ActivitySettingsBinding.inflate((target as SettingsActivity).layoutInflater)
        10 -> ActivitySettingsManageDataBinding.inflate((target as SettingsManageDataActivity).layoutInflater)
        11 -> ActivityOnboardingBinding.inflate((target as OnboardingActivity).layoutInflater)
        12 -> ActivityDailymotionPlayerBinding.inflate((target as DailyMotionActivity).layoutInflater)
        13 -> ActivityPlayerBinding.inflate((target as PlayerActivity).layoutInflater)
        14 -> ActivityRubricBinding.inflate((target as RubricActivity).layoutInflater)
        // For example, ActivityInflater(mainActivity, 15)() casts to MainActivity and returns an
        // ActivityMainBinding.
        15 -> ActivityMainBinding.inflate((target as MainActivity).layoutInflater)
        else -> ActivitySearchBinding.inflate((target as SearchActivity).layoutInflater)
    }
}
