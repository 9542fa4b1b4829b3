package com.labs.merlinbirdid.app.savebird.location

import com.labs.merlinbirdid.app.databinding.SightingLocationNameCardBinding

/** A consumer that disables/enables button to create new location. */
internal class NewLocationNameButtonToggle(
    private val binding: SightingLocationNameCardBinding,
) : (CharSequence?) -> Unit {
    override fun invoke(text: CharSequence?) {
        // Null, empty or whitespace-only text disables the button; any other text enables it.
        binding.btnAction.isEnabled = !text.isNullOrBlank()
    }
}
