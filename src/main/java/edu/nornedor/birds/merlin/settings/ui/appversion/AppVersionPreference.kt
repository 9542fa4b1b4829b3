/*
 * Invokes a callback when the preference's row is held down for five seconds. Binding attaches one
 * touch listener to the row. A press starts a countdown whose finish calls onDevOptionsEnabled,
 * and release, cancel or detaching the preference stops it.
 */
package edu.nornedor.birds.merlin.settings.ui.appversion

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

@Deprecated("no longer using this")
class AppVersionPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : Preference(context, attrs) {

    companion object {
        private const val TIMEOUT_MILLIS = 5_000L
    }

    /**
     * One listener serves every rebind, so its timer field refers to the countdown from the latest
     * press.
     */
    private val touchListener = MyTouchListener()

    /**
     * Defaults to a no-op, so a hold does nothing until a caller assigns this.
     */
    var onDevOptionsEnabled: () -> Unit = {}

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.setOnTouchListener(touchListener)
    }

    override fun onDetached() {
        super.onDetached()
        touchListener.timer?.cancel()
    }

    inner class MyTouchListener : View.OnTouchListener {
        var timer: CountDownTimer? = null

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The one-second ticks do nothing; only onFinish acts, 5,000 ms after the
                    // press.
                    timer = object : CountDownTimer(TIMEOUT_MILLIS, 1_000) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            onDevOptionsEnabled.invoke()
                        }
                    }

                    timer?.start()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    timer?.cancel()
                }
            }

            // Returning true consumes every event, so the row keeps receiving the up or cancel
            // event that stops the countdown. The view's own click handling does not run.
            return true
        }
    }
}
