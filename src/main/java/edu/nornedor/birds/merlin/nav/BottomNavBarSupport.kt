/*
 * Defines what a bottom-bar host gives BottomNavHelper2: its bar view, the item id of its own tab,
 * whether the bar shows, and a reselect hook that does nothing by default.
 */
package edu.nornedor.birds.merlin.nav

import android.view.MenuItem

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

interface BottomNavBarSupport : NavigationBarView.OnItemReselectedListener {

    fun getBottomNavView(): BottomNavigationView

    fun getMyBottomNavItemId(): Int = UNDEFINED_NAV_ITEM_ID

    fun isShowBottomNavBar(): Boolean = true

    //region NavigationBarView.OnItemReselectedListener
    override fun onNavigationItemReselected(item: MenuItem) {
    }
    //endregion

    companion object {
        const val UNDEFINED_NAV_ITEM_ID = -1
    }
}
