/*
 * Shows the bird passed in the "BIRD" intent extra: its names, its first tile image, and either a
 * life-list indicator or a congratulation text. It also offers buttons to play the bird's call,
 * open its details, or identify another bird. Sharing is a chain of calls: onShareClick checks the
 * storage write permission, checkPermissions asks for it, and onRequestPermissionsResult resumes
 * after a grant. prepareSharing then builds a composite image off the main thread, saves it as a
 * JPEG through the media store, and hands the resulting Uri to a share chooser on the main thread.
 * Rx work is collected in mSubscriptions and cancelled in onDestroy, and call audio is stopped in
 * onStop.
 */
package com.labs.merlinbirdid.app;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.labs.merlinbirdid.core.util.media.MediaStoreUtil;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.CustomImageView;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdCallHelper;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.IntentFactory;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.SocialSharingImage;

import java.io.File;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@SuppressWarnings("deprecation")
public class ThisIsMyBirdActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code that links both requestPermissions calls to the check in
     * onRequestPermissionsResult; any int works as long as all three use this same constant.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST = 100;

    BirdCallHelper callHelper;
    ImageView soundImageView;
    CustomImageView birdImage;
    private TextView mTimbCongrats;
    private Bird mBird;
    private String mCommonNameLanguage = LanguageManager.getCommonNameLocaleString(BaseApplication.context);
    /**
     * Created in onCreate, so prepareSharing can only add to it after onCreate has run; onDestroy
     * unsubscribes everything it holds.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bird);
        mSubscriptions = new CompositeSubscription();
        birdImage = (CustomImageView)findViewById(R.id.bird_image);
        mTimbCongrats = (TextView)findViewById(R.id.timb_congrats);
        callHelper  = new BirdCallHelper(this);
        final Button idAnotherButton = (Button) findViewById(R.id.id_another_bird);
        idAnotherButton.setOnClickListener(this);
        TextView detailsTextView = (TextView) findViewById(R.id.details_textView);
        TextView commonNameTextView = (TextView)findViewById(R.id.tv_comname);
        TextView mScientificNameTextView = (TextView) findViewById(R.id.tv_browse_birds_item_scientificName);;
        soundImageView = (ImageView)findViewById(R.id.soundImage);
        soundImageView.setOnClickListener(this);
        detailsTextView.setOnClickListener(this);
        setupToolbar();
        setTitle(getString(R.string.my_bird));
        // If the extra is missing, mBird stays null and the name views, image and indicator keep
        // their layout defaults.
        mBird = getIntent().getParcelableExtra("BIRD");
        if(mBird!=null){

            CharSequence commonName = mBird.getCommonName();
            commonNameTextView.setText(commonName);
            // The scientific name is shown only when the user preference flag is set; otherwise
            // the view is GONE, so it takes up no layout space.
            if (SharedPreferenceHelper.getDisplayScientificNameFlag()) {
                CharSequence scientificName = mBird.getScientificName();
                mScientificNameTextView.setText(scientificName);
                mScientificNameTextView.setVisibility(View.VISIBLE);
            } else {
                mScientificNameTextView.setVisibility(View.GONE);
            }
            // Guards the get(0) inside getImagePath, which would throw IndexOutOfBoundsException
            // on an empty tile list.
            if(!mBird.getImageTileItems().isEmpty()){
                String url = getImagePath();
                // A tile with no path leaves the layout's default image in place.
                if(url!=null){
                    birdImage.setImageURI(Uri.parse(url));
                }
            }
            setupLifelistIndicator();
        }
    }


    /**
     * Needs a non-null mBird. A bird with an observation date shows the life-list indicator.
     * Otherwise the congratulation text is the title and body strings joined directly, with no
     * separator added.
     */
    private void setupLifelistIndicator() {
        Timber.d("setupLifelistIndicator()");
        if(mBird.getObsDt()!=null){
            findViewById(R.id.lifelist_indicator).setVisibility(View.VISIBLE);
        }
        else {
            String timbCongratsTitle = getString(R.string.timb_congrats);
            String timbCongratsBody = getString(R.string.timb_congrats_submit_to_ebird);
            mTimbCongrats.setText(timbCongratsTitle + timbCongratsBody);
        }
    }

    /**
     * Only the first tile is used; callers must make sure the tile list is not empty.
     */
    private String getImagePath() {
        ImageTileItem imageTileItem = mBird.getImageTileItems().get(0);
        return imageTileItem.getImagePath();
    }

    private String getImageAuthor(File imageFile){
        return FileUtil.getBirdImageAuthor(imageFile);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar has just installed
            // the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Starts HomeActivity and then finishes this screen, so pressing back from home does
            // not return here.
            case R.id.menu_home:
                openHomeActivity();
                finish();
                return true;
            // The up arrow only closes this activity; it does not build a parent stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * equals is called on the constant, so a null flow type gives false here.
     */
    private boolean isDgFlow() {
        return BirdIdDataManager.BirdIdFlowType.SWARO_DG.equals(
                BirdIdDataManager.getInstance().getFlowType());
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.id_another_bird:
                // Both flags read the current flow type from the singleton. SWARO_DG also counts
                // as a photo flow, so in that flow both arguments are true.
                startActivity(IntentFactory.INSTANCE.getIdAnotherBirdIntent(
                        this, isPhotoIdFlow(), isDgFlow()));
                break;
            case R.id.details_textView:
                Intent detailsIntent = new Intent(this,BirdDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("BIRD",mBird);
                detailsIntent.putExtras(bundle);
                startActivity(detailsIntent);
                break;
            // Acts as a toggle: a playing player is stopped. Otherwise the player is initialised
            // for this bird and started only if initPlayer reports it is prepared, so a failed
            // preparation does nothing.
            case R.id.soundImage:
                MediaPlayer player = callHelper.getMediaPlayer();
                if (player != null && player.isPlaying()) {
                    callHelper.stopAudio(v);
                } else {
                    boolean  prepared = callHelper.initPlayer(mBird);
                    if(prepared){
                        callHelper.startAudio(v);
                    }
                }
                break;
        }
    }

    /**
     * The null check comes first because equals is called on the flow type itself. The method
     * returns true for PHOTO and SWARO_DG and false for every other value, including null.
     */
    private boolean isPhotoIdFlow() {
        return (BirdIdDataManager.getInstance().getFlowType() != null
                && ((BirdIdDataManager.getInstance().getFlowType()
                .equals(BirdIdDataManager.BirdIdFlowType.PHOTO))
                || (BirdIdDataManager.getInstance().getFlowType()
                .equals(BirdIdDataManager.BirdIdFlowType.SWARO_DG)))
        );
    }

    @Override
    public void onStop(){
        super.onStop();
        // Stops the call while the activity is not visible; null is passed because no clicked view
        // exists here.
        MediaPlayer player = callHelper.getMediaPlayer();
        if (player != null && player.isPlaying()) {
            callHelper.stopAudio(null);
        }
    }

    public void onShareClick(View v) {
        // Runtime permissions are only needed on Marshmallow or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check for permissions
            int hasPermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // On M and newer, sharing starts at once only if the permission is already held. Below
            // M, permissions are granted at install time, so sharing starts directly.
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                prepareSharing();
            } else {
                // Sharing then resumes from onRequestPermissionsResult once the user grants the
                // permission.
                checkPermissions();
            }
        } else {
            prepareSharing();
        }
    }

    private void prepareSharing() {
        Timber.d("prepareSharing()");
        // Observable.just emits the common name. subscribeOn(io) makes createShareImage (bitmap
        // composition and file writing) run on an io thread. observeOn(main) delivers the Uri on
        // the main thread, where startActivity and Toast may be called. A failed save or an
        // exception thrown inside createShareImage reaches onError, which shows a toast.
        Subscription downloadSubscription = Observable.just(mBird.getCommonName())
                .subscribeOn(Schedulers.io())
                .flatMap(this::createShareImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Uri>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onDownloadCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "onDownloadError(): error in onShareClick()");
                        showSharingError();
                    }

                    @Override
                    public void onNext(Uri shareImageUri) {
                        Timber.d("onNext(): uri = %s", shareImageUri);
                        doSocialShare(shareImageUri);
                    }
                });
        // Tracked so that onDestroy can unsubscribe, which drops the result if the activity is
        // destroyed before the image is saved.
        mSubscriptions.add(downloadSubscription);
    }

    private void showSharingError() {
        int errorMessageRId = R.string.social_sharing_error_message;
        Toast.makeText(this, errorMessageRId, Toast.LENGTH_LONG).show();
    }

    // TODO: Add mime type/mime types array?
    public void doSocialShare(final Uri shareImageUri) {
        Intent shareIntent = createShareIntent(shareImageUri);
        startActivity(Intent.createChooser(shareIntent,
                getString(R.string.social_sharing_chooser_title)));

        // Tracking ID share
        AppTracking.onShareBirdId(this, mBird.getCommonName(), mBird.getSpeciesCode());
    }

    @NonNull
    private Intent createShareIntent(final Uri shareImageUri) {
        // Sends a single JPEG as a stream. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app
        // read the content Uri. setFlags replaces the intent's flags instead of adding to them.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
        shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.social_sharing_chooser_title));
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    private Observable<Uri> createShareImage(String commonName) {
        SocialSharingImage socialSharingImage = new SocialSharingImage(commonName,this);
        // Photo flows share the user's cropped photo. Other flows use the bird's first tile image,
        // with the author read from the file via FileUtil. The tile branch needs a non-empty tile
        // list and a non-null path; otherwise the exception surfaces in the subscriber's onError.
        if (isPhotoIdFlow()) {
            socialSharingImage.setPhotoIdImageUri(
                    BirdIdDataManager.getInstance().getCroppedPhotoUri());
        } else {
            String imagePath = getImagePath();
            File imageFile = new File(imagePath);
            Uri imageUri = Uri.fromFile(imageFile);
            String imageAuthor = getImageAuthor(imageFile);
            socialSharingImage.setBirdImage(imageUri,imageAuthor);
        }
        // Turns a null save result into an error, so the subscriber shows the sharing toast
        // instead of sharing a null Uri.
        Uri savedUri = saveImage(socialSharingImage.getBitmap());
        return savedUri != null ? Observable.just(savedUri)
                : Observable.error(new IllegalStateException("saveImage() returned null"));
    }

    /**
     * Asks MediaStoreUtil for a Uri named by getTempImageName and writes the bitmap into it
     * through the content resolver. It returns null if no Uri was created, if compress reports
     * false, or if any exception is thrown, including while opening the stream. try-with-resources
     * closes the stream before the method returns.
     */
    private Uri saveImage(final Bitmap bitmap) {
        Uri uri = MediaStoreUtil.INSTANCE.createImageUri(
                getTempImageName(), this, true, null);
        Timber.v("saveImage(): will save image at %s", uri);
        if (uri != null) {
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                Timber.v("saveImage(): saving");
                // Quality 100 is the JPEG maximum. setImageInserted is called only after compress
                // succeeds.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    Timber.v("saveImage(): saved");
                    MediaStoreUtil.INSTANCE.setImageInserted(uri, this);
                } else {
                    uri = null;
                }
            } catch (Exception e) {
                Timber.w(e, "saveImage(): %s", uri);
                uri = null;
            }
        }
        return uri;
    }


    @NonNull
    private String getTempImageName() {
        // The file is named by the species code, for example "xyz" gives "xyz.jpg", so repeated
        // shares of one species reuse the same name.
        return mBird.getSpeciesCode() + ".jpg";
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        // Unsubscribing cancels any share still in flight; after this, the composite also
        // unsubscribes anything added to it later.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * If the system says a rationale is due, a dialog is shown first, and only its OK button sends
     * the request; leaving the dialog any other way sends none. Otherwise the request is sent at
     * once. In both cases the answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        Timber.d("checkPermissions()");
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int hasPermission = ContextCompat.checkSelfPermission(this,permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, permission)) {
                Timber.d("checkPermissions(): must show rationale");
                DialogInterface.OnClickListener onClickListener = (dialogInterface, i) ->
                        ActivityCompat.requestPermissions(
                        this, new String[]{permission}, STORAGE_PERMISSIONS_REQUEST);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.explanation_external_storage_permission_title)
                        .setMessage(R.string.explanation_external_storage_permission)
                        .setPositiveButton(R.string.ok, onClickListener)
                        .create()
                        .show();
            } else {
                Timber.d("checkPermissions(): no rationale required");
                ActivityCompat.requestPermissions(this, new String[]{permission}, STORAGE_PERMISSIONS_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult()");
        if (requestCode == STORAGE_PERMISSIONS_REQUEST) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial. Any denial, including the first, shows the same dialog, whose OK button
            // finishes this activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareSharing();
            } else {
                Timber.d("onRequestPermissionsResult(): permissions not granted");
                DialogInterface.OnClickListener onClickListener =
                        (dialogInterface, i) -> finish();
                new AlertDialog.Builder(this)
                        .setTitle(R.string.external_storage_permanently_denied_title)
                        .setMessage(R.string.external_storage_permanently_denied)
                        .setPositiveButton(R.string.ok, onClickListener)
                        .create()
                        .show();
            }
        }
    }
}
