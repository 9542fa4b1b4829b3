/*
 * Supplies the two pages of the results pager, creating a fresh cards or list tab fragment for
 * each position, while FragmentStateAdapter keeps their saved state.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import edu.nornedor.birds.merlin.id.results.ui.tabs.cards.CardsTabFragment
import edu.nornedor.birds.merlin.id.results.ui.tabs.list.ListTabFragment

class BirdResultsPagerAdapter(owner: Fragment) : FragmentStateAdapter(owner) {

    override fun createFragment(position: Int): Fragment {
        // Only TAB_CARDS is tested, so every other position, TAB_LIST included, produces the list
        // tab.
        return if (position == TAB_CARDS) getCardsFragment() else getListFragment()
    }

    override fun getItemCount() = ITEM_COUNT

    private fun getListFragment(): ListTabFragment {
        return ListTabFragment.newInstance()
    }

    private fun getCardsFragment(): CardsTabFragment {
        return CardsTabFragment.newInstance()
    }

    companion object {
        const val TAB_CARDS = 0
        const val TAB_LIST = 1

        private const val ITEM_COUNT = 2
    }
}
