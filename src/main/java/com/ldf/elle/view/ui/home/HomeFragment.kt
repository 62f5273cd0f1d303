/*
 * Shows the home screen as a ViewPager2 of rubric pages with a TabLayout kept in step, using the
 * rubric list from RemoteConfig. Picking a tab moves the pager, animating only between
 * neighbouring tabs, logs a Batch "rubric_seen" event and sends a screen view through
 * AnalyticsTracker based on selectedRubricPath. While the fragment is started (registered in
 * onStart, unregistered in onStop), sticky RubricEvents jump the pager to the rubric with the
 * matching path. Glide requests are paused in onPause and resumed in onResume.
 */
package com.ldf.elle.view.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.BaseFragment
import com.batch.android.Batch
import com.batch.android.BatchEventAttributes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentHomeBinding
import com.ldf.elle.view.network.remoteconfig.RemoteConfig
import ads.AnalyticsTracker
import events.RubricEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.HomePagerAdapter
import pager.HomePagerListener
import app.util.currentFragment
import app.util.disableOverscroll
import app.util.recyclerView
import app.util.viewBinding

class HomeFragment : BaseFragment(R.layout.fragment_home), TabLayout.OnTabSelectedListener, HomePagerListener {
    private val binding by viewBinding(FragmentHomeBinding::bind)

    /**
     * Read once when the fragment is built; null when RemoteConfig.get() returns null, in which
     * case the pager gets an empty list and tab titles stay null.
     */
    val rubrics = RemoteConfig.get()?.rubrics

    private lateinit var homePagerAdapter: HomePagerAdapter

    private var selectedRubricPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the first rubric, which is the page shown when the screen opens.
        RemoteConfig.get()?.rubrics?.firstOrNull()?.title?.let { title ->
            val eventAttributes = BatchEventAttributes()
            eventAttributes.put("\$label", title)
            Batch.Profile.trackEvent("rubric_seen", eventAttributes)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onHomeRubricEvent(homeEvent: RubricEvent) {
        // Removing the sticky event means it is handled once, instead of being delivered again on
        // the next register in onStart.
        EventBus.getDefault().removeStickyEvent(homeEvent)
        // indexOfFirst gives -1 when no rubric has the path, and the pager then stays put; with
        // paths ["a", "b"] and event path "b", the pager moves to page 1.
        rubrics?.indexOfFirst { it.path == homeEvent.path }?.let { rubricIndex ->
            if (rubricIndex != -1) {
                binding.viewPager.setCurrentItem(rubricIndex)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)

    }

    override fun onPause() {
        super.onPause()
        context?.let {
            com.bumptech.glide.Glide.with(it).pauseRequests()
        }

    }

    override fun onResume() {
        super.onResume()

        refreshAnalytics()
        context?.let {
            com.bumptech.glide.Glide.with(it).resumeRequests()
        }

        // Selects the tab of the page the pager is on, so the tab strip matches the pager after
        // returning to the screen.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(binding.viewPager.currentItem), true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homePagerAdapter = HomePagerAdapter(this, rubrics ?: emptyList(), this)

        binding.viewPager.adapter = homePagerAdapter
        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1

        binding.viewPager.recyclerView.disableOverscroll()

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = rubrics?.get(position)?.title
        }.attach()

        // This also drops the listener the mediator added to move the pager, so onTabSelected
        // below is what changes the page when a tab is picked.
        binding.tabLayout.clearOnTabSelectedListeners()
        binding.tabLayout.addOnTabSelectedListener(this)

        // Each tab view gets its own click handling
        for (i in 0 until binding.tabLayout.tabCount) {
            // The TabLayout's first child is the strip holding one view per tab; each one is cast
            // to LinearLayout.
            val vg = binding.tabLayout.getChildAt(0) as ViewGroup
            val tabView = vg.getChildAt(i) as LinearLayout
            tabView.setOnClickListener {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(i))
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // homePagerAdapter.position holds the last page moved to, so picking the page already
        // shown does nothing.
        if (homePagerAdapter.position != tab.position) {
            val direction = homePagerAdapter.position - tab.position
            // The move is animated only for adjacent tabs: going from 3 to 4 gives direction -1
            // and scrolls smoothly, while going from 0 to 3 gives -3 and jumps.
            binding.viewPager.setCurrentItem(tab.position, direction == 1 || direction == -1)
            homePagerAdapter.position = tab.position

            val eventAttributes = BatchEventAttributes()
            eventAttributes.put("\$label", tab.text.toString())
            Batch.Profile.trackEvent("rubric_seen", eventAttributes)
            // Tab 0 gives null, which makes refreshAnalytics send the front-page view; a tab
            // titled "Mode Beauté" gives "Mode_Beauté".
            selectedRubricPath = if (tab.position != 0) tab.text.toString().replace(" ", "_") else null
            refreshAnalytics()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Sends the front-page screen view while no rubric is selected, otherwise a rubric screen view
     * built from selectedRubricPath.
     */
    private fun refreshAnalytics() {
        if (selectedRubricPath == null) {
            AnalyticsTracker.sendScreenView(
                "À_la_Une",
                "Home",
                hashMapOf(
                    2 to "Home",
                    4 to "À la Une",
                )
            )
        } else {
            // Prefixes "Home_" unless the selected tab is position 0; path "Mode" on tab 2 gives
            // category "Home_Mode".
            val category = (if (binding.tabLayout.selectedTabPosition == 0) "" else "Home_") + "$selectedRubricPath"
            AnalyticsTracker.sendScreenView(
                category,
                selectedRubricPath ?: "",
                hashMapOf(
                    2 to "Home rubrique",
                    3 to (selectedRubricPath ?: ""),
                    4 to category,
                ))
        }

    }

    /**
     * Passes the bottom-bar tap on to the page fragment now shown, when it is a BaseFragment.
     */
    override fun clickOnBottomBar() {
        super.clickOnBottomBar()
        (binding.viewPager.currentFragment(childFragmentManager) as? BaseFragment)?.clickOnBottomBar()
    }
}
