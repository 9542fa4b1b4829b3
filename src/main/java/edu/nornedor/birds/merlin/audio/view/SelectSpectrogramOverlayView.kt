/*
 * Overlay on a scrolling spectrogram that lets the user mark a time range and reports it in audio
 * milliseconds. Touches go first to a gesture detector: a long press starts a selection, later
 * moves stretch it and a lift ends it, while a scroll clears the selection and reports its
 * distance in milliseconds. Edges are kept as view x positions, with the view centre standing for
 * audioCurrentPositionMillis, so audioDurationMillis, bitmapWidth and a laid-out width must be set
 * first.
 */
package edu.nornedor.birds.merlin.audio.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import timber.log.Timber

class SelectSpectrogramOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var selectionListener: SpectrogramSelectionListener? = null

    private var startLineColor = Color.BLACK
    private var endLineColor = Color.BLACK
    private var fillColor = Color.GREEN
    private var lineWidth = 10

    /**
     * Selection edges as view x pixels, null until set; moveWithAudio shifts them so the range
     * keeps its audio time.
     */
    private var startSelectionX: Float? = null
    private var endSelectionX: Float? = null

    private val paint = Paint()

    var audioDurationMillis = 0L

    var bitmapWidth = 0f

    /**
     * Moving from 3000 to 3500 ms passes -500 to moveWithAudio, pulling the edges left as the
     * centre time advances.
     */
    var audioCurrentPositionMillis: Long = 0
        set(value) {
            if (field != value) {
                val prev = field
                field = value
                moveWithAudio(prev - value)
            }
        }

    init {
        isSaveEnabled = true
        val attributes = context.obtainStyledAttributes(
            attrs,
            edu.nornedor.birds.merlin.audio.R.styleable.SelectSpectrogramOverlayView, defStyleAttr, 0
        )

        startLineColor = attributes.getColor(
            edu.nornedor.birds.merlin.audio.R.styleable.SelectSpectrogramOverlayView_startLineColor,
            startLineColor
        )
        endLineColor = attributes.getColor(
            edu.nornedor.birds.merlin.audio.R.styleable.SelectSpectrogramOverlayView_endLineColor,
            endLineColor
        )
        fillColor = attributes.getColor(
            edu.nornedor.birds.merlin.audio.R.styleable.SelectSpectrogramOverlayView_fillColor,
            fillColor
        )
        // Read as whole pixels and used as the stroke width of both edge lines.
        lineWidth = attributes.getDimensionPixelSize(
            edu.nornedor.birds.merlin.audio.R.styleable.SelectSpectrogramOverlayView_lineWidth,
            lineWidth
        )

        paint.strokeWidth = lineWidth.toFloat()

        attributes.recycle()
    }

    internal var isSelecting = false

    /**
     * Lazy because gestureListener is declared below; an eager initializer would read it before it
     * is assigned.
     */
    private val detector by lazy {
        GestureDetectorCompat(context, gestureListener)
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            Timber.v("onLongPress(): $isSelecting")
            onStartSelection(e.x)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            Timber.v("onScroll(): $isSelecting")
            // Scrolling drops any selection, then reports the pixel distance converted to
            // milliseconds.
            clearIfSelecting()
            notifyScroll(distanceX)
            return true
        }
    }


    internal fun notifyScroll(distanceX: Float) {
        val deltaMillis = distanceMillis(distanceX)
        selectionListener?.onSpectrogramSelection(SpectrogramSelectionEvent.Scroll(deltaMillis))
    }

    internal fun clearIfSelecting() {
        // Clearing only when something is marked avoids an Unselected event on every scroll
        // callback.
        if (isSelecting || endSelectionX != null) {
            clearSelection()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events the detector consumes stop here; other moves stretch a running selection, and a
        // lift or cancel finishes it or clears it. Every path returns true so the view keeps
        // receiving the gesture.
        return if (detector.onTouchEvent(event)) {
            true
        } else {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    onMovingSelection(event.x)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    when {
                        isSelecting -> onEndSelection(event.x)
                        else -> clearSelection()
                    }
                    true
                }
                else -> true
            }
        }
    }

    internal fun onStartSelection(startPos: Float) {
        Timber.v("onStartSelection(): $isSelecting")
        clearSelection()
        // The flag is set even when the press lies outside the audio; startSelectionX then stays
        // null, so no Selecting or Selected event follows.
        isSelecting = true
        if (isPositionWithinSound(startPos)) {
            startSelectionX = startPos
        }
        invalidate()
    }

    private fun onMovingSelection(endPos: Float) {
        Timber.v("onMovingSelection(): $isSelecting")
        // Moves mapping outside 0..audioDurationMillis are ignored, leaving the end edge at its
        // last valid spot.
        if (isSelecting && startSelectionX != null) {
            if (isPositionWithinSound(endPos)) {
                endSelectionX = endPos
                val selectionStartPosition = selectionStartPosition
                val selectionEndPosition = selectionEndPosition
                notifySelecting(selectionStartPosition, selectionEndPosition)
                invalidate()
            }
        }
    }

    private fun onEndSelection(endPos: Float) {
        Timber.v("onEndSelection(): $isSelecting")
        if (isSelecting) {
            isSelecting = false
            if (isPositionWithinSound(endPos)) {
                endSelectionX = endPos
            }
            if (hasStartAndEndPositions()) {
                val selectionStartPosition = selectionStartPosition
                val selectionEndPosition = selectionEndPosition
                // Edges are compared after truncation to whole milliseconds, so a lift within the
                // same millisecond as the press clears instead of reporting an empty range.
                val isSelectionEmpty = selectionStartPosition == selectionEndPosition
                when {
                    isSelectionEmpty -> clearSelection()
                    !isSelectionEmpty -> {
                        notifySelected(selectionStartPosition, selectionEndPosition)
                        invalidate()
                    }
                }
            }
        }
    }

    private fun notifyUnselected() =
        selectionListener?.onSpectrogramSelection(SpectrogramSelectionEvent.Unselected)

    private fun notifySelected(selectionStartMillis: Long, selectionEndMillis: Long) =
        selectionListener?.onSpectrogramSelection(
            SpectrogramSelectionEvent.Selected(
                SpectrogramSelection(
                    selectionStartMillis,
                    selectionEndMillis
                )
            )
        )

    private fun notifySelecting(selectionStartMillis: Long, selectionEndMillis: Long) =
        selectionListener?.onSpectrogramSelection(
            SpectrogramSelectionEvent.Selecting(
                SpectrogramSelection(
                    selectionStartMillis,
                    selectionEndMillis
                )
            )
        )

    /**
     * Sends Unselected on every call, even when nothing was selected.
     */
    fun clearSelection() {
        isSelecting = false
        notifyUnselected()
        startSelectionX = null
        endSelectionX = null
        invalidate()
    }

    private fun isPositionWithinSound(pos: Float): Boolean {
        val posMillis = getPositionInAudio(pos)
        return posMillis >= 0f && posMillis <= audioDurationMillis
    }

    /**
     * Edges are ordered by x before mapping, so the range is ascending whichever way the user
     * dragged; end is capped at the duration and start floored at 0.
     */
    private val selectionEndPosition get() = getPositionInAudio(Math.max(startSelectionX!!, endSelectionX!!)).toLong().coerceAtMost(audioDurationMillis)

    private val selectionStartPosition get() = getPositionInAudio(Math.min(startSelectionX!!, endSelectionX!!)).toLong().coerceAtLeast(0L)

    private fun getPositionInAudio(pos: Float): Float {
        // Offsets count from the view centre, and the duration spans bitmapWidth pixels, so xms is
        // x / bitmapWidth * duration: with width 1000, bitmapWidth 2000, duration 10000 and
        // position 3000, a touch at 700 gives x = 200, xms = 1000, so 4000 ms.
        val x = pos - width / 2f
        val widthPadding = bitmapWidth / width
        val xms = x / width / widthPadding * audioDurationMillis
        return audioCurrentPositionMillis + xms
    }

    private fun distanceMillis(distanceX: Float): Long {
        val widthPadding = bitmapWidth / width
        // A 200 px scroll with those numbers gives 1000 ms, truncated toward zero.
        return (distanceX / width / widthPadding * audioDurationMillis).toLong()
    }

    private fun distanceX(distanceMillis: Long): Float {
        val widthPadding = bitmapWidth / width
        // Inverse of distanceMillis, reducing to millis * bitmapWidth / duration: 1000 ms gives
        // 200 px.
        return (distanceMillis * widthPadding / audioDurationMillis) * width
    }

    private fun moveWithAudio(deltaMillis: Long) {
        // A selection with only a start edge is not moved.
        if (hasStartAndEndPositions()) {
            val deltaX = distanceX(deltaMillis)
            startSelectionX = startSelectionX!! + deltaX
            endSelectionX = endSelectionX!! + deltaX
            invalidate()
        }
    }

    private fun hasStartAndEndPositions(): Boolean {
        return startSelectionX != null && endSelectionX != null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fill is painted between the two lines, so the end line sits on top of it.
        drawStartLine(canvas)
        drawFill(canvas)
        drawEndLine(canvas)
    }

    private fun drawFill(canvas: Canvas) {
        // The shared Paint gets each step's colour before drawing.
        paint.color = fillColor
        if (hasStartAndEndPositions()) {
            val start = Math.min(startSelectionX!!, endSelectionX!!)
            val end = Math.max(startSelectionX!!, endSelectionX!!)
            canvas.drawRect(RectF(start, 0f, end, height.toFloat()), paint)
        }
    }

    private fun drawStartLine(canvas: Canvas) {
        paint.color = startLineColor
        drawLine(canvas, startSelectionX)
    }

    private fun drawEndLine(canvas: Canvas) {
        paint.color = endLineColor
        drawLine(canvas, endSelectionX)
    }

    private fun drawLine(canvas: Canvas, positionX: Float?) {
        positionX?.let {
            canvas.drawLine(it, 0f, it, height.toFloat(), paint)
        }
    }

    /**
     * Selecting repeats during a drag, Selected comes once on a non-empty lift, Scroll carries a
     * millisecond delta and Unselected follows every clear.
     */
    sealed class SpectrogramSelectionEvent {
        data class Selecting(val selection: SpectrogramSelection) : SpectrogramSelectionEvent()
        data class Selected(val selection: SpectrogramSelection) : SpectrogramSelectionEvent()
        data class Scroll(val deltaMillis: Long) : SpectrogramSelectionEvent()
        object Unselected : SpectrogramSelectionEvent()
    }

    interface SpectrogramSelectionListener {
        fun onSpectrogramSelection(event: SpectrogramSelectionEvent)
    }
}
