/*
 * Displays one photo in a fixed-frame, pan-and-zoom image view so the user can place the part they
 * want inside a crop box, and returns that region as a bitmap through getCroppedImage. The image
 * URI comes from the fragment arguments, from saved state, or later through onImageReceived when
 * the finder flag is set. While that flag is set and no URI has arrived, the title, the Next
 * button, the rotate menu item and the logo all show a waiting state. The image view's frame
 * LiveData positions the overlay views around the crop box. Rotation steps an index through four
 * angles and rebuilds the view.
 */
package com.labs.merlinbirdid.app.photoid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.photoid.view.FixedFrameImageView;
import com.labs.merlinbirdid.swarovski.dg.FinderViewModel;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatus;
import com.labs.merlinbirdid.widget.finder.FinderConnectionStatusView;

import timber.log.Timber;

public class CropFragment extends Fragment {
    public static final String TAG = "CropFragment";

    private static final String ARG_IMG_URI = "imageUri";
    /**
     * Argument key read by isUseFinder. newInstance does not set it, so a caller that wants finder
     * mode must put it into the arguments bundle itself.
     */
    static final String EXTRA_USE_FINDER = "useFinder";

    /**
     * Stays null in finder mode until onImageReceived runs. Together with isUseFinder, its null
     * state decides the title, the Next button, the rotate item and the logo visibility.
     */
    private Uri mImageUri;

    private OnFragmentInteractionListener mListener;
    private ImageView mSwaroIcon;
    private TextView mTitle;
    private FixedFrameImageView mImageView;
    private Button mBtnNext;
    private TextView mChooseDiffPhoto;
    private FinderConnectionStatusView mFinderStatus;
    private FinderViewModel mFinderViewModel;
    private MenuItem mMenuItemRotate;

    /**
     * Index into mImageOrientations. It is only advanced by onRotateImageButtonPressed and is
     * applied in prepareImageView, so a chosen rotation also applies to images that
     * onImageReceived loads later.
     */
    private int mCurrentImageOrientationIndex = 0;
    private int [] mImageOrientations = {0, 90, 180, 270};

    /**
     * Forwards each finder status to the status view. It is registered only in finder mode, from
     * onActivityCreated.
     */
    private Observer<FinderConnectionStatus> finderStatusObserver = new Observer<FinderConnectionStatus>() {
        @Override
        public void onChanged(FinderConnectionStatus status) {
            setFinderConnectionStatus(status);
        }
    };


    public CropFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CropFragment.
     */
    public static CropFragment newInstance(Uri imageUri) {
        Timber.d("newInstance(): imageUri = %s", imageUri);
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        // Stored under the same key that onSaveInstanceState uses, so onCreate and
        // onActivityCreated read the URI back the same way.
        args.putParcelable(ARG_IMG_URI, imageUri);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Timber.v("onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity rather than the fragment, so every fragment of the same activity
        // shares one finder status.
        mFinderViewModel = ViewModelProviders.of(getActivity()).get(FinderViewModel.class);

        // A URI from saved state overrides the argument read in onCreate, so an image that
        // onImageReceived delivered survives recreation. A null restored value keeps the argument
        // URI.
        if (savedInstanceState != null) {
            Uri restoredImageUri = savedInstanceState.getParcelable(ARG_IMG_URI);
            if (restoredImageUri != null) {
                Timber.v("onActivityCreated(): restoring mImageUri = %s", mImageUri);
                mImageUri = restoredImageUri;
            }
        }

        // Observe finder status
        if (isUseFinder()) {
            Timber.v("onActivityCreated(): using the finder to obtain images");
            // This uses getViewLifecycleOwner, which requires the view to exist. onActivityCreated
            // runs after onCreateView, so the view is already there.
            observeFinderStatus();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mImageUri = getArguments().getParcelable(ARG_IMG_URI);
            Timber.d("onCreate(): mImageUri = %s", mImageUri);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current URI is saved, not the original argument, so an image received after creation
        // is what gets restored.
        outState.putParcelable(ARG_IMG_URI, mImageUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Notify that the fragment has menu items
        setHasOptionsMenu(true);

        View view =  inflater.inflate(R.layout.fragment_photoid_crop, container, false);
        mTitle = view.findViewById(R.id.title);


        mFinderStatus = view.findViewById(R.id.finderStatus);
        // The status view may be missing from the layout, so every later use checks it for null.
        if (mFinderStatus != null) {
            mFinderStatus.setState(FinderConnectionStatus.UNKNOWN);
        }

        mImageView = view.findViewById(R.id.imageView);
        mBtnNext = view.findViewById(R.id.btNext);

        mChooseDiffPhoto = view.findViewById(R.id.chooseOtherPhoto);
        mChooseDiffPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after onDetach, and a click at that point is dropped.
                if (mListener != null) {
                    mListener.onChooseDifferentPhoto();
                }
            }
        });

        // This must follow the imageView lookup because initCropView uses mImageView. The frame
        // observer it registers checks mSwaroIcon for null, because that field is only assigned on
        // the next lines.
        initCropView();

        mSwaroIcon = view.findViewById(R.id.swaro);

        return view;
    }

