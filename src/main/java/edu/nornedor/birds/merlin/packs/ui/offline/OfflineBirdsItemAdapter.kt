/*
 * Shows offline region packs as RecyclerView rows, one per OfflinePackUiModel, and reports a
 * tapped row's packId through onItemClick. Each submitted list is diffed with OfflinePackDC to
 * pick which rows rebind. Each rebind runs the holder's bind, which sets the data-binding
 * variable, loads or clears the Glide thumbnail, and shows the alert icon from the installed
 * pack's error count.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.databinding.OfflinePackItemBinding
import edu.nornedor.birds.merlin.packs.data.OfflinePackState
import edu.nornedor.birds.merlin.packs.data.OfflinePackUiModel

class OfflineBirdsItemAdapter(
    private val onItemClick: (packId: String) -> Unit
) : ListAdapter<OfflinePackUiModel, OfflineBirdsItemAdapter.OfflineBirdsItemViewHolder>(OfflinePackDC()) {

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): OfflineBirdsItemViewHolder {
    // The row is inflated against the parent without attaching, so it gets the RecyclerView's
    // layout params; RecyclerView attaches the view itself.
    return OfflineBirdsItemViewHolder(OfflinePackItemBinding.inflate(
        /* inflater = */ LayoutInflater.from(parent.context),
        /* parent = */ parent,
        /* attachToParent = */ false
    ))
  }

  override fun onBindViewHolder(
      holder: OfflineBirdsItemViewHolder,
      position: Int
  ) = holder.bind(getItem(position))

  /**
   * Rows are matched by packId; contents compare the state type, isExtended and, for installed
   * packs, errorCount, so changes to other fields trigger no rebind.
   */
  private class OfflinePackDC : DiffUtil.ItemCallback<OfflinePackUiModel>() {
    override fun areItemsTheSame(
        oldItem: OfflinePackUiModel,
        newItem: OfflinePackUiModel
    ) = oldItem.pack.packId == newItem.pack.packId

    // A change of state type, such as Downloading to Installed, returns false and rebinds the row;
    // errorCount going from 0 to 1 also rebinds it and reveals the alert icon.
    override fun areContentsTheSame(
        oldItem: OfflinePackUiModel,
        newItem: OfflinePackUiModel
    ) = when (oldItem.state) {
      is OfflinePackState.Downloading ->
        newItem.state is OfflinePackState.Downloading &&
            oldItem.pack.packId == newItem.pack.packId &&
            oldItem.state.isExtended == newItem.state.isExtended
      is OfflinePackState.Installed ->
        newItem.state is OfflinePackState.Installed &&
            oldItem.pack.packId == newItem.pack.packId &&
            oldItem.state.isExtended == newItem.state.isExtended &&
            oldItem.state.errorCount == newItem.state.errorCount
    }
  }

  inner class OfflineBirdsItemViewHolder(
      private val binding: OfflinePackItemBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(packUiModel: OfflinePackUiModel) = with(binding) {
      binding.packUiModel = packUiModel
      // Clearing when imgUrl is null stops a recycled row from keeping the thumbnail of the pack
      // it showed before.
      packUiModel.pack.imgUrl?.let { imgUrl ->
        Glide.with(binding.thumbnail.context)
            .load(imgUrl)
            .into(binding.thumbnail)
      } ?: Glide.with(binding.thumbnail.context).clear(binding.thumbnail)
      // errorCount 2 on an Installed pack gives VISIBLE; a Downloading pack, or errorCount 0,
      // gives GONE.
      binding.alertIcon.visibility =
        if (packUiModel.state is OfflinePackState.Installed &&
          packUiModel.state.errorCount > 0) View.VISIBLE
        else View.GONE
      // The listener is set again on every bind, so it reports the packId of the pack now in this
      // row and not one from before recycling.
      binding.root.setOnClickListener {
        this@OfflineBirdsItemAdapter.onItemClick.invoke(packUiModel.pack.packId)
      }
    }
  }
}
