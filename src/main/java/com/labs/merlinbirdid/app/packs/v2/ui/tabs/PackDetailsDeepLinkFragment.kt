/*
 * Resolves a deep-linked pack id without showing a list. It watches the inherited packs data and
 * looks the id up. If the pack is found, it opens the pack's details screen; if not, it reports
 * the failure to the host. The host must be a PacksActivity, and on success the host is finished
 * so only the details screen remains.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.tabs

import android.content.Intent
import androidx.core.os.bundleOf
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackDetailsDeepLinkFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackDetailsActivity
import timber.log.Timber

class PackDetailsDeepLinkFragment : BasePacksTabFragment<PackDetailsDeepLinkFragmentBinding>() {

    private val packId: String
        get() = arguments?.getString(ARG_PACK_ID).orEmpty()

    override fun onAfterActivityCreated() {
        super.onAfterActivityCreated()
        observeData()
    }

    private fun observeData() {
        packs.observe(this) { packs ->
            val pack = packs.firstOrNull { it.id == packId }
            Timber.v("observeData(): $pack")
            if (pack == null) onPackNotAvailable()
            else openPackDetails(pack)
        }
    }

    private fun onPackNotAvailable() {
        Timber.w("onPackNotAvailable()")
        // Any host other than PacksActivity makes this cast throw ClassCastException.
        with(requireActivity() as PacksActivity) {
            onUnsuccessfulPackDeepLink()
        }
    }

    private fun openPackDetails(pack: PackDto) {
        val intent = Intent(requireActivity(), PackDetailsActivity::class.java).apply {
            putExtra("pack.v2", pack)
            putExtra("is_deep_link_flag", true)
        }
        startActivity(intent)
        // Finishing after the details screen starts takes this host off the back stack. The
        // override right after finish applies the enter and stay animations to that switch.
        requireActivity().apply {
            finish()
            overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        }
    }

    override fun onCreateRecyclerView() = Unit

    override fun getViewBinding() = PackDetailsDeepLinkFragmentBinding.inflate(layoutInflater)

    companion object {

        private const val ARG_PACK_ID = "packId"

        fun newInstance(packId: String) = PackDetailsDeepLinkFragment().apply {
            Timber.v("newInstance(): $packId")
            arguments = bundleOf(ARG_PACK_ID to packId)
        }
    }
}
