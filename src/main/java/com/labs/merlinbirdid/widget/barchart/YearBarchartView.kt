/*
 * Weekly bar chart of a frequency adapter. The width is split into one slot per week, and each
 * bar's height is its frequency relative to the largest. The adapter's current week is drawn with
 * the accent paint. Setting an adapter redraws the view.
 */
package com.labs.merlinbirdid.widget.barchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.labs.merlinbirdid.app.R

/**
 * Draws a species' frequency through the year as one bar per week, the highest week filling the
 * view's height; the bar of the adapter's date is drawn in the accent colour.
 */
class YearBarchartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var adapter: BarchartFrequencyDataAdapter? = null

    private val density = resources.displayMetrics.density

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.base_color_icon_weak)
    }

    private val currentWeekPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.base_color_interactive_primary_default)
    }

    fun setAdapter(adapter: BarchartFrequencyDataAdapter?) {
        this.adapter = adapter
        // Any content description set for earlier data is dropped with each new adapter.
        contentDescription = null
        invalidate()
    }

    fun getAdapter(): BarchartFrequencyDataAdapter? = adapter

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height asks for 24 dp plus vertical padding (72 px plus padding at density 3), within
        // the parent's limits; width takes what the parent offers.
        val height = resolveSize((DEFAULT_HEIGHT_DP * density).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = adapter ?: return
        val weeks = data.weekCount
        if (weeks == 0) return
        val max = (0 until weeks).maxOf { data.getFrequency(it) }
        val left = paddingLeft.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val chartHeight = bottom - paddingTop
        // Example: 480 px wide, no padding and 48 weeks give 10 px slots; a 2 px gap leaves each
        // bar 8 px wide, from x+1 to x+9.
        val slot = (width - paddingLeft - paddingRight).toFloat() / weeks
        val gap = slot * GAP_FRACTION
        val minBar = density
        for (week in 0 until weeks) {
            val frequency = data.getFrequency(week)
            // Bars are at least 1 dp tall, also for weeks with no data; frequency 0.3 against a
            // maximum of 0.6 in a 72 px chart gives 36 px.
            val barHeight = if (max > 0f && frequency > 0f) maxOf(minBar, chartHeight * frequency / max) else minBar
            val x = left + week * slot
            val paint = if (week == data.currentWeek) currentWeekPaint else barPaint
            canvas.drawRect(x + gap / 2, bottom - barHeight, x + slot - gap / 2, bottom, paint)
        }
    }

    private companion object {
        const val DEFAULT_HEIGHT_DP = 24
        const val GAP_FRACTION = 0.2f
    }
}
