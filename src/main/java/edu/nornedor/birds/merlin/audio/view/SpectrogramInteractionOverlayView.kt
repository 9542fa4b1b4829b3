/*
 * Turns touches on a view laid over a scrolling spectrogram into selection, scroll and tap events
 * for one listener. onTouchEvent first classifies a drag as horizontal, which stops parents from
 * intercepting it, or vertical, which hands it back to them. It then feeds the gesture detector: a
 * long press starts a selection, and a scroll clears it and reports a time distance. Moves and
 * releases that the detector leaves unhandled extend or finish the selection. Pixels map to audio
 * milliseconds through bitmapWidth, the view width, audioDurationMillis and
 * audioCurrentPositionMillis, so these need setting before touches arrive.
 */
package edu.nornedor.birds.merlin.audio.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.core.view.GestureDetectorCompat

import kotlin.math.abs

import timber.log.Timber

/**
 * A transparent overlay for the spectrogram that allows users to select a part of the recording through
 * a long-press and drag gesture.
 */
class SpectrogramInteractionOverlayView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isDraggingHorizontally = false
    // Minimum finger travel in pixels before a move counts as a horizontal or vertical drag.
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    // Drawing related
    private var startSelectionX: Float? = null
    private var endSelectionX: Float? = null
    private var isSelecting: Boolean = false

    // Scaling information properties

    var bitmapWidth: Float = 0f
        set(value) { field = value }

    var audioDurationMillis: Long = 0L
        set(value) { field = value }

    // A change shifts the stored selection pixels by old minus new position, so the selection
    // stays over the same audio. For example, going from 1000 to 1500 gives deltaMillis -500 and
    // moves the selection left.
    var audioCurrentPositionMillis: Long = 0
        set(value) {
            if (field != value) {
                val deltaMillis = field - value
                field = value
                moveWithAudio(deltaMillis)
            }
        }

    var selectionListener: SpectrogramSelectionListener? = null

    init {
        this.isSaveEnabled = true
    }

    // Lazy because gestureListener is initialized after this property; building the detector here
    // eagerly would read it before it exists.
    private val detector by lazy {
        GestureDetectorCompat(context, gestureListener)
    }

    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            Timber.v("onLongPress(): $isSelecting")
            onStartSelection(event.x)
        }
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            performClick()
            notifyTap()
            return true
        }
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            Timber.v("onScroll(): $isSelecting")
            // A scroll clears any active or finished selection before the distance is reported.
            clearIfSelecting()
            this@SpectrogramInteractionOverlayView.notifyScroll(distanceX)
            return true
        }
    }

    // True only when x maps inside 0..audioDurationMillis of audio.
    private fun isPositionWithinSound(pos: Float): Boolean {
        val positionInSound = getPositionInAudio(pos)
        return positionInSound >= 0f && positionInSound <= audioDurationMillis
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                isDraggingHorizontally = false

                // Let parents intercept again at the start of a gesture
                parent.requestDisallowInterceptTouchEvent(false)
            }

            // dx and dy are measured from the ACTION_DOWN point, since lastTouchX and lastTouchY
            // are updated only on down.
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastTouchX
                val dy = event.y - lastTouchY

                // Once set, the horizontal flag stays until the next down, so later vertical
                // motion does not give the gesture back to the parent.
                if (!isDraggingHorizontally && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    isDraggingHorizontally = true
                    // Prevent parents from intercepting the horizontal drag
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                // If vertical scroll is intended, allow normal parent scroll
                if (!isDraggingHorizontally && abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    // Let the parent or other views handle it
                    return false
                }
            }
        }

        // Only events the detector reports as unhandled drive the selection below.
        if (!detector.onTouchEvent(event)) {
            when (event.actionMasked) {
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    if (isSelecting) {
                        onEndSelection(event.x)
                    } else {
                        clearSelection()
                    }
                }

                MotionEvent.ACTION_MOVE -> onMovingSelection(event.x)
            }
        }
        // Every event is consumed except the vertical-drag return above, so this view keeps
        // receiving the rest of its gesture.
        return true
    }

    /**
     * Cancel the selection if it's active.
     */
    private fun clearIfSelecting() {
        // A non-null endSelectionX covers a finished selection, for which isSelecting is already
        // false.
        if (isSelecting || endSelectionX != null) {
            clearSelection()
        }
    }

    private fun onStartSelection(startPos: Float) {
        Timber.v("onStartSelection(): $isSelecting")
        clearSelection()
        isSelecting = true
        // A long press outside the audio leaves startSelectionX null while isSelecting is true, so
        // moves are ignored until a new long press.
        if (isPositionWithinSound(startPos)) {
            startSelectionX = startPos
        }
        invalidate()
    }

    private fun onMovingSelection(endPos: Float) {
        Timber.v("onMovingSelection(): $isSelecting")
        // An out-of-range move is skipped, so the end stays at the last in-range point.
        if (isSelecting && startSelectionX != null && isPositionWithinSound(endPos)) {
            endSelectionX = endPos
            notifySelecting(SpectrogramSelection(getSelectionStartPosition(), getSelectionEndPosition()))
            invalidate()
        }
    }

    private fun onEndSelection(endPos: Float) {
        Timber.v("onEndSelection(): $isSelecting")
        if (isSelecting) {
            isSelecting = false
            // If the release lands outside the audio, the end from the last valid move is kept.
            if (isPositionWithinSound(endPos)) {
                endSelectionX = endPos
            }
            if (hasStartAndEndPositions()) {
                val startPosition = getSelectionStartPosition()
                val endPosition = getSelectionEndPosition()
                when {
                    // If selection start is end, then it means this is a single click or a click that moves
                    // very little and should be ignored.
                    startPosition == endPosition -> clearSelection()
                    else -> {
                        notifySelected(SpectrogramSelection(startPosition, endPosition))
                        invalidate()
                    }
                }
            }
        }
    }

    private fun notifyUnselected() {
        selectionListener?.onSpectrogramSelection(SpectrogramInteractionEvent.Unselected)
    }

    private fun notifySelected(selection: SpectrogramSelection) {
        selectionListener?.onSpectrogramSelection(
            SpectrogramInteractionEvent.Selected(
                selection
            )
        )
    }

    private fun notifySelecting(selection: SpectrogramSelection) {
        selectionListener?.onSpectrogramSelection(
            SpectrogramInteractionEvent.Selecting(
                selection
            )
        )
    }

    private fun notifyScroll(distanceX: Float) {
        val moveMillis = distanceMillis(distanceX)
        selectionListener?.onSpectrogramSelection(SpectrogramInteractionEvent.Scroll(moveMillis))
    }

    private fun notifyTap() {
        selectionListener?.onSpectrogramSelection(SpectrogramInteractionEvent.Tap)
    }

    // Notifies Unselected on every call, even when nothing was selected.
    fun clearSelection() {
        isSelecting = false
        notifyUnselected()
        startSelectionX = null
        endSelectionX = null
        invalidate()
    }

    // Converts an x position in the view to a position in the audio in milliseconds
    private fun getPositionInAudio(pos: Float): Float {
        // The view's center is the current playback position. For example, with width 1000,
        // bitmapWidth 2000, duration 10000 and current 4000, pos 750 gives 250 px from center,
        // 0.25 of the width, and 0.25 / 2 * 10000 = 1250 ms, so the result is 5250.
        val currentScrollFromCenter = (pos - width / 2f)
        val normalizedScrollProportion = currentScrollFromCenter / width
        val scaledBitmapWidth = bitmapWidth  / width
        val currentScrollMillis =
            normalizedScrollProportion / scaledBitmapWidth * audioDurationMillis
        return audioCurrentPositionMillis + currentScrollMillis
    }

    /**
     * Scale the distance (from scrolling) to milliseconds.
     */
    private fun distanceMillis(distanceX: Float): Long {
        // Uses the same scale as getPositionInAudio. With width 1000, bitmapWidth 2000 and
        // duration 10000, 100 px becomes 500 ms; toLong truncates toward zero.
        val normalizedDistance = distanceX / width
        val scaledBitmapWidth = bitmapWidth / width
        return (normalizedDistance / scaledBitmapWidth * audioDurationMillis).toLong()
    }

    /**
     * Scale milliseconds to distance (for scrolling).
     */
    private fun distanceX(distanceMillis: Long): Float {
        val scaledBitmapWidth = bitmapWidth / width
        // Inverse of distanceMillis: with the same numbers, 500 ms * 2 / 10000 * 1000 gives 100
        // px.
        return distanceMillis * scaledBitmapWidth / audioDurationMillis * width
    }

    private fun getSelectionStartPosition(): Long {
        // Both positions must be non-null; callers check hasStartAndEndPositions or set the end
        // first.
        val startPos = startSelectionX!!
        val endPos = endSelectionX!!
        val rawPos = getPositionInAudio(minOf(startPos, endPos)).toLong()
        // The start is clamped at 0 and the end at audioDurationMillis, whichever side of the drag
        // each came from.
        return rawPos.coerceAtLeast(0)
    }

    private fun getSelectionEndPosition(): Long {
        val startPos = startSelectionX!!
        val endPos = endSelectionX!!
        val rawPos = getPositionInAudio(maxOf(startPos, endPos)).toLong()
        return rawPos.coerceAtMost(audioDurationMillis)
    }

    private fun hasStartAndEndPositions() : Boolean {
        return startSelectionX != null && endSelectionX != null
    }

    private fun moveWithAudio(deltaMillis: Long) {
        when {
            // Only a selection with both ends moves; a start with no end yet keeps its pixel
            // position.
            hasStartAndEndPositions() -> {
                val distanceDeltaX = distanceX(deltaMillis)
                startSelectionX = startSelectionX!! + distanceDeltaX
                endSelectionX = endSelectionX!! + distanceDeltaX
                invalidate()
            }
        }
    }

    // Selecting is sent during a drag, Selected on release, Scroll with a distance in ms, Tap on a
    // single tap, and Unselected whenever the selection is cleared.
    sealed class SpectrogramInteractionEvent {
        data class Selecting(val selection: SpectrogramSelection) : SpectrogramInteractionEvent()
        data class Selected(val selection: SpectrogramSelection) : SpectrogramInteractionEvent()
        data class Scroll(val deltaMillis: Long) : SpectrogramInteractionEvent()
        data object Tap : SpectrogramInteractionEvent()
        data object Unselected: SpectrogramInteractionEvent()
    }

    interface SpectrogramSelectionListener {
        fun onSpectrogramSelection(event: SpectrogramInteractionEvent)
    }
}
