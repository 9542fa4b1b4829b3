/*
 * Binds a fixed list of packs into rows by setting each row's pack on its generated binding. Taps
 * on a row and taps on its install button go to two separate callbacks, each with the pack and its
 * adapter position.
 */
package edu.nornedor.birds.merlin.onboarding.packs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.labs.merlinbirdid.app.databinding.SuggestedPackItemBinding
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

class SuggestedPackItemAdapter(
    private val packs: List<PackDto>,
    private val onItemClick: (PackDto, Int) -> Unit,
    private val onInstallItemClick: (PackDto, Int) -> Unit
) : RecyclerView.Adapter<SuggestedPackItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SuggestedPackItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding instead of throwing when the position is past the end of the
        // list.
        packs.getOrNull(position)?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int = packs.size

    inner class ViewHolder(private val binding: SuggestedPackItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(pack: PackDto) {
            binding.pack = pack

            binding.root.setOnClickListener {
                // The position is read when the click happens, not when the row is bound, so it
                // reflects the holder's current position; it is RecyclerView.NO_POSITION if the
                // item has been removed.
                onItemClick(pack, bindingAdapterPosition)
            }
            binding.install.setOnClickListener {
                onInstallItemClick(pack, bindingAdapterPosition)
            }
        }
    }
}
