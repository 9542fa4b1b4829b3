/*
 * Shows an image that can be zoomed and panned, dims everything outside a centred square frame,
 * and returns the framed pixels as a bitmap. Each layout rebuilds the frame rectangles from the
 * visible area, and they are used for drawing and cropping once the image is ready. Finished
 * scrolls, finished pinches and onReady all push into one PublishSubject. While the view is
 * attached, that subject is throttled and forwarded to onCropChangeListener. onReady also zooms
 * the image so that subjectArea fills the frame.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import edu.nornedor.birds.falke.photolibrary.data.SubjectArea

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Shows an image and a rectangular crop area.
 *
 * [getCroppedImage] provides the content of the crop area as a bitmap when the user is ready.
 */
class PhotoIdCropView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SubsamplingScaleImageView(context, attrs) {

    interface OnCropChangeListener {
        fun onCropChanged()
    }
    // Called only while attached and isReady, at most once per TIMEOUT_MILLIS window. throttleLast
    // without a scheduler runs on RxJava's computation scheduler, so this is called off the main
    // thread.
    var onCropChangeListener: OnCropChangeListener? = null
    // Given in image (source) coordinates; read by onReady to set the initial zoom and centre, and
    // cleared by recycle.
    var subjectArea: SubjectArea? = null

    private val scaleListener = ScaleListener()
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)

    private val scrollListener = ScrollListener()
    private val gestureDetector = GestureDetector(context, scrollListener)
    private var isScrolling = false
    // Carries crop-change events; onAttachedToWindow subscribes to it and onDetachedFromWindow
    // disposes of that subscription.
    private val subject: PublishSubject<Unit> = PublishSubject.create()
    private var disposable: Disposable? = null

    private lateinit var imageRect: RectF
    private lateinit var frameRect: RectF
    private lateinit var outerFrameRect: RectF

    private val paint: Paint

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // throttleLast passes on only the last event of each 300 ms period, so a burst of gestures
        // gives a single callback.
        disposable = subject
            .filter { isReady }
            .throttleLast(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { onCropChangeListener?.onCropChanged() }
            )
    }

    override fun onDetachedFromWindow() {
        disposable?.dispose()
        super.onDetachedFromWindow()
    }

    @Suppress("MagicNumber")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height follows from the width alone and the height spec is ignored, e.g. width 1048
        // / 1.3435898 ≈ 780.
        val height = (width / ASPECT_RATIO).toInt()
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isReady) {
            drawOverlay(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setFrameRects()
    }

    private fun setFrameRects() {
        val rect = Rect()
        // Uses the part of the view that is visible, in the view's own coordinates, so the frame
        // is centred on what the user can see.
        getLocalVisibleRect(rect)
        imageRect = RectF(rect)
        frameRect = calcFrameRect(imageRect)
        // One pixel bigger on each side, so the border stroke lies around the frame and not on its
        // edge.
        outerFrameRect = RectF(
            frameRect.left - 1,
            frameRect.top - 1,
            frameRect.right + 1,
            frameRect.bottom + 1
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // isScrolling is set by ScrollListener.onScroll; lifting the finger after a scroll counts
        // as one crop change.
        if (isScrollEnd(event)) {
            onScrollEnd()
        }
        // The base class still gets every event and does the actual panning and zooming.
        return super.onTouchEvent(event)
    }

    private fun isScrollEnd(event: MotionEvent) =
        event.action == MotionEvent.ACTION_UP && isScrolling

    private fun onScrollEnd() {
        Timber.v("onScrollEnd()")
        isScrolling = false
        subject.onNext(Unit)
    }

    // Runs once the image size is known, so the scale can be computed; the first crop, on the
    // subject, then counts as a crop change, so the photo is classified as it opens.
    override fun onReady() {
        super.onReady()
        scaleToSubjectArea()
        subject.onNext(Unit)
    }

    override fun recycle() {
        super.recycle()
        subjectArea = null
    }

    private fun scaleToSubjectArea() {
        Timber.v("scaleToSubjectArea(): $frameRect $subjectArea ${sWidth}x${sHeight} ${width}x${height}")
        // Nothing changes when there is no subjectArea or the scale cannot be computed.
        subjectAreaScale?.let {
            val center = subjectArea?.let { calcSubjectAreaCenter(it) }
            Timber.v("scaleToSubjectArea(): $it $center")
            setScaleAndCenter(
                it.value,
                center
            )
        }
    }

    private val subjectAreaScale: Scale? get() = subjectArea?.let { calcSubjectAreaScale(it) }
    private fun calcSubjectAreaScale(sa: SubjectArea): Scale? {
        // The catch covers reading frameRect before any layout has set it, which throws for a
        // lateinit property.
        return try {
            // Example: frame width 585 and subject width 195 give a scale of 3, so the subject
            // spans the frame.
            Scale(frameRect.width() / sa.width)
        } catch (e: Exception) {
            Timber.w(e, "calcSubjectAreaScale()")
            null
        }
    }

    private fun calcSubjectAreaCenter(sa: SubjectArea): PointF {
        return PointF(sa.centerX.toFloat(), sa.centerY.toFloat())
    }

    private fun drawOverlay(canvas: Canvas) {
        // With DIFFERENCE, the veil and the stroke below paint only outside frameRect, and the
        // inner half of the 10 px stroke is clipped away.
        canvas.clipRect(frameRect, Region.Op.DIFFERENCE)
        canvas.drawARGB(0x41, 0xFF, 0xFF, 0xFF)
        canvas.drawRect(
            outerFrameRect,
            paint
        )
    }

    // Renders the whole view into an offscreen bitmap, then cuts out frameRect. Because the
    // overlay never paints inside the frame, the result holds only the image over the background.
    // Errors such as a zero-size view go to onError unless the subscriber has already disposed.
    fun getCroppedImage(): Single<Bitmap> = Single.create { emitter ->
        try {
            val canvasWidth = width
            val canvasHeight = height
            val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val background = background
            background?.draw(canvas)
            draw(canvas)
            val cropRect = Bitmap.createBitmap(
                bitmap,
                frameRect.left.toInt(),
                frameRect.top.toInt(),
                frameRect.width().toInt(),
                frameRect.height().toInt()
            )
            if (emitter.isDisposed.not()) {
                emitter.onSuccess(cropRect)
            }
        } catch (e: Exception) {
            if (emitter.isDisposed.not()) {
                emitter.onError(e)
            }
        }
    }

    private fun calcFrameRect(imageRect: RectF): RectF {
        val aspectRatio = imageRect.width() / imageRect.height()
        var l: Float
        var t: Float
        var r: Float
        var b: Float
        // The frame is square before it is shrunk by RECT_RATIO
        if (1f >= aspectRatio) {
            l = imageRect.left
            r = imageRect.right
            val vmid = (imageRect.top + imageRect.bottom) * 0.5f
            val w2 = imageRect.width() / 1f * 0.5f
            t = vmid - w2
            b = vmid + w2
        } else if (1f < aspectRatio) {
            t = imageRect.top
            b = imageRect.bottom
            val hmid = (imageRect.left + imageRect.right) * 0.5f
            val h2 = imageRect.height() * 1f * 0.5f
            l = hmid - h2
            r = hmid + h2
        } else {
            l = imageRect.left
            t = imageRect.top
            r = imageRect.right
            b = imageRect.bottom
        }
        val w0 = r - l
        val h0 = b - t
        val xmid = l + w0 / 2
        val ymid = t + h0 / 2
        // Shrinks the square about its centre. For 1048x780 the square is 780 wide from x 134 to
        // 914, and 3/4 of that gives 585, i.e. l 231.5, t 97.5, r 816.5, b 682.5.
        val w2 = w0 * RECT_RATIO / 2
        val h2 = h0 * RECT_RATIO / 2
        l = xmid - w2
        r = xmid + w2
        t = ymid - h2
        b = ymid + h2
        return RectF(l, t, r, b)
    }

    // Wraps a zoom factor so a nullable result can tell "no scale" apart from a value.
    private inline class Scale(val value: Float)

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            Timber.v("onScaleEnd()")
            subject.onNext(Unit)
        }
    }

    // Returns false so the scroll is not consumed here; the class only records that a scroll took
    // place.
    private inner class ScrollListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            isScrolling = true
            return false
        }
    }

    companion object {
        private const val ASPECT_RATIO = 1.3435898f
        private const val RECT_RATIO = 3f / 4f
        private const val PAINT_WIDTH = 10F

        /**
         * Length of the throttle window for onCropChanged calls.
         */
        private const val TIMEOUT_MILLIS = 300L
    }

    init {
        paint = Paint()
        paint.color = Color.BLACK
        paint.strokeWidth = PAINT_WIDTH
        paint.style = Paint.Style.STROKE
        // Renders this view on a software layer, so drawing goes through a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
}
