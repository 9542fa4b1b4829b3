/*
 * Renders a square share image by inflating a layout, filling in the common name, a bottom
 * message, optional photo credits and a photo, then snapshotting the laid-out view onto a bitmap.
 * Callers construct it with a name and context, optionally call setBirdImage or
 * setPhotoIdImageUri, and then call getBitmap, which runs initLayout before drawing. A bird image
 * URI wins over a cropped photo URI. Photo sizes and the output square all derive from
 * getBitmapWidth. Load failures are logged and leave the layout's own image in place.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.vansuita.gaussianblur.GaussianBlur;

import java.io.IOException;

import timber.log.Timber;

public class SocialSharingImage {

    /**
     * Height-to-width ratio of the photo area: with the 800 px width the photo is 600 px tall.
     */
    private static final float BIRD_IMAGE_RATIO = 0.75f;
    private static final int MAX_WIDTH = 800;

    private String mCommonName;
    private Context mContext;
    private Uri mCroppedImageUri;
    private Uri mBirdImageUri;
    private String mBirdImageAuthor;
    /**
     * Replaced on every getBitmap call by initLayout, so it only holds the most recently inflated
     * view.
     */
    private View mRootLayout;

    public SocialSharingImage(String commonName, Context context){
        mCommonName = commonName;
        mContext = context;
    }

    public void setBirdImage(Uri uri, String author){
        mBirdImageUri = uri;
        mBirdImageAuthor = author;
    }

    public void setPhotoIdImageUri(Uri uri){
        mCroppedImageUri = uri;
    }

    /**
     * Each call inflates a fresh layout and reloads the photo from its URI, so setters must run
     * before this to take effect.
     */
    public Bitmap getBitmap(){
        initLayout();

        int width = getBitmapWidth();
        Bitmap image = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);  //Creating an empty bitmap with the required width and height
        Canvas canvas = new Canvas(image);  // create a canvas with that bitmap to draw on it
        int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);  // measure canvas
        int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);
        mRootLayout.measure(measureSpecWidth, measureSpecHeight);
        // The view keeps its measured height, but drawing onto the 800 by 800 canvas clips
        // anything below that edge.
        mRootLayout.layout(0, 0, width, mRootLayout.getMeasuredHeight());
        mRootLayout.buildDrawingCache();  //Cache the created layout on the fixed size empty bitmap
        Bitmap layoutBitmap = mRootLayout.getDrawingCache();
        // The pixels are copied before destroyDrawingCache releases the cache that layoutBitmap
        // points to.
        Bitmap cacheBitmap = layoutBitmap.copy(Bitmap.Config.ARGB_8888, false);
        mRootLayout.destroyDrawingCache();
        Paint paint = new Paint();
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);

        return image;
    }

    private void initLayout(){
        // inflate the layout and populate with the desired content
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootLayout = inflater.inflate(R.layout.social_share_image, null);

        // populate the display name
        TextView textView = (TextView) mRootLayout.findViewById(R.id.tvCommonName);
        if (textView != null) {
            textView.setText(mCommonName);
        }

        // populate the bottom msg
        textView = (TextView) mRootLayout.findViewById(R.id.tvBottomMsg);
        if (textView != null){
            textView.setText(Html.fromHtml(mContext.getString(R.string.social_sharing_image_bottom_msg)));
        }

        // add credits
        textView = (TextView) mRootLayout.findViewById(R.id.tvCredits);
        // Without an author the credits view keeps whatever visibility the layout file gives it.
        if (textView != null && !TextUtils.isEmpty(mBirdImageAuthor)){
            String credits = String.format(LanguageManager.getDeviceLocale(), mContext.getString(R.string.social_sharing_image_credits), mBirdImageAuthor);
            textView.setText(credits);
            textView.setVisibility(View.VISIBLE);
        }

        // populate the photo
        ImageView imageView = (ImageView) mRootLayout.findViewById(R.id.ivBirdPhoto);
        if (imageView != null) {
            BitmapDrawable drawable = null;
            // If the bird image fails to load, this branch leaves drawable null and does not fall
            // back to the cropped photo.
            if (mBirdImageUri != null) {
                Bitmap bitmap = getBirdPhoto();
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            } else if (mCroppedImageUri != null){
                Bitmap bitmap = getCroppedPhotoImage();
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
            }
            if (drawable != null){
                imageView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Draws the cropped photo centered, at full height, over a blurred copy
     * of itself stretched to fill the frame.
     */
    private Bitmap getCroppedPhotoImage(){
        try {
            Bitmap croppedPhoto = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mCroppedImageUri);
            // A 300 by 400 portrait gives 0.75 here, so the sharp copy becomes 450 by 600 and is
            // drawn at x = (800 - 450) / 2 = 175.
            float aspectRatio = (float) croppedPhoto.getWidth() / croppedPhoto.getHeight();
            int width = getBitmapWidth();
            int height = (int) (width * BIRD_IMAGE_RATIO);
            // Stretched to 800 by 600 regardless of the source shape; the blur below hides the
            // distortion.
            Bitmap resized = Bitmap.createScaledBitmap(croppedPhoto, width, height, false);
            resized = GaussianBlur.with(mContext).radius(25).render(resized);
            int w = (int) (height * aspectRatio);
            int h = height;
            Bitmap reverse = Bitmap.createScaledBitmap(croppedPhoto, w, h, false);
            Canvas canvas = new Canvas(resized);
            // For a source wider than 4:3 the sharp copy is wider than 800, x goes negative and
            // its sides are cut off.
            int x = (resized.getWidth() - reverse.getWidth()) / 2;
            canvas.drawBitmap(reverse, x, 0, new Paint());
            return resized;
        } catch (IOException e){
            Timber.w(e, "getCroppedPhotoImage(): error loading cropped icon from %s", mCroppedImageUri);
            // A null result leaves the image view showing the layout's default content.
            return null;
        }
    }

    /**
     * Scales the bird photo to the full frame width and a height of
     * BIRD_IMAGE_RATIO times that width.
     */
    private Bitmap getBirdPhoto(){
        try {
            Bitmap photo = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mBirdImageUri);
            int w = getBitmapWidth();
            int h = (int) (w * BIRD_IMAGE_RATIO);
            // Stretched to 800 by 600 without keeping the source aspect ratio.
            photo = Bitmap.createScaledBitmap(photo, w, h, false);
            return photo;
        } catch (IOException e){
            Timber.w(e, "getBirdPhoto(): error loading bird icon from %s", mBirdImageUri);
            return null;
        }
    }

    /**
     * Fixed at MAX_WIDTH; the output square, measure specs and photo sizes all follow from this
     * value.
     */
    private int getBitmapWidth(){
        return MAX_WIDTH;
    }
}
