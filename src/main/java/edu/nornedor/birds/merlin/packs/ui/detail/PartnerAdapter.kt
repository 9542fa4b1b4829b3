/*
 * Shows a fixed list of region pack partners as logo tiles in a RecyclerView. Each row inflates a
 * PartnerLogoBinding, and Glide loads the partner's logoURL into its logo view. Tapping the logo
 * hands that partner to the onItemClick callback. The list is taken once at construction, and this
 * adapter never changes it.
 */
package edu.nornedor.birds.merlin.packs.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.PartnerLogoBinding
import edu.nornedor.birds.merlin.packs.data.manifest.download.RegionPackPartner

internal class PartnerAdapter(
    private val partners: List<RegionPackPartner>,
    private val onItemClick: (RegionPackPartner) -> Unit
) : RecyclerView.Adapter<PartnerAdapter.ViewHolder>() {

    private fun getItemAt(position: Int) = partners.getOrNull(position)

    override fun getItemCount(): Int {
        return partners.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PartnerLogoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItemAt(position)
        // getOrNull returns null for a position outside the list, and in that case the holder
        // keeps whatever it showed before.
        model?.let { holder.bind(it) }
    }

    inner class ViewHolder(private val binding: PartnerLogoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(partner: RegionPackPartner) {
            Glide.with(binding.root.context)
                .load(partner.logoURL)
                .into(binding.logo)

            binding.logo.setOnClickListener {
                onItemClick(partner)
            }
        }
    }
}