    @Override
    public void onResume() {
        Timber.v("onResume(): mImageUri = %s", mImageUri);
        super.onResume();
        // In finder mode the image arrives later through onImageReceived, so until it has arrived
        // only the controls are refreshed. Otherwise the current image is reloaded on every resume.
        if (isUseFinder() && mImageUri == null) {
            updateTitle();
            updateButtonNext();
        } else {
            onImageReceived(mImageUri);
        }
    }

    private void updateTitle() {
        if (isUseFinder() && mImageUri == null) {
            mTitle.setText(R.string.wait_finder_image_message);
        } else {
            mTitle.setText(R.string.photoid_pinch_zoom_box);
        }
    }

    private void setFinderConnectionStatus(FinderConnectionStatus status) {
        Timber.d("setFinderConnectionStatus(): status = %s", status);
        if (mFinderStatus != null) {
            mFinderStatus.setState(status);
        }
    }

    private void observeFinderStatus() {
        Timber.d("observeFinderStatus()");
        mFinderViewModel.getFinderStatus().observe(getViewLifecycleOwner(), finderStatusObserver);
    }

    /**
     * Also called from onResume with the current URI. The old image is recycled and the pan, scale
     * and orientation settings are reapplied before the new source is set, so each load starts
     * from the initial minimum scale type before configureForZooming replaces it.
     */
    public void onImageReceived(Uri uri) {
        Timber.d("onImageReceived(): uri = %s", uri);
        mImageUri = uri;

        updateTitle();
        mImageView.recycle();
        prepareImageView();
        mImageView.setImage(ImageSource.uri(mImageUri));



        updateButtonNext();
        updateButtonRotate();

        // The logo is only a placeholder while waiting for an image, so it is hidden as soon as an
        // image is shown.
        if (mSwaroIcon != null) {
            mSwaroIcon.setVisibility(View.GONE);
        }
    }

    private void updateButtonNext() {
        // If use finder but no image is received, do not enable the button Next
        if (mBtnNext != null) {
            if (isUseFinder() && mImageUri == null) {
                disableNext();
            } else {
                enableNext();
            }
        }
    }

    private void disableNext() {
        mBtnNext.setAlpha(0.5f);
        mBtnNext.setEnabled(false);
    }

    private void enableNext() {
        mBtnNext.setAlpha(1f);
        mBtnNext.setEnabled(true);
        // The listener is attached again on each enable. disableNext leaves it attached, but a
        // disabled button delivers no clicks.
        mBtnNext.setOnClickListener(v -> onIdentifyButtonPressed());
    }

    private void updateButtonRotate() {
        if (mMenuItemRotate != null) {
            if (isUseFinder() && mImageUri == null) {
                mMenuItemRotate.setVisible(false).setEnabled(false);
            } else {
                mMenuItemRotate.setVisible(true).setEnabled(true);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu != null) {
            // The fragment inflates no menu of its own, so the item is only found if the host's
            // menu contains it. Updating here covers an image that arrived before the menu was
            // created.
            mMenuItemRotate = menu.findItem(R.id.rotate);

            updateButtonRotate();
        }
    }

    public void onIdentifyButtonPressed() {
        Timber.d("onIdentifyButtonPressed()");
        if (mListener != null) {
            mListener.onNextClick();
        }
    }

    /**
     * The index advances and wraps around. For example, index 3 (270°) becomes 4, which equals the
     * array length, so it resets to 0 (0°). initCropView recycles the view and applies the new
     * angle, and then the same URI is loaded again.
     */
    public void onRotateImageButtonPressed() {
        Timber.d("onRotateImageButtonPressed()");
        if (mImageUri != null) {
            // Update image orientation index

            mCurrentImageOrientationIndex++;
            if (mCurrentImageOrientationIndex >= mImageOrientations.length) {
                mCurrentImageOrientationIndex = 0;
            }

            initCropView();

            // Refresh the image
            mImageView.setImage(ImageSource.uri(mImageUri));


        }
    }

    /**
     * Sets the state that applies before loading. The centre-inside minimum scale type is replaced
     * by a custom one in configureForZooming once the image has loaded.
     */
    protected void prepareImageView() {

        // Enable image panning
        mImageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);

        // Set the Minimum Scale Type.
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);

