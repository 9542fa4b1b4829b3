package edu.nornedor.birds.merlin.packs.ui.list.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged

import edu.nornedor.birds.merlin.usecase.packs.PacksTabPreferenceUseCase

/**
 * Class that represents the View Model of the Packs List Fragment.
 */
class PacksViewModel(
    private val tabPreferenceUseCase: PacksTabPreferenceUseCase
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Backing field for the currently selected tab.
     */
    private val _currentTab = MutableLiveData<PacksTab>()

    /**
     * The currently selected tab.
     */
    val currentTab: LiveData<PacksTab> = _currentTab.distinctUntilChanged()

    /**
     * Backing field for current selected common name
     */
    private val _commonName = MutableLiveData<String>()

    /**
     * The currently selected common name.
     */
    val commonName: LiveData<String> = _commonName

    /**
     * Switches to the tab on which the user was last viewing at start up.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Runs only once this object is added as a lifecycle observer. It restores the last
        // persisted tab index.
        _currentTab.value =
            PacksTab.fromInt(tabPreferenceUseCase.getTabPreference())
    }

    /**
     * Switches to whichever tab the users clicks. This tab becomes the default tab for the Pack
     * activity.
     */
    fun switchToTab(tab: PacksTab) {
        // currentTab uses distinctUntilChanged, so choosing the already-selected tab does not
        // notify observers again.
        _currentTab.value = tab

        // None is never persisted, so the stored preference keeps the last real tab.
        if (tab.hasToggle()) {
            tabPreferenceUseCase.setTabPreference(tab.toInt())
        }
    }

}
