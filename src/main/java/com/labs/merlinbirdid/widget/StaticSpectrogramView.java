/*
 * Shows a spectrogram image file as a horizontally scrolling strip of tiles, with at most two
 * tiles decoded in memory at any time. setImage opens a region decoder and clears the tile state
 * under a shared lock, and the next onDraw rebuilds the layout: it reads the image bounds, scales
 * to the view height, cuts the image into sections and places them from the horizontal center.
 * setProgress turns a playback position into a new strip offset and moves each tile's translation.
 * Each draw then recycles tiles that have left the screen and decodes newly visible ones.
 * Duration, scaled strip width and position are passed on to an optional overlay view.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;

import edu.nornedor.birds.merlin.audio.view.SelectSpectrogramOverlayView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

/**
 * Displays a spectrogram image without decoding it whole: the image is cut into tiles with a
 * {@link BitmapRegionDecoder}, the tiles are scaled to the view height and translated in sync
 * with the audio playhead shown on the {@link SelectSpectrogramOverlayView}.
 */
public class StaticSpectrogramView extends SubsamplingScaleImageView {
    /**
     * Sections are this many view widths wide, counted in original image pixels; with a 1080 px
     * wide view each section spans 2160 source columns.
     */
    private static final int WIDTH_MULTIPLIER = 2;

    // RTL flag of the device
    private final boolean mRtl;

    // The rect regions used in BitmapRegionDecoder to cut the tiles
    private List<Rect> mSections;

    // The current tiles visible in the screen
    private VisibleBitmaps mVisibleBitmaps;

    // The translations, corresponding to the screen location of each tile
    private List<Matrix> mTranslations;

    // Horizontal center of the view
    private int mCenterX;

    // The Paint object used to Canvas.drawBitmap
    private Paint mPaint;

    // The current BitmapRegionDecoder, if any
    private BitmapRegionDecoder mRegionDecoder;

    // Current left X of each tile in the Screen
    private List<Integer> mCurrentLeftX;

    // Height of the view. The tiles are scaled by mScaleFactor to fit it
    private float mHeight;
    /**
     * Ratio of view height to image height, applied to tile widths and offsets; a 300 px view over
     * a 600 px image gives 0.5.
     */
    private float mScaleFactor;
    private int mOriginalBitmapWidth;
    private int mOriginalBitmapHeight;

    // Current spectrogram image file
    private File mFile;

    // Guards the tile state shared between setImage() and onDraw()
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Set through setTotalDuration; setProgress divides the position by it to get the fraction of
     * the strip played.
     */
    private long mTotalDurationMillis;
    /**
     * Last position accepted by setProgress; init sets it back to 0 when a new image is loaded.
     */
    private long audioCurrentPosition;

    /**
     * Optional; when null, the duration, width and position updates are not forwarded.
     */
    private SelectSpectrogramOverlayView selectionOverlayView;

    /**
     * The RTL flag is read once here, so it decides tile mirroring and layout direction for the
     * life of the view.
     */
    public StaticSpectrogramView(Context context) {
        super(context);
        mRtl = LanguageManager.isRightToLeftDevice();
        setSaveEnabled(true);
    }

