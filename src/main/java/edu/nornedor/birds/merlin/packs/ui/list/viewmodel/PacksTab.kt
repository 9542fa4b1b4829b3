package edu.nornedor.birds.merlin.packs.ui.list.viewmodel

sealed class PacksTab {
    object Suggested : PacksTab()
    object Installed : PacksTab()
    object All : PacksTab()

    //TODO remove None by creating separate viewmodels for each tab
    // create separate viewmodel for manage view
    object None : PacksTab()

    /**
     * None shares index 1 with Suggested. fromInt never returns None.
     */
    fun toInt() = when (this) {
        Installed -> 0
        Suggested -> 1
        All -> 2
        None -> 1
    }

    companion object {
        /**
         * Unknown or stale stored values fall back to Suggested.
         */
        fun fromInt(value: Int) = when (value) {
            0 -> Installed
            1 -> Suggested
            2 -> All
            else -> Suggested
        }
    }

    fun hasToggle() = this != None
}
