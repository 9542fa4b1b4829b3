/*
 * Supplies the two result tabs to a ViewPager2, creating a new details or list fragment for each
 * page position. The companion constants give the page positions and the page count used here.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail.DetailsFragment
import com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.list.ListFragment

class FalkePhotoIdResultsViewPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    companion object {
        const val TAB_DETAILS = 0
        const val TAB_LIST = 1
        /**
         * Keeps positions to 0 and 1, matching TAB_DETAILS and TAB_LIST.
         */
        private const val ITEM_COUNT = 2
    }

    override fun getItemCount(): Int {
        return ITEM_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            TAB_DETAILS -> {
                DetailsFragment.newInstance()
            }
            TAB_LIST -> {
                ListFragment.newInstance()
            }
            else -> throw IllegalArgumentException("invalid tab")
        }
    }
}
