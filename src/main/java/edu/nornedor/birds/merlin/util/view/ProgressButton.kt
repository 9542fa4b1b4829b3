/*
 * A Material button that fills its background from the start edge in proportion to progress over
 * max, and draws its label twice so the text over the filled part takes a contrasting color. init
 * replaces the background with a two-layer LayerDrawable: a surface shape, then a
 * ClipDrawable-wrapped fill. The progress setter drives that clip's level, and onDraw reads
 * progress and max to clip the second text pass to the same width. The setter depends on the
 * background still being that LayerDrawable with the fill at index 1.
 */
package edu.nornedor.birds.merlin.util.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity

import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable

import edu.nornedor.birds.ebird.R

class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    var max = 100
    var progress = 0
        set(value) {
            // Update the in-button progress bar
            val progressBackground = background as LayerDrawable
            // Drawable levels run 0 to 10000, so progress 25 of max 100 gives level 2500 and
            // reveals the left quarter of the fill.
            progressBackground.getDrawable(1).level = (10000 * (value.toFloat() / max.toFloat())).toInt()
            field = value.coerceIn(0, max)
            invalidate()
        }
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = this@ProgressButton.textSize
        this.typeface = this@ProgressButton.typeface
    }
    /**
     * Copies share textPaint's size and typeface and differ only in color: one for unfilled text,
     * one for text over the fill.
     */
    private val baseTextPaint: Paint = Paint(textPaint).apply {
        color = context.getColor(edu.nornedor.birds.lichen.R.color.base_color_text_info)
    }
    private val filledTextPaint: Paint = Paint(textPaint).apply {
        color = context.getColor(edu.nornedor.birds.lichen.R.color.base_color_on_info_default)
    }

    init {
        val backgroundDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        backgroundDrawable.setStroke(backgroundDrawable.strokeWidth, backgroundDrawable.strokeColor)
        backgroundDrawable.fillColor = context.getColorStateList(edu.nornedor.birds.lichen.R.color.base_color_surface_container_info)
        val progressDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        progressDrawable.fillColor = context.getColorStateList(edu.nornedor.birds.lichen.R.color.base_color_info_weak)
        // START gravity with horizontal orientation makes a rising level reveal the fill from the
        // start edge.
        val leveledProgressDrawable = ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
        background = LayerDrawable(arrayOf<Drawable>(backgroundDrawable, leveledProgressDrawable))
    }

    override fun onDraw(canvas: Canvas) {
        val textContent = text.toString()
        // The label is emptied so the superclass draws only the button chrome, then restored so
        // the text property keeps its value.
        text = ""
        super.onDraw(canvas)
        text = textContent

        val xPosition = (width - textPaint.measureText(textContent)) / 2
        // The baseline approximately centres the text, e.g. height 48 and textSize 16 give 32.
        val yPosition = (height + textPaint.textSize) / 2
        canvas.drawText(textContent, xPosition, yPosition, baseTextPaint)
        canvas.save()
        val startClippingPercentage = progress.toFloat() / max.toFloat()
        // Limits the second pass to the filled width, e.g. progress 50 of 100 on a 200px button
        // clips at 100px; restore removes the clip afterwards.
        canvas.clipRect(0f, 0f, width * startClippingPercentage, height.toFloat())
        canvas.drawText(textContent, xPosition, yPosition, filledTextPaint)
        canvas.restore()
    }
}
