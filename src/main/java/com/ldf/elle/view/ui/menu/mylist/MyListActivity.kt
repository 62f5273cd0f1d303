/*
 * Shows the user's saved articles in two swipeable tabs and reports what is viewed to Batch and to
 * the analytics tracker. onCreate builds the pager and the tabs, then registers the activity as
 * its own tab listener. Each tab selection sends a Batch "rubric_seen" event labelled with the tab
 * title, plus a screen view. onResume resends the screen view for whichever tab is current, so
 * coming back to the screen is counted again.
 */
package com.ldf.elle.view.ui.menu.mylist

import android.os.Bundle
import app.base.BaseActivity
import app.account.OnboardingPagerAdapter
import tabs.TabTitleStrategy
import app.util.disableOverscroll
import app.util.recyclerView
import ads.AnalyticsTracker
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.ActivityTabbedBinding
import app.listeners.NavToggleListener
import java.util.Locale

/**
 * Activité de l'affichage de la liste de mes articles.
 */
class MyListActivity : BaseActivity(showStatusBar = true, statusBarColor = R.color.white, 10), TabLayout.OnTabSelectedListener {

    /**
     * Inflated on first use and read only from lifecycle and UI callbacks on the main thread, so
     * the unsynchronised lazy mode is enough.
     */
    private val binding: ActivityTabbedBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityTabbedBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Batch
        val labelRubricSeenFavori = BatchEventAttributes()
        // Opening the screen counts as seeing the first tab, so it is reported under a fixed label
        // before any tab selection happens.
        labelRubricSeenFavori.put("\$label", "FAVORIS")
        Batch.Profile.trackEvent("rubric_seen", labelRubricSeenFavori)

        binding.backButton.setOnClickListener(NavToggleListener(2, this))
        binding.title.text = getString(R.string.account_my_articles)

        binding.viewPager.adapter = OnboardingPagerAdapter(this, 2)
        binding.viewPager.recyclerView.disableOverscroll()

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TabTitleStrategy(1, this)
        ).attach()

        // The listener is added after attach, so tab creation by the mediator is not reported
        // here, and the first screen view comes from onResume.
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Batch
        val labelRubricSeenFavori = BatchEventAttributes()
        // Locale.ROOT makes the uppercased label the same whatever the device language is.
        labelRubricSeenFavori.put("\$label", tab.text.toString().uppercase(Locale.ROOT))
        Batch.Profile.trackEvent("rubric_seen", labelRubricSeenFavori)

        trackTab(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onResume() {
        super.onResume()
        trackTab(binding.tabLayout.selectedTabPosition)
    }

    companion object {
        /**
         * Send the screen view for the given tab.
         */
        private fun trackTab(index: Int) {
            // Index 0 gives the favourites names and any other index gives the recently read ones.
            // For example, index 1 sends "Derniers_articles_lus", with "derniers_lus" under key 2.
            AnalyticsTracker.sendScreenView(
                if (index == 0) "Mes_articles_favoris" else "Derniers_articles_lus",
                "Mes_articles",
                mapOf(
                    2 to (if (index == 0) "mes_favoris" else "derniers_lus"),
                    3 to "mes_articles",
                    4 to (if (index == 0) "Mes articles favoris" else "Derniers articles lus")
                )
            )
        }
    }
}
