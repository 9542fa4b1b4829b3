/*
 * A single-row RecyclerView adapter that hosts a LifeListSuggestionsFragment inside a list. Each
 * view holder creates one fragment instance and puts it into the row's container with a
 * synchronous replace every time the row is attached to the window. bind only sets the signed-in
 * flag on the layout and wires the sign-in button. That button removes the fragment with an
 * asynchronous commit, then calls onSignInClick. The signed-in state and the fragment manager are
 * fixed when the adapter is constructed.
 */
package edu.nornedor.birds.merlin.lifelist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.IncludeLifeListInlineSuggestionsBinding
import edu.nornedor.birds.merlin.lifelist.suggestions.ui.LifeListSuggestionsFragment

class InlineSuggestionsAdapter(
    private val isSignedIn: Boolean,
    private val fragmentManager: FragmentManager,
    private val onSignInClick: () -> Unit
) : RecyclerView.Adapter<InlineSuggestionsAdapter.InlineSuggestionsViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InlineSuggestionsViewHolder = createInlineSuggestionsViewHolder(parent)

    private fun createInlineSuggestionsViewHolder(parent: ViewGroup): InlineSuggestionsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding =
            IncludeLifeListInlineSuggestionsBinding.inflate(inflater, parent, false)
        return InlineSuggestionsViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: InlineSuggestionsViewHolder,
        position: Int
    ) = holder.bind()

    override fun onViewAttachedToWindow(holder: InlineSuggestionsViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The fragment is placed on attach rather than on bind, so that each reattach of a
        // recycled row puts the fragment back into its container.
        holder.bindSuggestionsFragment()
    }

    /**
     * There is always exactly one row, so the position and viewType arguments are never used.
     */
    override fun getItemCount(): Int = 1

    inner class InlineSuggestionsViewHolder(
        private val binding: IncludeLifeListInlineSuggestionsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One fragment instance is created per holder and reused on every attach and removal.
         */
        private val suggestionsFragment = LifeListSuggestionsFragment.newInstance()

        fun bind() {
            binding.isSignedIn = isSignedIn
            binding.includeSignIn.signIn.setOnClickListener {
                // The fragment is removed before the callback runs, so the callback sees the row
                // without suggestions.
                removeSuggestionsFragment()
                onSignInClick()
            }
        }

        fun bindSuggestionsFragment(): FragmentTransaction = with(fragmentManager.beginTransaction()) {
            replace(binding.suggestionsContainer.id, suggestionsFragment, TAG)
            // Committed now, while the row is attached: a list replaced before a later commit ran
            // would leave the container out of the hierarchy. The returned transaction is already
            // committed and must not be committed again.
            commitNow()
            this
        }

        private fun removeSuggestionsFragment(): FragmentTransaction = with(fragmentManager.beginTransaction()) {
            remove(suggestionsFragment)
            // Unlike the attach path, commit() is asynchronous, so the removal happens after this
            // click handler returns.
            commit()
            this
        }
    }

    companion object {
        private const val TAG = "suggestions"
    }
}
