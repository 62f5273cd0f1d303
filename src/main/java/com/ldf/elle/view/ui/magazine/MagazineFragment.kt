/*
 * Shows a two-tab magazine screen: a ViewPager2 with an OnboardingPagerAdapter from the host
 * activity, tabs titled "En kiosque" and "Mes éditions". Swiping is turned off, so pages change
 * only through the tabs. selectedTab is kept by onTabSelected and chooses which screen view is
 * sent on resume and on each tab change. A bottom-bar tap posts a ScrollTopEvent naming the
 * catalog fragment of the current page.
 */
package com.ldf.elle.view.ui.magazine

import app.account.OnboardingPagerAdapter
import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ldf.elle.view.R
import com.ldf.elle.view.databinding.FragmentMagazineBinding
import ads.AnalyticsTracker
import events.ScrollTopEvent
import org.greenrobot.eventbus.EventBus
import app.util.disableOverscroll
import app.util.recyclerView
import app.util.viewBinding

class MagazineFragment : BaseFragment(R.layout.fragment_magazine), TabLayout.OnTabSelectedListener {

    private val binding by viewBinding(FragmentMagazineBinding::bind)

    /**
     * Index of the last selected tab; stays 0 until a tab is picked.
     */
    private var selectedTab = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no activity, which leaves the pager without an adapter.
        binding.viewPager.adapter = activity?.let { OnboardingPagerAdapter(it, 1) }
        binding.viewPager.recyclerView.disableOverscroll()
        // Only tab taps, routed through the mediator, can change the page.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) "En kiosque" else "Mes éditions"
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.sendScreenView(
            if (selectedTab == 0) "En_kiosque" else "Mes_editions",
            "Le_magazine",
            hashMapOf(
                2 to "le_magazine",
                3 to "le_magazine",
                4 to if (selectedTab == 0) "En kiosque" else "Mes éditions",
            )
        )
    }

    override fun clickOnBottomBar() {
        // super.clickOnBottomBar is not called here; the scroll request goes out as an EventBus
        // event carrying the name for page 0 or the other page.
        EventBus.getDefault().post(
            ScrollTopEvent(
                if (binding.viewPager.currentItem == 0) "FullCatalogFragment" else "MyCatalogFragment"
            )
        )
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Stored before sending so onResume later repeats the view for the same tab.
        selectedTab = tab.position
        AnalyticsTracker.sendScreenView(
            if (selectedTab == 0) "En_kiosque" else "Mes_editions",
            "Le_magazine",
            hashMapOf(
                2 to "le_magazine",
                3 to "le_magazine",
                4 to if (selectedTab == 0) "En kiosque" else "Mes éditions",
            )
        )
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
