/*
 * Keeps one pack's install button in step with that pack's state. onStatesUpdated finds this
 * pack's entry in a list of states by matching the pack id, then calls one render method per
 * state. Each render method sets the button label and makes the button visible. It enables the
 * button only where the user can act, so the button stays visible but disabled while the pack is
 * installing or downloading.
 */
package edu.nornedor.birds.merlin.onboarding.packs

import android.view.View
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentSuggestedPacksBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackStateDto
import edu.nornedor.birds.merlin.packs.data.PackState

class PackStateUiHelper(private val pack: PackDto, private val binding: FragmentSuggestedPacksBinding) {

    /**
     * Nothing changes if the list has no entry for this pack or that entry's state is null, and
     * states not listed here leave the button as it was.
     */
    fun onStatesUpdated(states: List<PackStateDto>) {
        forPack(states, pack.id)?.state?.let {
            when (it) {
                is PackState.Installed -> renderInstalled()
                PackState.Installing -> renderInstalling()
                is PackState.Downloading -> renderDownloading(it)
                PackState.Available -> renderAvailable()
                is PackState.UpdateAvailable -> renderUpdateAvailable()
                PackState.InstalledNotAvailable -> renderInstalledNotAvailable()
                else -> Unit
            }
        }
    }

    private fun renderInstalledNotAvailable() {
        TODO("Not yet implemented")
    }

    private fun renderUpdateAvailable() {
        binding.installSuggestedPack.apply {
            text = context.getString(R.string.update)
            visibility = View.VISIBLE
            isEnabled = true

            setOnClickListener { Unit }
        }
    }

    private fun renderInstalled() {
        binding.installSuggestedPack.apply {
            text = context.getString(R.string.delete)
            visibility = View.VISIBLE
            isEnabled = true

            setOnClickListener { Unit }
        }
    }

    private fun renderInstalling() {
        binding.installSuggestedPack.apply {
            text = context.getString(R.string.installing)
            visibility = View.VISIBLE
            isEnabled = false
        }
    }

    private fun renderDownloading(state: PackState.Downloading) {
        binding.installSuggestedPack.apply {
            text = context.getString(R.string.bird_packages_button_downloading)
            visibility = View.VISIBLE
            isEnabled = false
        }
    }

    private fun renderAvailable() {
        binding.installSuggestedPack.apply {
            text = context.getString(R.string.install)
            visibility = View.VISIBLE
            isEnabled = true

            setOnClickListener { Unit }
        }
    }

    /**
     * find returns the first match, so the earlier entry wins if one pack id appears twice; an
     * empty list yields null.
     */
    private fun forPack(states: List<PackStateDto>, packId: String): PackStateDto? =
        states.find { it.packId == packId }
}
