/*
 * Lets the user choose which storage location holds the app's content folder, and moves the folder
 * there when the choice changes. From API 23 on, onCreate checks for external storage read and
 * write permissions and requests any that are missing; while they are missing, onResume loads
 * nothing. Once they are held, onResume fetches the locations on an IO thread, marks the one
 * matching the current content root, and lists them. Clicking an unselected option checks free
 * space, asks for confirmation, then moves the folder on an IO thread, saves the new preference
 * and refreshes the list. Every RxJava subscription goes into one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package com.labs.merlinbirdid.app.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.util.StorageLocationUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class StorageLocationPreferenceActivity extends AppCompatActivity
        implements StorageLocationOptionsListAdapter.StorageOptionClickListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code are ignored there.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST = 10;

    private RecyclerView mRecyclerView;
    /**
     * Assigned only in loadData's onCompleted; moveContent's onNext calls notifyDataSetChanged on
     * it, so it must exist before a move can start.
     */
    private RecyclerView.Adapter mAdapter;
    private CompositeSubscription mSubscriptions;
    /**
     * Replaced as a whole by each loadData; the selected flags on its elements are then changed on
     * IO threads by initSelectedOption and setSelectedOption.
     */
    private List<StorageLocationOption> mStorageLocations = new ArrayList<>();
    /**
     * Gates loadData in onResume; set true in onCreate when both permissions are already held (or
     * on pre-M devices), or later in onRequestPermissionsResult.
     */
    private boolean mPermissionsGranted;
    /**
     * Loading spinner; its background must be an AnimationDrawable, because the start and stop
     * helpers cast it.
     */
    private ImageView mIvLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_storage);
        setTitle(getString(R.string.preference_content_storage_location_title));

        // Created before onResume can run loadData, which adds to it.
        mSubscriptions = new CompositeSubscription();

        // Must run before onResume, since loadData and the loading helpers use the views found
        // here.
        initUI();

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupToolbar();

        // Below API 23, permissions are granted at install time, so there is nothing to request
        // and the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED
                    || readPermission != PackageManager.PERMISSION_GRANTED) {
                // The flag stays false here, so the first onResume shows no list until the
                // permission result arrives.
                checkPermissions();
            } else {
                mPermissionsGranted = true;
            }
        } else {
            mPermissionsGranted = true;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar; without one the screen keeps no up button.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void initUI() {
        mIvLoading = (ImageView) findViewById(R.id.spinner);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_storage_options);
        // Use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // Use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).build());
    }

    @Override
    protected void onResume() {
        Timber.d("onResume()");
        super.onResume();
        // Reloads on every resume, so the list is rebuilt each time the screen returns; each load
        // adds one more subscription to mSubscriptions.
        if (mPermissionsGranted) {
            loadData();
        }
    }

    private void checkPermissions() {
        Timber.d("checkPermissions()");
        // Does nothing when both permissions are already held.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Timber.d("checkPermissions(): must show rationale");

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.explanation_external_storage_permission_title)
                        .setMessage(R.string.explanation_external_storage_permission)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ActivityCompat
                                                .requestPermissions(
                                                        StorageLocationPreferenceActivity.this,
                                                        new String[]{
                                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        STORAGE_PERMISSIONS_REQUEST);
                                    }
                                })
                        .create()
                        .show();

            } else {
                Timber.d("checkPermissions(): no rational required");
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSIONS_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult()");
        switch (requestCode) {
            // Only this request code is handled.
            case STORAGE_PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // permission granted, can load the data
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        Timber.d("onRequestPermissionsResult(): permissions granted");

                        mPermissionsGranted = true;
                    }

                } else {
                    Timber.d("onRequestPermissionsResult(): permissions not granted");

                    // permission denied, show message and finish the activity
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.external_storage_permanently_denied_title)
                            .setMessage(R.string.external_storage_permanently_denied)
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                            .create()
                            .show();
                }
                return;
            }
        }
    }

    /**
     * Shows the spinner, fetches the options on an IO thread and, still on that thread, stores
     * them and marks the current one before switching to the main thread for the callbacks.
     */
    private void loadData() {
        startLoadingAnimation();

        Subscription subscription = StorageLocationUtil.getInstance()
                .getStorageOptions()
                .subscribeOn(Schedulers.io())
                .doOnNext(storageLocationOptions -> {
                    Timber.d("doOnNext(): storageLocationOptions = %s",
                            storageLocationOptions);
                    // Each emission replaces the list, so if several lists are emitted only the
                    // last is shown, since the adapter is built once in onCompleted.
                    mStorageLocations = storageLocationOptions;
                    initSelectedOption();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StorageLocationOption>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onDownloadCompleted()");
                        // A fresh adapter over the stored list is built on each successful load;
                        // on error the previous adapter, if any, stays in place and only the
                        // spinner is hidden.
                        mAdapter = new StorageLocationOptionsListAdapter(mStorageLocations,
                                StorageLocationPreferenceActivity.this, mRecyclerView);
                        mRecyclerView.setAdapter(mAdapter);
                        stopLoadingAnimation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error while displaying the available storage options");
                        stopLoadingAnimation();
                    }

                    @Override
                    public void onNext(List<StorageLocationOption> storageLocationOptions) {
                        Timber.d("onNext()");
                    }
                });

        mSubscriptions.add(subscription);
    }

    private void initSelectedOption() {
        // Selection is an exact string match of absolute paths; for example, a current root of
        // /storage/x/content selects only the option whose location prints exactly that, and if no
        // option matches, none is marked.
        String currentLocation = FileUtil.getContentRootPath();
        Timber.d("initSelectedOption(): currentLocation = %s", currentLocation);
        for (StorageLocationOption option : mStorageLocations) {
            String location = option.getLocation().getAbsolutePath();
            Timber.d("initSelectedOption(): map_marker = %s", location);
            option.setSelected(TextUtils.equals(location, currentLocation));
        }
    }

    @Override
    public void onStorageOptionClick(StorageLocationOption option) {
        Timber.d("onStorageOptionClick(): option = %s", option);
        // Clicking the option that is already selected does nothing.
        if (!option.isSelected()) {
            Timber.d("onStorageOptionClick(): User is changing the current selection");

            // The space check runs on the main thread and walks the whole content folder to size
            // it.
            if(checkAvailableSpace(option)) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(
                        StorageLocationPreferenceActivity.this)
                        .title(option.getTitle())
                        .content(R.string.preferences_storage_location_move_content)
                        .positiveText(R.string.label_continue)
                        .negativeText(R.string.not_now)
                        .onPositive((dialog, which) -> {
                            Timber.d("onPositive()");
                            // The move starts only from the positive button; the negative button
                            // just logs.
                            moveContent(option);
                        })
                        .onNegative((dialog, which) -> Timber.d("onNegative()"));

                builder.show();
            } else {
                new MaterialDialog.Builder(StorageLocationPreferenceActivity.this)
                        .title(option.getTitle())
                        .content(R.string.preferences_storage_location_move_content_insufficient_space)
                        .positiveText(R.string.ok)
                        .show();
            }
        }
    }

    /**
     * Compares the total size of the current content folder with the free bytes at the
     * destination; for example, 500 MB of content and 499 MB free returns false, while equal
     * values count as enough.
     */
    private boolean checkAvailableSpace(StorageLocationOption destination) {
        Timber.d("checkAvailableSpace(): destination = %s", destination);
        File source = FileUtil.getContentRootFolder();
        File dest = destination.getLocation();
        long bytesSource = FileUtils.sizeOfDirectory(source);
        long freeBytesDest = FileUtil.getBytesAvailable(dest);
        boolean enough = freeBytesDest >= bytesSource;
        Timber.d("checkAvailableSpace(): " +
                "freeBytesDest = %d / " +
                "bytesSource = %d - " +
                "enough = %s",
                freeBytesDest,
                bytesSource,
                enough);
        return enough;
    }

    private void moveContent(StorageLocationOption destination) {
        Timber.d("moveContent(): destination = %s", destination);
        // An indeterminate, non-cancelable progress dialog keeps the user from acting until the
        // move finishes or fails.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(R.string.preferences_moving_content_packs_progress_message)
                .progress(true, 0)
                .cancelable(false)
                .show();

        // just emits the destination once; doOnNext moves the files and then saves the preference
        // on an IO thread, so if the move throws, the preference and selection stay unchanged and
        // onError shows the toast instead.
        Subscription subscription = Observable.just(destination)
                .subscribeOn(Schedulers.io())
                .doOnNext(option -> {
                    Timber.d("doOnNext()");
                    moveToDestinationUsingCmd(option);
                    setSelectedOption(option);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StorageLocationOption>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("onDownloadCompleted()");
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "onDownloadError(): error moving content files - %s",
                                e.getMessage());
                        dialog.dismiss();
                        showContentMoveError();
                    }

                    @Override
                    public void onNext(StorageLocationOption option) {
                        Timber.d("onNext()");
                        // Runs on the main thread after setSelectedOption changed the flags on the
                        // IO thread, so the list redraws with the new selection.
                        mAdapter.notifyDataSetChanged();
                    }
                });

        mSubscriptions.add(subscription);
    }

    private void showContentMoveError() {
        Toast.makeText(this,
                R.string.preferences_moving_content_packs_error, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Saves the preference first, then marks only the options equal to the chosen one, so this
     * relies on StorageLocationOption.equals.
     */
    private void setSelectedOption(StorageLocationOption option) {
        Timber.d("initSelectedOption(): option = %s", option);
        SharedPreferenceHelper.setPreferredStorageLocation(option);
        for (StorageLocationOption o : mStorageLocations) {
            o.setSelected(o.equals(option));
        }
    }

    /**
     * Moves the content folder into the parent of the destination so the folder keeps its own
     * name; for example, source /a/content with destination /b/content runs "mv -f /a/content /b".
     */
    private void moveToDestinationUsingCmd(StorageLocationOption destination) {
        Timber.d("moveToDestinationUsingCmd(): destination = %s", destination);
        File source = FileUtil.getContentRootFolder();
        File dest = destination.getLocation();
        String command = "mv -f " + source.getAbsolutePath() + " "
                + dest.getParentFile().getAbsolutePath();
        // The command's output is only logged; success is judged solely by whether the source
        // folder still exists afterwards.
        String result = executeCmd(command);
        Timber.d("moveToDestinationUsingCmd(): result = %s", result);
        if (source.exists()) {
            throw new RuntimeException("Error moving files");
        }
    }

    /**
     * Waits for the process to exit, then reads its standard output line by line, adding a newline
     * after each line; only standard output is read.
     */
    private String executeCmd(String cmd) {
        Timber.d("executeCmd(): Executing %s", cmd);

        StringBuilder sb = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();

            BufferedReader is = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line;
            while ((line = is.readLine()) != null) {
                sb.append(line).append("\n");
            }

            return (sb.toString());
        } catch (Exception e) {
            Timber.e(e, "executeCmd(): error executing %s", cmd);
        }

        return sb.toString();
    }

    private void moveToDestination(StorageLocationOption destination) {
        Timber.d("moveToDestination(): destination = %s", destination);
        File source = FileUtil.getContentRootFolder();
        File dest = destination.getLocation();
        // Deletes any existing folder at the destination first.
        if(dest.exists()) {
            Timber.d("moveToDestination(): %s already exists, let's delete it", dest);
            FileUtils.deleteQuietly(dest);
        }

        Timber.d("moveToDestination(): moving %s to %s", source, dest.getParentFile());
        try {
            // The true argument lets commons-io create the parent directory if it is missing; the
            // source folder then ends up inside that parent under its own name.
            FileUtils.moveDirectoryToDirectory(source, dest.getParentFile(), true);
        } catch (IOException e) {
            Timber.d("moveToDestination(): error moving files - %s", e.getMessage());
            // Wrapped as unchecked so that, inside an Rx doOnNext, the failure reaches onError.
            throw new RuntimeException("Error moving files", e);
        }

        Timber.d("moveToDestination(): done");
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        // Unsubscribing stops pending callbacks from touching views or dialogs after destroy; in
        // RxJava 1, anything later added to an unsubscribed CompositeSubscription is unsubscribed
        // at once.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }

        super.onDestroy();
    }


    /**
     * This is an helper method to start the progress bar animation
     */
    private void startLoadingAnimation() {
        // Hides the list while loading so the old list is not shown during a refresh.
        mRecyclerView.setVisibility(View.GONE);
        mIvLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mIvLoading.getBackground()).start();
    }

    /**
     * This is an helper method to stop the progress bar animation
     */
    private void stopLoadingAnimation() {
        // Called on both success and error, so the list is shown again even when loading fails.
        mRecyclerView.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.GONE);
        ((AnimationDrawable) mIvLoading.getBackground()).stop();
    }

}
