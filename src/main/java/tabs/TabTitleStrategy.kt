/*
 * Title strategy for a TabLayoutMediator: each tab's text comes from the activity's string
 * resources, and the choice depends only on the tab's position.
 */
package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.menu.mylist.MyListActivity

/**
 * Tab titles of the "my articles" screen (kind 1): tab 0 lists the favourite articles, every other
 * tab the last read ones, in the order of OnboardingPagerAdapter variant 2.
 */
class TabTitleStrategy(val kind: Int, val activity: MyListActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Only position 0 is told apart: with three tabs, positions 1 and 2 would both get the
        // last-read title.
        tab.text = activity.getString(
            if (position == 0) R.string.my_articles_favorites else R.string.my_articles_last_read
        )
    }
}
