/*
 * Lets the user crop a bird photo and gathers its date and place before opening the metadata
 * review screen. A photo URI can come from saved state, from the launching intent (shared image or
 * intent data), or from the finder view model's image stream when finder mode is on. Each URI goes
 * through the mPhotoUri LiveData, whose observer resets the shared BirdIdDataManager, starts
 * asynchronous EXIF reading and reverse geocoding, and shows or updates one CropFragment. When the
 * fragment reports Next, the cropped bitmap is written to a cache folder off the main thread and
 * both URIs are stored in BirdIdDataManager before the review activity opens. Rx subscriptions and
 * disposables are collected in containers that onDestroy releases.
 */
package com.labs.merlinbirdid.app.photoid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.labs.merlinbirdid.app.HomeActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.viewmodel.SelectLocationViewModel;
import com.labs.merlinbirdid.core.util.exif.MetadataReader;
import com.labs.merlinbirdid.photoid.Util;
import com.labs.merlinbirdid.photoid.model.PhotoIdModelManager;
import com.labs.merlinbirdid.swarovski.dg.FinderViewModel;
import com.labs.merlinbirdid.swarovski.dg.room.ReceivedImageEntity;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.LocationUtil;
import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class CropActivity extends AppCompatActivity implements CropFragment.OnFragmentInteractionListener {

    /**
     * Saved-state key for the current photo URI; onSaveInstanceState writes it only when a URI is
     * set, so on recreation it may be absent and onCreate restores null.
     */
    public static final String STATE_IMAGE_URI = "uri";
    /**
     * Extra that newIntent sets to false and newDgIntent sets to true; it is read only on a fresh
     * creation, through isUseFinder.
     */
    public static final String EXTRA_USE_FINDER = "mUseFinder";
    /**
     * Saved-state key that keeps finder mode across recreation, so it is not read from the intent
     * again.
     */
    public static final String STATE_USE_FINDER = "useFinder";
    
    /**
     * Every photo URI passes through here, so onPhotoAvailable runs for each setValue or postValue
     * once the activity is started, and also for a null value.
     */
    private final MutableLiveData<Uri> mPhotoUri = new MutableLiveData<>();
    
    /**
     * Forwards each emitted value unchanged, null included, to onPhotoAvailable.
     */
    private final Observer<Uri> mPhotoUriObserver = new Observer<Uri>() {
        @Override
        public void onChanged(Uri uri) {
            onPhotoAvailable(uri);
        }
    };

    /**
     * Holds the cropping and metadata subscriptions; it is created in onCreate and unsubscribed in
     * onDestroy, which cancels any work still running.
     */
    private CompositeSubscription mSubscriptions;
    private ReactiveLocationProvider mLocationProvider;
    private SelectLocationViewModel mLocationViewModel;
    /**
     * Holds the RxJava 2 disposable from the media-location permission request; onDestroy clears
     * it.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private FinderViewModel mFinderViewModel;
    /**
     * Set only in finder mode, by observeFinderImage, and disposed in onDestroy.
     */
    private Disposable mFinderImageDisposable;
    /**
     * Kept so that later photos reuse the existing fragment instead of adding a new one.
     */
    private CropFragment mFragment;

    private boolean mUseFinder;

    private Observer<ReceivedImageEntity> mFinderImageObserver = new Observer<ReceivedImageEntity>() {
        @Override
        public void onChanged(ReceivedImageEntity receivedImage) {
            Timber.d("mFinderImageObserver.onChanged(): received image = %s", receivedImage);
            if (receivedImage != null) {
                String path = receivedImage.getPath();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Timber.d("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoid_crop);

        // Taken before observeFinderImage, which subscribes to this view model.
        mFinderViewModel = ViewModelProviders.of(this).get(FinderViewModel.class);

        // Stays null on a fresh creation; the real URI then comes later from onResume or from the
        // finder stream.
        Uri uri = null;
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
            Timber.v("onCreate(): restored uri = %s", uri);
            mUseFinder = savedInstanceState.getBoolean(STATE_USE_FINDER);
            Timber.v("onCreate(): restored mUseFinder = %s", mUseFinder);
        } else {
            mUseFinder = isUseFinder();
        }
        
        if (mUseFinder) {
            // Keeps the screen on while the activity waits for images from the finder.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            observeFinderImage();
        }

        setupToolbar();

        mSubscriptions = new CompositeSubscription();
        mLocationProvider = new ReactiveLocationProvider(getApplicationContext());
        mLocationViewModel = ViewModelProviders.of(this).get(SelectLocationViewModel.class);
        
        // The observer is registered before setValue, so even a null URI is delivered once the
        // activity starts. With null, openCropFragment creates the fragment without a photo, and
        // the URI set later in onResume goes to onImageReceived.
        mPhotoUri.observe(CropActivity.this, mPhotoUriObserver);
        mPhotoUri.setValue(uri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Timber.v("onSaveInstanceState()");
        if (mPhotoUri.getValue() != null) {
            outState.putParcelable(STATE_IMAGE_URI, mPhotoUri.getValue());
        }
        outState.putBoolean(STATE_USE_FINDER, mUseFinder);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        Timber.v("onResume()");
        super.onResume();

        // In finder mode photos come only from observeFinderImage, so the intent's action and data
        // are ignored.
        if (!mUseFinder) {
            final Uri imageUri;
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
                // Handle opening image from external apps
                if (StringUtils.startsWith(getIntent().getType(), "image/")) {
                    imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                    Timber.d("onResume(): received shared image with uri = %s", imageUri);
                    if (!PhotoIdModelManager.getInstance().isPhotoIdInstalled()) {
                        Timber.d("onResume(): Photo ID is not installed");
                        handlePhotoIdNotInstalled();
                        return;
                    }
                } else {
                    // A share that is not an image is routed home the same way as a missing Photo
                    // ID feature.
                    Timber.w("onResume(): shared content is not valid %s", getIntent().getType());
                    handlePhotoIdNotInstalled();
                    return;
                }
            }
            // Handle opening image passed as intent data
            else {
                imageUri = getIntent().getData();
                Timber.d("onResume(): imageUri = %s", imageUri);
            }

            // This runs on every resume, not just the first. A found URI is set only when it
            // differs from the current one, so BirdIdDataManager is cleared only for a new photo.
            if (imageUri != null && !imageUri.equals(mPhotoUri.getValue()))
                mPhotoUri.setValue(imageUri);
        }
    }

    /**
     * The shared manager is cleared before anything writes to it, so values from the previous
     * photo cannot carry over. The flow type is SWARO_DG in finder mode and PHOTO otherwise.
     * Metadata is read asynchronously, so the fragment opens before any date or place is stored.
     */
    private void onPhotoAvailable(Uri uri) {
        Timber.v("onPhotoAvailable()");
        BirdIdDataManager.getInstance().clear();
        BirdIdDataManager.getInstance().setFlowType(mUseFinder ? BirdIdDataManager.BirdIdFlowType.SWARO_DG : BirdIdDataManager.BirdIdFlowType.PHOTO);
        // store image metadata
        // then init crop fragment
        processMetadata(uri);
        openCropFragment(uri);
    }

    /**
     * Below API level Q, location metadata is read as if access were granted. From Q on,
     * ACCESS_MEDIA_LOCATION is requested and its result decides whether coordinates are used. A
     * failed request counts as denied, so the date is still read.
     */
    private void processMetadata(final Uri imageUri) {
        Timber.v("processMetadata()");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            processImageMetadata(imageUri, true);
        } else {
            RealRxPermission.getInstance(this)
                    .request("android.permission.ACCESS_MEDIA_LOCATION")
                    .subscribe(new SingleObserver<Permission>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so that onDestroy can clear a request still pending.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onSuccess(Permission permission) {
                            Timber.v("processMetadata(): onSuccess => %s", permission.state());
                            processImageMetadata(imageUri, permission.state().equals(Permission.State.GRANTED));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.i(e, "processMetadata(): onError");
                            processImageMetadata(imageUri, false);
                        }
                    });
        }
    }

    /**
     * Returns false when the extra is absent, for example for a shared image.
     */
    private boolean isUseFinder() {
        return getIntent().getBooleanExtra(EXTRA_USE_FINDER, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent()");
        super.onNewIntent(intent);
        // Replaces the stored intent so the onResume that follows reads the new action and data.
        setIntent(intent);
    }

    /**
     * Opens home with the showBottomSheet extra and finishes, ending this photo flow.
     */
    private void handlePhotoIdNotInstalled() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("showBottomSheet", true);
        startActivity(intent);
        finish();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar, so the action bar is set up only if one is found.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setTitle(getString(R.string.photoid_crop_title));
    }

    /**
     * On the first call it creates the fragment, even for a null URI, and adds it under its class
     * name, the tag that getCroppedImage and rotateImage look up. On later calls a non-null URI
     * goes to onImageReceived and a null one is ignored.
     */
    private void openCropFragment(Uri uri) {
        Timber.d("openCropFragment()");
        if (mFragment == null) {
            Timber.d("openCropFragment(): creating new fragment using %s", uri);
            mFragment = CropFragment.newInstance(uri);

            Bundle args;
            // Adds the finder flag to the arguments that newInstance created, rather than
            // replacing them.
            if (mFragment.getArguments() != null) {
                args = mFragment.getArguments();
            } else {
                args = new Bundle();
            }
            args.putBoolean("useFinder", mUseFinder);
            mFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().replace(
                    R.id.fragment_container,
                    mFragment,
                    CropFragment.class.getName())
                    .commit();
        } else {
            if (uri != null) {
                // if fragment exists, simply change the photo shown
                mFragment.onImageReceived(uri);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_photo_menu, menu);
        return true;
    }

    /**
     * getCroppedImage and saveCroppedImage run on an IO thread and the result is handled on the
     * main thread. Any exception, including the RuntimeException from saving, reaches onError and
     * shows the failure toast.
     */
    private void doCropping() {
        Timber.d("doCropping()");
        Subscription subscription = Single.fromCallable(this::getCroppedImage)
                .subscribeOn(Schedulers.io())
                .map(this::saveCroppedImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Timber.d("onSuccess(): uri = %s", uri);
                        // The cropped copy and the original photo URI are both stored before the
                        // review activity starts.
                        BirdIdDataManager.getInstance().setCroppedPhotoUri(uri);
                        BirdIdDataManager.getInstance().setPhotoUri(mPhotoUri.getValue());
                        openReviewMetadataActivity();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error, "onDownloadError()");
                        showError();
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void showError() {
        Toast.makeText(CropActivity.this, R.string.photoid_crop_failure_snackbar, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null when no CropFragment with the class-name tag is attached.
     */
    private Bitmap getCroppedImage() {
        Timber.d("getCroppedImage()");
        Fragment croppingFragment = getSupportFragmentManager().findFragmentByTag(CropFragment.class.getName());
        Bitmap bitmap = null;
        if (croppingFragment instanceof CropFragment) {
            bitmap = ((CropFragment) croppingFragment).getCroppedImage();
        }
        Timber.d("getCroppedImage(): returning %s", bitmap);
        return bitmap;
    }

    /**
     * Does nothing if the crop fragment is not attached.
     */
    private void rotateImage() {
        Timber.d("rotateImage()");
        Fragment croppingFragment = getSupportFragmentManager().findFragmentByTag(CropFragment.class.getName());
        if (croppingFragment instanceof CropFragment) {
            ((CropFragment) croppingFragment).onRotateImageButtonPressed();
        }
    }

    /**
     * Empties the cropped-photos folder first, so only the latest crop is kept there. It then
     * creates a uniquely named merlin…jpg file and writes the bitmap through Util.saveToFile. Any
     * failure is wrapped in a RuntimeException so that it surfaces in the Single's onError.
     */
    private Uri saveCroppedImage(Bitmap croppedBitmap) {
        Timber.d("saveCroppedImage(): image = %s", croppedBitmap);
        Uri outputUri;
        try {
            File folder = getCroppedImagesDir();
            Timber.d("saveCroppedImage(): cleaning cropped photos dir %s", folder);
            // make sure cache is empty
            FileUtils.cleanDirectory(folder);

            File imageFile = File.createTempFile("merlin", ".jpg", folder);
            outputUri = Uri.fromFile(imageFile);

            Util.saveToFile(this, croppedBitmap, outputUri);
            Timber.d("saveCroppedImage(): saved to %s - uri = %s", imageFile, outputUri);
        } catch (Exception e) {
            throw new RuntimeException("Error saving cropped image", e);
        }
        return outputUri;
    }

    private void openReviewMetadataActivity() {
        Timber.d("openReviewMetadataActivity()");
        startActivity(new Intent(this, ReviewPhotoMetadataActivity.class));
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        // Unsubscribing cancels any crop save or metadata lookup still running, so they cannot
        // call back into a destroyed activity.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }

        // Non-null only in finder mode.
        if (mFinderImageDisposable != null) {
            mFinderImageDisposable.dispose();
        }

        mDisposables.clear();

        super.onDestroy();
    }

    @Override
    public void onNextClick() {
        Timber.d("onNextClick()");
        doCropping();
    }

    @Override
    public void onChooseDifferentPhoto() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("showBottomSheet", true);
        startActivity(intent);
        // close this instance of photo id flow
        finish();
    }

    /**
     * Creates the cache folder on first use, so that cleanDirectory and createTempFile have a
     * directory to work in.
     */
    private File getCroppedImagesDir() {
        File folder = FileUtil.getCroppedPhotosCache();
        if (!folder.exists()) folder.mkdirs();
        Timber.d("getCroppedImagesDir(): folder = %s", folder);
        return folder;
    }
    
    /**
     * A null URI is ignored. Metadata is read on IO and the date is stored. Only with location
     * access and coordinates does the chain go on to store the coordinates, reverse geocode them
     * and take a name from the first address. That name is saved through the view model and then
     * set as the city. Errors are only logged, so partial results such as a date without a city
     * remain.
     */
    private void processImageMetadata(final Uri imageUri, final boolean mediaLocationGranted) {
        // reverse geocoding on separate thread
        if (imageUri != null) {
            Subscription subscription = Observable.just(imageUri)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .map(uri -> {
                        Timber.d("processImageMetadata(): processing image metadata - uri = %s", uri);
                        MetadataReader metadataReader = MetadataReader.Companion.getInstance(this);
                        return metadataReader.getMetadata(uri);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(metadata -> imageUri.equals(mPhotoUri.getValue()))
                    .doOnNext(metadata -> {
                        Timber.d("processImageMetadata(): checking image date");
                        if (metadata.getDate() != null) {
                            Timber.d("processImageMetadata(): image date = %d", metadata.getDate().getTime());
                            BirdIdDataManager.getInstance().setDate(metadata.getDate().getTime(), true);
                        }
                    })
                    .filter(metadata -> {
                        // Without location access or coordinates the chain stops here, after the
                        // date has already been stored.
                        boolean isGeoInfoAvailable = mediaLocationGranted && metadata.getCoordinates() != null;
                        Timber.d("processImageMetadata(): is geo info available? %s", isGeoInfoAvailable);
                        return isGeoInfoAvailable;
                    })
                    .doOnNext(metadata -> {
                        Timber.d("processImageMetadata(): setting coordinates in BirdIdDataManager object - %s", metadata.getCoordinates());
                        BirdIdDataManager.getInstance().setCoordinates(metadata.getCoordinates());
                    })
                    .flatMap(metadata -> {
                        Timber.d("processImageMetadata(): reverse geocoding coordinates %s", metadata.getCoordinates());
                        // Asks for at most one address, which is the one used below.
                        return mLocationProvider.getReverseGeocodeObservable(metadata.getCoordinates().latitude, metadata.getCoordinates().longitude, 1)
                                .subscribeOn(Schedulers.io());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(addresses -> addresses != null && !addresses.isEmpty())
                    .map(addresses -> {
                        Timber.d("processImageMetadata(): found addresses %s", addresses);
                        String locationName = LocationUtil.getLocationName(addresses.get(0));
                        Timber.d("processImageMetadata(): location name is %s", locationName);
                        return locationName;
                    })
                    .filter(locationName -> !TextUtils.isEmpty(locationName) && imageUri.equals(mPhotoUri.getValue()))
                    .doOnNext(locationName -> {
                        Timber.d("processImageMetadata(): saving location %s on db if new", locationName);
                        // Uses the coordinates stored earlier in the manager. This runs before
                        // onNext sets the city.
                        mLocationViewModel.saveLocationIfNew(locationName, BirdIdDataManager.getInstance().getCoordinates());
                    })
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("onDownloadCompleted()");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.w("Error reading image metadata: %s", e.getMessage());
                        }

                        @Override
                        public void onNext(String locationName) {
                            Timber.d("processImageMetadata(): setting location name in BirdIdDataManager %s", locationName);
                            BirdIdDataManager.getInstance().setCity(locationName);
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item opens HomeActivity and finishes this flow; up acts as back; rotate is
        // passed to the crop fragment.
        switch (id) {
            case R.id.menu_home:
                openHomeActivity();
                finish();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rotate:
                rotateImage();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * Each finder image is marked as displayed, and its URI is posted to mPhotoUri. postValue
     * delivers it on the main thread whatever thread the stream emits on. An error is logged and
     * ends the stream.
     */
    private void observeFinderImage() {
        Timber.d("observeFinderImage()");
        mFinderImageDisposable = mFinderViewModel.getLatestImage()
                .subscribe(finderPhoto -> {
                    Timber.d("observeFinderImage(): received new image => %s", finderPhoto);
                    mFinderViewModel.markDisplayed(finderPhoto.getEntity());
                    mPhotoUri.postValue(finderPhoto.getUri());
                }, e -> {
                    Timber.w(e, "observeFinderImage(): error receiving photo from finder");
                });
    }

    /**
     * Normal photo mode: the URI is carried as intent data and finder mode is off.
     */
    public static Intent newIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.setData(uri);
        intent.putExtra(EXTRA_USE_FINDER, false);
        return intent;
    }

    /**
     * Finder mode: no data URI is set, and photos arrive through the finder view model instead.
     */
    public static Intent newDgIntent(Context context) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(EXTRA_USE_FINDER, true);
        return intent;
    }
}
