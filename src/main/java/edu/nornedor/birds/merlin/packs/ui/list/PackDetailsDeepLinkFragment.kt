/*
 * Resolves a deep-linked pack id against the shared packs data and hands off to the details
 * screen, with no list of its own. The id travels in fragment arguments set by newInstance. Once
 * onAfterActivityCreated runs, each packs emission is searched for that id. A miss is reported to
 * the host PacksActivity, while a hit starts PackDetailsActivity and finishes the current
 * activity.
 */
package edu.nornedor.birds.merlin.packs.ui.list

import android.content.Intent
import androidx.core.os.bundleOf
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.PackDetailsDeepLinkFragmentBinding
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackDetailsActivity
import timber.log.Timber

class PackDetailsDeepLinkFragment: edu.nornedor.birds.merlin.packs.ui.list.BasePacksTabFragment<PackDetailsDeepLinkFragmentBinding>() {

    private val packId: String get() = arguments?.getString(ARG_PACK_ID) ?: ""

    override fun getViewBinding() = PackDetailsDeepLinkFragmentBinding.inflate(layoutInflater)

    override fun onCreateRecyclerView() {
        //Do nothing
    }

    override fun onAfterActivityCreated() {
        super.onAfterActivityCreated()
        observeData()
    }

    private fun observeData() {
        // The observer is tied to the fragment's own lifecycle rather than a view lifecycle. Every
        // emission is searched again, and find returns the first pack with a matching id.
        packs.observe(this) { packs ->
            val pack = packs.find { it.id == packId }
            Timber.v("observeData(): $pack")
            if (pack == null) {
                onPackNotAvailable()
            } else {
                openPackDetails(pack)
            }
        }
    }

    //If the pack is not available, let the host activity handle the failed deep link.
    private fun onPackNotAvailable() {
        Timber.w("onPackNotAvailable()")
        (requireActivity() as PacksActivity).onUnsuccessfulPackDeepLink()
    }

    /**
     * Finishing the host after starting details removes the deep-link screen from the back stack.
     * The transition override comes after finish so that it applies to this switch.
     */
    private fun openPackDetails(pack: PackDto) {
        val intent = Intent(requireActivity(), PackDetailsActivity::class.java)
        intent.putExtra("pack.v2", pack)
        intent.putExtra("is_deep_link_flag", true)
        startActivity(intent)
        requireActivity().finish()
        requireActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
    }

    companion object {
        private const val ARG_PACK_ID = "packId"

        /**
         * Storing the id in arguments lets it survive fragment recreation, and packId reads it
         * back from there.
         */
        fun newInstance(packId: String) = PackDetailsDeepLinkFragment().apply {
            Timber.v("newInstance(): $packId")
            arguments = bundleOf(ARG_PACK_ID to packId)
        }

    }
}
