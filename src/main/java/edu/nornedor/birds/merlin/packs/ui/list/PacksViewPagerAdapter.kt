/*
 * Supplies the fragments for a three-page ViewPager2, choosing each page by matching its position
 * against PacksTab's integer codes.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import edu.nornedor.birds.merlin.packs.ui.list.viewmodel.PacksTab

class PacksViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private companion object {
        const val NUM_TABS = 3
    }

    override fun getItemCount() = NUM_TABS

    /**
     * Installed is 0 and All is 2, so position 1, and any other position, gets the suggested tab.
     */
    override fun createFragment(position: Int) = when (position) {
        PacksTab.All.toInt() -> AllPacksTabFragment()
        PacksTab.Installed.toInt() -> InstalledPacksTabFragment()
        else -> SuggestedPacksTabFragment()
    }

}
