/*
 * A vertical index strip shows either group icons or text labels and turns touches on them into
 * hover, click and cancel events for a listener. update() detaches any layout listener still
 * waiting, clears and hides the strip, then waits for a layout pass with a nonzero size before it
 * builds child views. Entries that do not fit the height above the FAB, or above the parent's
 * bottom, are dropped one at a time until the rest fit. Each child's tag stores "label#position",
 * and touch handling parses that tag back into a FastScrollEventInfo.
 */
package edu.nornedor.birds.merlin.explore.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.setPadding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.labs.merlinbirdid.core.util.extensions.getColorFromAttr
import com.labs.merlinbirdid.util.flipped
import com.labs.merlinbirdid.util.sortedByValue
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon
import com.labs.merlinbirdid.widget.fastscroller.GroupIconManager
import edu.nornedor.birds.merlin.explore.ui.FastScroll
import kotlin.math.roundToInt
import timber.log.Timber

class FastScrollerView @JvmOverloads constructor(
    ctx: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(ctx, set, defStyleAttr) {

    private var fab: FloatingActionButton? = null
    /**
     * Holds the layout listener that has not fired yet, so the next update can detach it before it
     * builds views from old data.
     */
    private var pendingLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val groupIconManager: GroupIconManager by lazy { GroupIconManager.getInstance() }
    /**
     * Measured once with both specs UNSPECIFIED and then cached, so every label is assumed to need
     * this height.
     */
    private val letterHeight: Int by lazy {
        createBaseTextView("A").run {
            measure(0, 0)
            measuredHeight
        }
    }
    /**
     * Index of the last label that removeEveryOther dropped; each Names update resets it to -1, so
     * the first removal hits index 1.
     */
    private var indexLastRemovedChar = -1
    /**
     * Computed lazily on first use and cached, so later updates reuse the same height; for
     * example, a FAB top of 1200 with top 100 and paddingTop 20 gives 1080.
     */
    private val availableHeight: Int by lazy { maxAvailableY - (top + paddingTop) }
    /**
     * Icons are square, with each side equal to the view's minimum width.
     */
    private val iconSize get() = minimumWidth

    var listener: FastScrollEventListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(context.getColorFromAttr(edu.nornedor.birds.ebird.R.attr.backgroundColor))
    }

    fun update(fs: FastScroll, fab: FloatingActionButton? = null) {
        this.fab = fab
        onFastScrollReceived(fs)
    }

    private fun onFastScrollReceived(fs: FastScroll) {
        Timber.v("onFastScrollReceived(): $fs")
        // Detach the previous pending listener first; otherwise two listeners could each add their
        // own set of children.
        pendingLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        pendingLayoutListener = null
        clearChildViews()
        requestLayout()
        if (fs is FastScroll.Icons) {
            // The result is used as an icon-to-position map, and its iteration order becomes the
            // top-to-bottom order on screen.
            val map = fs.icons.flipped().sortedByValue()
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A global layout can fire before the view has a size; waiting for nonzero
                    // size and then removing itself makes the build run once per update.
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        onIconsReceived(map)
                    }
                }
            }.also { pendingLayoutListener = it })
        } else if (fs is FastScroll.Names) {
            indexLastRemovedChar = -1
            val map = fs.characters.flipped().sortedByValue()
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        onCharactersReceived(map)
                    }
                }
            }.also { pendingLayoutListener = it })
        }
    }

    private fun onIconsReceived(icons: Map<GroupIcon, Int>) {
        Timber.v("onIconsReceived(): $top")
        when {
            icons.isEmpty() -> return
            availableHeight <= 0 -> return
            // When the icons do not fit, the first entry is dropped and the check is retried; with
            // 300 px and 48 px icons, 8 icons need 384 px, so two are dropped and 6 remain (288
            // px).
            availableHeight >= icons.size * iconSize -> {
                addIconViews(icons)
                visibility = VISIBLE
                requestLayout()
            }
            else -> {
                onIconsReceived(icons.toMutableMap().apply { this.remove(icons.keys.first()) })
            }
        }
    }

    private fun addIconViews(icons: Map<GroupIcon, Int>) {
        for (icon in icons) {
            addView(createIconView(icon))
        }
    }

    private fun onCharactersReceived(chars: Map<String, Int>) {
        Timber.v("onCharactersReceived(): $chars -> character height = $letterHeight")
        when {
            chars.isEmpty() -> return
            availableHeight <= 0 -> return
            // The else branch removes one label per call until the rest fit; with 40 px labels and
            // 400 px available, 12 labels need 480 px, so two removals leave 10.
            availableHeight >= letterHeight * chars.size -> {
                addCharViews(chars)
                visibility = VISIBLE
                requestLayout()
            }
            else -> onCharactersReceived(removeEveryOther(chars))
        }
    }

    // Drops one key, two positions after the previously removed one, so repeated calls thin the list out
    private fun removeEveryOther(chars: Map<String, Int>): Map<String, Int> {
        val listOfChars = chars.keys.toMutableList()
        // Starting from -1, the first removal takes index 1 and the next takes index 3 of the
        // shortened list; coerceIn clamps a step past the end to the last key.
        val indexToRemove = (indexLastRemovedChar + 2).coerceIn(0, listOfChars.size - 1)
        return when (indexToRemove) {
            in 0 until listOfChars.size -> {
                listOfChars.removeAt(indexToRemove)
                indexLastRemovedChar = indexToRemove
                // Filtering the original map keeps the remaining entries in their original order.
                val newMap = LinkedHashMap(chars.toMutableMap())
                newMap
                    .filter { listOfChars.contains(it.key) }
                    .toMap()
            }
            else -> mapOf()
        }
    }

    private fun addCharViews(chars: Map<String, Int>) {
        for (char in chars) {
            addView(createCharView(char))
        }
    }

    private fun clearChildViews() {
        // INVISIBLE rather than GONE keeps the view in layout, so it is still measured and the
        // size check in the layout listener can pass.
        visibility = INVISIBLE
        removeAllViews()
    }

    private val maxAvailableY: Int
        get() {
            // With no FAB the limit is 0, which makes availableHeight non-positive, so nothing is
            // shown.
            val maxY: Int = fab?.run {
                if (visibility == VISIBLE) {
                    top
                } else {
                    (this@FastScrollerView.parent as View).bottom
                }
            } ?: 0
            Timber.v("getMaxAvailableY(): $maxY")
            return maxY
        }

    private fun createIconView(entry: Map.Entry<GroupIcon, Int>) =
        ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Uses the same "name#position" format that getParsedTag splits on TAG_SEPARATOR.
            tag = "${entry.key.groupName}#${entry.value}"
            val drawable = groupIconManager.getSilo(entry.key)
            // The drawable is sized to iconSize on both sides, matching the per-icon height used
            // in the fit check.
            drawable.setBounds(0, 0, iconSize, iconSize)
            setImageDrawable(drawable)
        }

    private fun createCharView(char: Map.Entry<String, Int>) =
        createBaseTextView(char.key).apply {
            tag = "${char.key}#${char.value}"
        }

    private fun createBaseTextView(char: String) =
        TextView(context).apply {
            text = char
            setPadding(resources.getDimensionPixelSize(edu.nornedor.birds.lichen.R.dimen.space_xxs))
            setTextAppearance(edu.nornedor.birds.lichen.R.style.TextAppearance_Lichen_BodySmall)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    /**
     * Any other action, or a touch that misses a tagged child, reports Cancel; the event is always
     * consumed so later MOVE and UP events still arrive here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> processMotionEvent(event, FastScrollEventType.Hover)
            MotionEvent.ACTION_MOVE -> processMotionEvent(event, FastScrollEventType.Hover)
            MotionEvent.ACTION_UP -> processMotionEvent(event, FastScrollEventType.Click)
            MotionEvent.ACTION_CANCEL -> processMotionEvent(event, FastScrollEventType.Cancel)
            else -> false
        }.run {
            if (!this) {
                listener?.onFastScrollEvent(FastScrollEvent.Cancel)
            }
        }
        return true
    }

    private fun processMotionEvent(event: MotionEvent, fastScrollEventType: FastScrollEventType): Boolean {
        val child = getTouchedChild(event)
        // Returns false when no child is under the finger or its tag cannot be parsed, which makes
        // onTouchEvent send Cancel.
        val tagData = getParsedTag(child ?: return false) ?: return false
        // A position that is not a number becomes 0.
        val fastScrollEventInfo = FastScrollEventInfo(tagData.first, tagData.second.toIntOrNull() ?: 0)
        val scrollEvent = when (fastScrollEventType) {
            FastScrollEventType.Click -> FastScrollEvent.Click(fastScrollEventInfo)
            FastScrollEventType.Hover -> FastScrollEvent.Hover(fastScrollEventInfo)
            FastScrollEventType.Cancel -> FastScrollEvent.Cancel
        }
        listener?.onFastScrollEvent(scrollEvent)
        return true
    }

    /**
     * Children report their bounds in this view's coordinates, the same space as the event's x and
     * y, so no translation is needed.
     */
    private fun getTouchedChild(e: MotionEvent): View? = children
        .firstOrNull { it.isPointInsideView(e.x, e.y) }
        .also {
            if (it != null) {
                Timber.v("getTouchedChild(): $it")
            }
        }

    private fun View.isPointInsideView(x: Float, y: Float): Boolean {
        val location = Rect((left), (top), (right), (bottom))
        val isInside = location.contains(x.roundToInt(), y.roundToInt())
        return isInside
    }

    /**
     * Keeps only the first two parts of the split, and returns null for a tag with no separator or
     * a tag that is not a String.
     */
    private fun getParsedTag(view: View): Pair<String, String>? {
        val pair = (view.tag as? String)
            ?.run {
                this
                    .split(TAG_SEPARATOR)
                    .let { if (it.size > 1) Pair(it[0], it[1]) else null }
            }
        if (pair != null) {
            Timber.v("getParsedTag(): $pair")
        }
        return pair
    }

    /**
     * text is the label or group name shown on the strip, and targetPosition is the number parsed
     * from the child's tag.
     */
    data class FastScrollEventInfo(val text: String, val targetPosition: Int)

    /**
     * The event type that reaches the listener: Click and Hover carry the touched entry, and
     * Cancel carries nothing.
     */
    sealed class FastScrollEvent {
        data class Click(val info: FastScrollEventInfo) : FastScrollEvent()
        data class Hover(val info: FastScrollEventInfo) : FastScrollEvent()
        object Cancel : FastScrollEvent()
    }

    interface FastScrollEventListener {
        fun onFastScrollEvent(event: FastScrollEvent)
    }

    /**
     * Tells processMotionEvent which FastScrollEvent to build for each touch action.
     */
    sealed class FastScrollEventType() {
        object Click : FastScrollEventType()
        object Hover : FastScrollEventType()
        object Cancel: FastScrollEventType()
    }

    private companion object {
        const val TAG_SEPARATOR = "#"
    }

}