    public StaticSpectrogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRtl = LanguageManager.isRightToLeftDevice();
        setSaveEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the height is stored. The scale factor and sections are recomputed from it only
        // after setImage clears the tile state, so a resize alone does not rebuild the layout.
        mHeight = h;
    }

    /**
     * Clears the layout so that onDraw sees mVisibleBitmaps as null and recomputes everything; the
     * file and decoder are left alone because setImage has just set them.
     */
    private void init() {
        mPaint = new Paint();
        mCenterX = 0;
        mOriginalBitmapWidth = 0;
        mOriginalBitmapHeight = 0;
        mVisibleBitmaps = null;
        mTranslations = null;
        mSections = null;
        mCurrentLeftX = null;
        audioCurrentPosition = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setImage swaps the decoder and clears the tile lists under this same lock, so a draw
        // does not run in the middle of a reset.
        lock.lock();

        if (mFile != null) {

            // A null tile holder marks a fresh image: dimensions, sections and translations must
            // be computed before any tile can be decoded or placed.
            if (mVisibleBitmaps == null) {
                calculateDimensions();

                setBitmapSections();

                mCenterX = getCenterX();

                setTranslations(mCenterX);
            }

            // Runs on every draw, since setProgress only moves translations and relies on this
            // call to swap tiles that scrolled in or out.
            setVisibleBitmaps();

            if (mVisibleBitmaps != null) {
                if (mVisibleBitmaps.bitmap1 != null && !mVisibleBitmaps.bitmap1.isRecycled()) {
                    // A slot's index picks the matrix of its section; the size check keeps the
                    // index from reading past the list.
                    if (mVisibleBitmaps.indexSection1 < mTranslations.size()) {
                        canvas.drawBitmap(mVisibleBitmaps.bitmap1,
                                mTranslations.get(mVisibleBitmaps.indexSection1), mPaint);
                    }
                }
                if (mVisibleBitmaps.bitmap2 != null && !mVisibleBitmaps.bitmap2.isRecycled()) {
                    if (mVisibleBitmaps.indexSection2 < mTranslations.size()) {
                        canvas.drawBitmap(mVisibleBitmaps.bitmap2,
                                mTranslations.get(mVisibleBitmaps.indexSection2), mPaint);
                    }
                }
            }
        }

        lock.unlock();
    }

    /**
     * On the first call only section 0 is decoded, whether or not it is on screen. Later calls
     * empty any slot whose section is no longer visible and recycle its bitmap. They then walk the
     * sections in order and give free slots to the first visible ones not already held, so with
     * three visible sections only the first two found are drawn.
     */
    private void setVisibleBitmaps() {
        if (mVisibleBitmaps == null) {
            // It's null, set our region 0
            mVisibleBitmaps = new VisibleBitmaps();
            mVisibleBitmaps.indexSection1 = 0;
            mVisibleBitmaps.indexSection2 = -1;

            // Creating bitmap
            final Bitmap bitmap = getBitmapRegion(0);
            mVisibleBitmaps.bitmap1 = scaleToFitHeight(bitmap, (int) mHeight);

        } else {
            // Check if our current visible bitmaps are visible
            if (mVisibleBitmaps.indexSection1 >= 0) {
                if (!isVisible(mVisibleBitmaps.indexSection1)) {
                    mVisibleBitmaps.indexSection1 = -1;

                    // Not visible, free memory from bitmap if possible
                    if (mVisibleBitmaps.bitmap1 != null) {
                        // The recycled bitmap stays referenced; onDraw checks isRecycled before
                        // drawing, and the slot index is already -1.
                        mVisibleBitmaps.bitmap1.recycle();
                    }
                }
            }

            if (mVisibleBitmaps.indexSection2 >= 0) {
                if (!isVisible(mVisibleBitmaps.indexSection2)) {
                    mVisibleBitmaps.indexSection2 = -1;

                    if (mVisibleBitmaps.bitmap2 != null) {
                        mVisibleBitmaps.bitmap2.recycle();
                    }
                }
            }

            // Fill any free slot with a visible section
            if (mVisibleBitmaps.indexSection1 == -1 || mVisibleBitmaps.indexSection2 == -1) {

                final int numberOfSections = mSections.size();
                for (int i = 0; i < numberOfSections; i++) {
                    if (isVisible(i)) {
                        // A section held by the other slot is skipped, so the same tile is not
                        // decoded twice; once slot 1 is filled, later visible sections go to slot
                        // 2.
                        if ((mVisibleBitmaps.indexSection1 == -1)
                                && (i != mVisibleBitmaps.indexSection2)) {
                            mVisibleBitmaps.indexSection1 = i;
                            mVisibleBitmaps.bitmap1 = scaleToFitHeight(getBitmapRegion(i), (int) mHeight);
                        } else if ((mVisibleBitmaps.indexSection2 == -1)
                                && (i != mVisibleBitmaps.indexSection1)) {
                            mVisibleBitmaps.indexSection2 = i;
                            mVisibleBitmaps.bitmap2 = scaleToFitHeight(getBitmapRegion(i), (int) mHeight);
                        }
                    }
                }
            }
        }
    }

    /**
     * A section counts as visible when its placed span overlaps [0, width]: its left edge is not
     * past the view's right side and its right edge is not left of 0.
     */
    private boolean isVisible(int indexRegion) {
        try {

            final Rect section = mSections.get(indexRegion);
            final int currentX = mCurrentLeftX.get(indexRegion);
            // Despite its name, this is the tile's right edge in screen pixels. Example: left
            // -710, a section 2160 wide and scale 0.5 give 370, so the tile is visible in a 1080
            // px view.
            final int scaledWidth = Math.round(currentX + (section.width() * mScaleFactor));

            return ((currentX <= getWidth()) && (scaledWidth >= 0));
        } catch (Exception e) {
        }
        // On lookup failure the section is treated as visible
        return true;
    }

    /*
     * Lays the scaled tiles out one after another starting at the given x,
     * towards the left in RTL and towards the right otherwise.
     */
    private void setTranslations(int left) {
        // Matrices are created once per section list and reused. A list left empty by a call made
        // before sections existed is rebuilt here on the first draw.
        if (mTranslations == null || mTranslations.isEmpty()) {
            mTranslations = new ArrayList<Matrix>();
            mCurrentLeftX = new ArrayList<Integer>();

            if (mSections != null) {
                for (Rect ignored : mSections) {
                    mTranslations.add(new Matrix());
                }
            }
        }

        // Re-set
        internalSetTranslations(left);
    }

    /**
     * Each section's left edge follows the previous one by its scaled width. In LTR with left -710
     * and scaled widths 1080, 1080 and 340, the edges are -710, 370 and 1450; in RTL the first
     * tile ends at left and the rest extend leftwards.
     */
    private void internalSetTranslations(int left) {
        mCurrentLeftX.clear();

        int currentX = left;
        if (mSections != null) {
            int i = 0;
            for (Rect section : mSections) {
                if (i < mTranslations.size()) {
                    final Matrix translation = mTranslations.get(i);
                    if (translation != null) {
                        final int currentLeft;
                        if (mRtl) {
                            currentLeft = (int) (currentX - (section.width() * mScaleFactor));
                        } else {
                            currentLeft = currentX;
                        }
                        translation.setTranslate(currentLeft, 0);

                        mCurrentLeftX.add(currentLeft);
                        // The float product is added to an int, so the compound assignment
                        // truncates the running x after each section.
                        currentX += (section.width() * mScaleFactor) * (mRtl
                                ? -1
                                : 1);
                    }
                }
                i++;
            }
        }
    }

    /**
     * Splits the full image width into consecutive sections of the default tile width, with the
     * last one taking the remainder: an image 5000 wide with tiles of 2160 gives [0,2160),
     * [2160,4320) and [4320,5000).
     */
    private void setBitmapSections() {
        mSections = new ArrayList<Rect>();

        for (int i = 0; i < mOriginalBitmapWidth; ) {
            final int right = Math.min(i + getDefaultTileWidth(), mOriginalBitmapWidth);
            final Rect rect = new Rect(i, 0, right, mOriginalBitmapHeight);
            mSections.add(rect);
            // The next section starts at this right edge, which the Rect excludes.
            i = right;
        }
    }

    private void calculateDimensions() {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is read, so width and height are known without allocating pixels.
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mFile.getAbsolutePath(), opts);

        Timber.d(
                "calculateDimensions(): original bitmap dimensions - w = %d, h = %d",
                opts.outWidth, opts.outHeight);

        // mHeight comes from onSizeChanged, so before the view has been sized the scale factor
        // computed below is 0.
        mOriginalBitmapWidth = opts.outWidth;
        mOriginalBitmapHeight = opts.outHeight;

        // Adjust scale factor
        mScaleFactor = (mHeight / mOriginalBitmapHeight);
        // The overlay's scaled width depends on the new dimensions and scale, so it is updated as
        // soon as they are known.
        updateOverlayView();
    }

    /*
     * Tile width in original (unscaled) bitmap pixels, since the sections are
     * used as they are by the BitmapRegionDecoder.
     */
    private int getDefaultTileWidth() {
        return getWidth() * WIDTH_MULTIPLIER;
    }

    /**
     * Decodes one section at full resolution. In RTL each tile is mirrored, so that when the tiles
     * are laid out right to left the whole strip reads as a mirror of the image. Returns null when
     * no decoder is open, and scaleToFitHeight passes that null through.
     */
    private Bitmap getBitmapRegion(int index) {
        if (mRegionDecoder != null) {
            Bitmap b = mRegionDecoder.decodeRegion(
                    mSections.get(index), null);

            return mRtl ? flipHorizontally(b) : b;
        }
        Timber.w("mRegionDecoder is null");
        return null;
    }

    /*
     Returns a horizontally mirrored copy of the bitmap, used for RTL layouts.

     @param b The original Bitmap
     @return Returns a copy of the input Bitmap that has been flipped horizontally.
     */
    private Bitmap flipHorizontally(Bitmap b) {
        // preScale(-1, 1) mirrors around x = 0, and createBitmap with this matrix produces a new
        // bitmap of the same size.
        Matrix m = new Matrix();
        m.preScale(-1, 1);

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

    /**
     * Tiles are laid out from this point, so at position 0 the image's leading edge starts at the
     * middle of the view.
     */
    private int getCenterX() {
        return getWidth() / 2;
    }

    /**
     * Reads the spectrogram_height dimension resource, converted to pixels for the current
     * display.
     */
    private float getSpectrogramHeight() {
        return getContext().getResources().getDimension(R.dimen.spectrogram_height);
    }

    /*
     * Sets the current image and resets the tile state; the layout is calculated on the next draw.
     */
    public void setImage(File file) {
        Timber.d("setImage(): file = %s", file);

        lock.lock();
        try {
            // The new decoder is opened before the old one is recycled, so if opening throws, the
            // previous file, decoder and tiles stay in place.
            final BitmapRegionDecoder decoder =
                    BitmapRegionDecoder.newInstance(file.getAbsolutePath(), true);
            if (mRegionDecoder != null) {
                mRegionDecoder.recycle();
            }
            mRegionDecoder = decoder;
            mFile = file;
            init();
        } catch (IOException e) {
            Timber.e(e, "setImage()");
        }
        lock.unlock();
        // Runs after the lock is released and triggers the draw that rebuilds the layout.
        invalidate();
    }

    /*
     * Scales a Bitmap to a new size.
     */
    private Bitmap scaleToFitHeight(Bitmap b, int height) {
        Timber.d("scaleToFitHeight(): height = %d", height);
        if (b != null) {
            final float factor = mScaleFactor;

            // The width is multiplied by the same scale as the height; a 2160 × 600 tile at scale
            // 0.5 becomes 1080 wide and the given height, 300.
            return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
        }
        return null;
    }

    /**
     * Negative positions clamp to 0, and an unchanged position returns without relayout or redraw.
     */
    public void setProgress(long millis) {
        if (millis <= 0L) {
            millis = 0;
        }
        if (audioCurrentPosition != millis) {
            audioCurrentPosition = millis;

            // The strip moves so the played fraction of its scaled width sits at the center.
            // Duration 10000, position 5000, width 5000, scale 0.5 and center 540 give 540 - 1250
            // = -710 in LTR, or 540 + 1250 in RTL, where the strip grows leftwards.
            final float percent = (float)audioCurrentPosition / mTotalDurationMillis;
            final int newX = (int) (mCenterX + (percent * mOriginalBitmapWidth * mScaleFactor
                    * (mRtl ? 1 : -1)));
            setTranslations(newX);

            if(selectionOverlayView != null) {
                selectionOverlayView.setAudioCurrentPositionMillis(audioCurrentPosition);
            }

            invalidate();
        }
    }

    /**
     * Also pushes the duration and current scaled width to the overlay, since this call may come
     * before or after the image dimensions are known.
     */
    public void setTotalDuration(long totalMillis) {
        mTotalDurationMillis = totalMillis;
        updateOverlayView();
    }

    public void setSelectionOverlayView(SelectSpectrogramOverlayView selectionOverlayView) {
        this.selectionOverlayView = selectionOverlayView;
    }

    private void updateOverlayView() {
        if(selectionOverlayView != null) {
            Timber.v("updateOverlayView(): mTotalDurationMillis = %d, mOriginalBitmapWidth = %d, "
                            + "mScaleFactor = %f"
                    , mTotalDurationMillis, mOriginalBitmapWidth, mScaleFactor);
            selectionOverlayView.setAudioDurationMillis(mTotalDurationMillis);

            // The overlay receives the full scaled strip width, not a tile width.
            final float bitmapWidth = mOriginalBitmapWidth * mScaleFactor;
            selectionOverlayView.setBitmapWidth(bitmapWidth);
        }
    }

    public File getFile() {
        return mFile;
    }

    public long getTotalDurationMillis() {
        return mTotalDurationMillis;
    }

    /**
     * Holds the two tile slots; an index of -1 marks an empty slot, and each bitmap belongs to the
     * section named by its index.
     */
    private static class VisibleBitmaps implements Parcelable {
        private int indexSection1 = -1;
        private int indexSection2 = -1;

        private Bitmap bitmap1;
        private Bitmap bitmap2;


        public VisibleBitmaps() {

        }

        /**
         * Fields are read in exactly the order writeToParcel writes them: the bitmaps first, then
         * the two indices.
         */
        protected VisibleBitmaps(Parcel in) {
            bitmap1 = in.readParcelable(Bitmap.class.getClassLoader());
            bitmap2 = in.readParcelable(Bitmap.class.getClassLoader());
            indexSection1 = in.readInt();
            indexSection2 = in.readInt();
        }

        public static final Creator<VisibleBitmaps> CREATOR = new Creator<VisibleBitmaps>() {
            @Override
            public VisibleBitmaps createFromParcel(Parcel in) {
                return new VisibleBitmaps(in);
            }

            @Override
            public VisibleBitmaps[] newArray(int size) {
                return new VisibleBitmaps[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(bitmap1, flags);
            dest.writeParcelable(bitmap2, flags);
            dest.writeInt(indexSection1);
            dest.writeInt(indexSection2);
        }
    }

    /**
     * Mirrors the view's layout fields; the shown constructors only pass a parcel or the
     * superclass state to BaseSavedState and fill none of them.
     */
    private static class SavedState extends View.BaseSavedState {
        private float mHeight;
        private float mScaleFactor;
        private int mOriginalBitmapWidth;
        private int mOriginalBitmapHeight;
        private int mCenterX;
        private VisibleBitmaps mVisibleBitmaps;
        private List<Matrix> mTranslations;
        private List<Rect> mSections;
        private List<Integer> mCurrentLeftX;
        private BitmapRegionDecoder mRegionDecoder;

        private final boolean mRtl = LanguageManager.isRightToLeftDevice();
        private long audioCurrentPosition;
        private SelectSpectrogramOverlayView selectionOverlayView;

        private SavedState(Parcel in) {
            super(in);
        }

        /**
         * @param superState The state of the superclass of this view
         */
        SavedState(Parcelable superState) {
            super(superState);

        }


    }
}
