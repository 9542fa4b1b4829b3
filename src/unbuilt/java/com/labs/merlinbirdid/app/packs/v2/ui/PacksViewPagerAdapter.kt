/*
 * Supplies a ViewPager2 with a fixed three tabs, creating a new fragment for each position and
 * reading tab titles from the packs_tab_titles string array the first time a title is asked for.
 */
package com.labs.merlinbirdid.app.packs.v2.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.ui.tabs.AllPacksTabFragment
import com.labs.merlinbirdid.app.packs.v2.ui.tabs.InstalledPacksTabFragment
import com.labs.merlinbirdid.app.packs.v2.ui.tabs.RecommendedPacksTabFragment

class PacksViewPagerAdapter(
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    private val titles: Array<String> by lazy {
        activity.resources.getStringArray(R.array.packs_tab_titles)
    }

    /**
     * Titles are indexed by tab position, so the array needs at least three entries, in the order
     * of the TAB_ constants.
     */
    fun getTabTitle(position: Int) = titles[position]

    /**
     * Any position other than TAB_INSTALLED and TAB_ALL, including TAB_RECOMMENDED, yields the
     * recommended tab.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        TAB_INSTALLED -> InstalledPacksTabFragment()
        TAB_ALL -> AllPacksTabFragment()
        else -> RecommendedPacksTabFragment()
    }

    override fun getItemCount(): Int {
        return COUNT
    }

    companion object {
        const val TAB_NONE = -1
        const val TAB_INSTALLED = 0
        const val TAB_RECOMMENDED = 1
        const val TAB_ALL = 2
        private const val COUNT = 3
    }
}