        // The default orientation is an Up-facing image.
        // Manually adjust the orientation being viewed by the Fixed Frame View
        // whenever a new image is loaded.
        mImageView.setOrientation(mImageOrientations[mCurrentImageOrientationIndex]);
    }


    /**
     * blockingGet waits on the calling thread until the crop finishes. The method returns null if
     * the view has not been created yet.
     */
    public Bitmap getCroppedImage() {
        Timber.d("getCroppedImage()");
        if (mImageView != null) {
            return mImageView.cropImage().blockingGet();
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Otherwise attaching throws, so the
        // fragment cannot run without one.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Timber.v("onDetach()");
        super.onDetach();
        mListener = null;
    }

    private boolean isUseFinder() {
        // Arguments are read on every call. The result is false when there are no arguments or the
        // flag is absent.
        return getArguments() != null && getArguments().getBoolean(EXTRA_USE_FINDER, false);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onNextClick();
        void onChooseDifferentPhoto();
    }

    private final Observer<RectF> mRectObserver = new Observer<RectF>() {
        @Override
        public void onChanged(RectF rectF) {
            layoutViewsRelativeToCropBox(rectF);
            if (rectF != null) {
                Timber.d("initCropView(): frame => left = %f, top = %f, right = %f, bottom = %f",
                        rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
        }
    };

    /**
     * After a load, zooming is loosened so the user can shrink the image well below the crop box.
     * A load error is only logged and the view stays empty.
     */
    private final SubsamplingScaleImageView.DefaultOnImageEventListener mOnImageEventListener
            = new SubsamplingScaleImageView.DefaultOnImageEventListener() {

        @Override
        public void onImageLoaded() {
            Timber.d("onImageLoaded()");
            super.onImageLoaded();

            configureForZooming();
        }

        @Override
        public void onImageLoadError(Exception e) {
            Timber.w("onImageLoadError(): %s", e.getMessage());
        }

    };


    /**
     * Runs from onCreateView and on each rotation. The frame observer is tied to the fragment's
     * own lifecycle, not the view's lifecycle.
     */
    protected void initCropView() {
        Timber.d("initCropView()");

        mImageView.recycle();

        // Prepare to load image
        prepareImageView();

        // Listen for image load event
        mImageView.setOnImageEventListener(mOnImageEventListener);

        // Get the dimensions of the crop box (frame) whenever its dimensions changes
        mImageView.getFrame().observe(this, mRectObserver);
    }


    private void layoutViewsRelativeToCropBox(RectF rectF) {
        Timber.d("layoutViewsRelativeToCropBox(): rectF = %s", rectF);
        if (rectF != null) {
            layoutFinderLogo(rectF);
            layoutChooseDiffPhotoButton(rectF);
            layoutFinderStatus(rectF);
        }
    }

    /**
     * Pins the logo inside the bottom-right corner of the box, inset by the margin. For example,
     * with right = 1000 px, a 100 px logo width and a 10 px margin, x = 890. The logo only shows
     * while no image is present.
     */
    private void layoutFinderLogo(RectF rect) {
        Timber.d("layoutFinderLogo(): rect = %s", rect);
        if (isUseFinder() && mSwaroIcon != null) {
            float margin = getResources().getDimension(R.dimen.text_margin_fourth);
            mSwaroIcon.setX(rect.right - getResources().getDimension(R.dimen.swaro_logo_width) - margin);
            mSwaroIcon.setY(rect.bottom - getResources().getDimension(R.dimen.swaro_logo_height) - margin);
            mSwaroIcon.setVisibility(mImageUri != null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Places the button a margin below the box. It starts 5 px left of the box and is 10 px wider,
     * so it overhangs 5 px on each side. For example, with left = 100 and right = 900, x = 95 and
     * width = 810.
     */
    private void layoutChooseDiffPhotoButton(RectF rectF) {
        Timber.d("layoutFinderLogo(): rectF = %s", rectF);
        if (mChooseDiffPhoto != null) {
            float margin = getResources().getDimension(R.dimen.text_margin);
            mChooseDiffPhoto.setX(rectF.left - 5);
            mChooseDiffPhoto.setY(rectF.bottom + margin);
            mChooseDiffPhoto.setWidth((int)(rectF.right - rectF.left) + 10);
            mChooseDiffPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the status view four margins above the box's top edge. It uses the same 5 px overhang
     * as the button. Its width is set through the layout params rather than through setWidth.
     */
    private void layoutFinderStatus(RectF rectF) {
        Timber.d("layoutFinderStatus(): rectF = %s", rectF);
        if (isUseFinder() && mFinderStatus != null) {
            float margin = getResources().getDimension(R.dimen.text_margin);
            mFinderStatus.setX(rectF.left - 5);
            mFinderStatus.setY(rectF.top - margin * 4);
            mFinderStatus.getLayoutParams().width = (int)(rectF.right - rectF.left) + 10;
            mFinderStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configure how image is displayed and zoomed.
     */
    private void configureForZooming() {

        // Set the Minimum Scale Type.
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

        // Re-adjust the Minimum Zoom.
        mImageView.setMinScale(0.1F);

        // Re-adjust the Minimum Density.
        mImageView.setMinimumDpi(10);
    }
}
