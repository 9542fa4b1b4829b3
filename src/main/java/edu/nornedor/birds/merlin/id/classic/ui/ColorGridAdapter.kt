/*
 * Shows a fixed grid of color choices built from two parallel resource arrays, names and images,
 * each indexed by a BirdColor's position. A tap leaves a ViewHolder as an adapter position, is
 * mapped back to a BirdColor, and is handed to the onItemClick callback; the adapter never changes
 * its own selection on a tap. The owner pushes the current selection in through setSelected, which
 * also records whether the limit has been reached. Every row is then rebound, so the highlight,
 * check mark and dimming match the new selection.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.GridColoritemBinding
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import edu.nornedor.birds.merlin.id.classic.data.BirdColor

/**
 * Color adapter for selecting bird colors in the classic bird ID experience.
 */
class ColorGridAdapter(
    private val context: Context,
    private val maxColors: Int,
    private val onItemClick: (BirdColor) -> Unit
) : RecyclerView.Adapter<ColorGridAdapter.ViewHolder>() {

    private val colorNames: List<String> by lazy {
        context.resources.getStringArray(R.array.ColorList).toList()
    }
    private val images: TypedArray by lazy {
        context.resources.obtainTypedArray(R.array.ColorImages)
    }
    /**
     * Reading colorNames.size here loads the name array at construction. That size sets the item
     * count, and item i is BirdColor.fromPosition(i).
     */
    private val colors = List(colorNames.size) { BirdColor.fromPosition(it) }
    private val selected = mutableSetOf<BirdColor>()
    private var allowSelection = true

    fun setSelected(sel: Set<BirdColor>) {
        selected.clear()
        selected.addAll(sel)
        // With maxColors 3, two selected colors keep allowSelection true; a third makes it false,
        // and the unselected items are then dimmed.
        allowSelection = selected.size < maxColors
        // When the limit flips, the look of every item can change, so the whole list is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            GridColoritemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        // A tap with no valid position, such as -1 while an item is being removed, finds no color
        // through getOrNull and is dropped.
        return ViewHolder(binding) { pos ->
            getItemAt(pos)?.let { c ->
                onItemClick(c)
            }
        }
    }

    fun getItemAt(position: Int) =
        colors.getOrNull(position)

    override fun getItemCount() =
        colors.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItemAt(position)?.let(holder::bind)
    }

    /**
     * Returns 0 when the entry at that index holds no resource id.
     */
    private fun getImageResource(color: BirdColor) =
        images.getResourceId(color.position, 0)

    /**
     * An index past the end of the name array gives an empty label instead of throwing.
     */
    private fun getName(color: BirdColor) =
        colorNames.getOrNull(color.position) ?: ""

    private fun isSelected(color: BirdColor) =
        color in selected

    inner class ViewHolder(
        private val binding: GridColoritemBinding,
        private val onItemClicked: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(color: BirdColor) {
            bindItemContainer(color)
            bindCheckIcon(color)
            bindImage(color)
            bindText(color)
        }

        private fun bindText(color: BirdColor) = binding.run {
            textView1.text = getName(color)
            // Text uses the same 0–255 alpha as the image, scaled to 0..1, so 50 becomes about
            // 0.2.
            textView1.alpha = getAlpha(color) / 255f
        }

        private fun bindItemContainer(color: BirdColor) = binding.run {
            val isSelected = isSelected(color)
            itemContainer.isSelected = isSelected
            // Unselected items get tint 0, a fully transparent color, so their background shows no
            // tint.
            val tint = if (isSelected) context.getColorFromAttr(R.attr.colorSurfaceContainerLow) else 0
            ViewCompat.setBackgroundTintList(itemContainer, ColorStateList.valueOf(tint))
            itemContainer.setOnClickListener {
                // The position is read when the click happens, not at bind time, so a moved item
                // reports where it is now.
                onItemClicked(bindingAdapterPosition)
            }
        }

        private fun bindCheckIcon(color: BirdColor) = binding.run {
            check.isVisible = isSelected(color)
            // White gets a check tinted with the outline color at full opacity; every other color
            // keeps the icon's own colors at alpha 180.
            if (color is BirdColor.White) {
                val tint = context.getColorFromAttr(R.attr.colorOutlineVariant)
                check.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
                check.imageAlpha = OPAQUE
            } else {
                check.clearColorFilter()
                check.imageAlpha = 180
            }
        }

        private fun bindImage(color: BirdColor) = binding.run {
            val res = getImageResource(color)
            Glide.with(context)
                .load(res)
                .into(imageView1)
            // Image alpha is set alongside the Glide load, so dimming follows the current
            // selection on every bind.
            imageView1.imageAlpha = getAlpha(color)
        }

        private fun getAlpha(color: BirdColor) =
            when {
                // Unselected items are dimmed to 50 only once the limit is reached; selected
                // items, and all items below the limit, stay at 255.
                !allowSelection && !isSelected(color) -> SEMI_TRANSPARENT
                else -> OPAQUE
            }
    }

    companion object {
        private const val OPAQUE = 255
        private const val SEMI_TRANSPARENT = 50
    }
}
