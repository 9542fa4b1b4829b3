/*
 * Runs a photo identification: it loads the cropped photo, shows a progress fragment, classifies
 * the image and then opens the results screen. The flow is chained through LiveData from
 * ClassifyViewModel: the saved location for the current city is observed first, and each location
 * it emits starts a classification whose recognitions are then filtered by local frequency for
 * that location. When the filtered bird list arrives, the species navigation list is updated and
 * DetailListTabActivity is started with the birds, after which this activity finishes. A failure
 * while loading the photo or wiring the chain shows a toast and finishes.
 */
package com.labs.merlinbirdid.app.photoid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;

import com.labs.merlinbirdid.app.DetailListTabActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.SpeciesNavEntry;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import edu.nornedor.birds.photoid.Recognition;
import com.labs.merlinbirdid.util.BirdIdDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ClassifyActivity extends AppCompatActivity {
    private CompositeSubscription mSubscriptions;
    private ClassifyViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched before any other step, because doClassification uses it at the
        // end of onCreate.
        mViewModel = ViewModelProviders.of(this).get(ClassifyViewModel.class);
        setContentView(R.layout.activity_photoid_classify);
        
        setupToolbar();
        setTitle(getString(R.string.photoid_classify_title));

        createUI();
        mSubscriptions = new CompositeSubscription();
        doClassification();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }


    private void createUI() {
        Timber.d("createUI()");
        // The progress fragment is added into the layout's fragment container instead of being
        // shown as a dialog, and stays there until this activity finishes.
        ClassifyProgressFragment progressFragment = ClassifyProgressFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, progressFragment, ClassifyProgressFragment.TAG)
                .commit();
    }


    private void doClassification() {
        Timber.d("doClassification()");
        try {
            // The bitmap is loaded on the calling thread before anything is observed; a missing
            // URI or an unreadable image throws here and is handled by the catch below.
            final Bitmap bitmap = loadCroppedImage();
            // Each location emitted starts its own classify and filter chain, using the same
            // bitmap.
            mViewModel.getLocationForClassification().observe(this, new Observer<LocationModel>() {
                @Override
                public void onChanged(final LocationModel locationModel) {
                    Timber.d("doClassification(): received location = %s", locationModel);
                    // switchMap feeds the recognitions into filterByFrequency with this location;
                    // if the classifier posted null, filterByFrequency turns it into an empty
                    // list.
                    LiveData<ArrayList<Bird>> birds = Transformations.switchMap(mViewModel.classify(bitmap), new Function<List<Recognition>, LiveData<ArrayList<Bird>>>() {
                        @Override
                        public LiveData<ArrayList<Bird>> apply(final List<Recognition> recognitions) {
                            Timber.d("doClassification(): classified - will filter by frequency - input = %s", recognitions);
                            return mViewModel.filterByFrequency(recognitions, locationModel);
                        }
                    }::apply);
                    birds.observe(ClassifyActivity.this, new Observer<ArrayList<Bird>>() {
                        @Override
                        public void onChanged(final ArrayList<Bird> birds) {
                            Timber.d("doClassification(): birds = %s", birds);
                            updateSpeciesNavManager(birds);
                            // The activity finishes as soon as the results screen opens, so the
                            // first bird list delivered ends this flow.
                            openIdResultsActivity(birds);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Timber.e(ex, "doClassification()");
            showError();
            finish();
        }
    }

    private void updateSpeciesNavManager(final List<Bird> list) {
        Timber.d("updateSpeciesNavManager(): list = %s", list);
        // A null list clears the navigation list by passing null; null birds are skipped, so [a,
        // null, b] gives two entries.
        if (list != null) {
            final ArrayList<SpeciesNavEntry> navigateList = new ArrayList<>(list.size());
            for (Bird bird : list) {
                if (bird != null) {
                    SpeciesNavEntry entry = new SpeciesNavEntry();
                    entry.setBirdModel(bird.getBirdModel());
                    navigateList.add(entry);
                }
            }
            mViewModel.updateSpeciesNav(navigateList);
        } else {
            mViewModel.updateSpeciesNav(null);
        }
    }

    private Bitmap loadCroppedImage() throws IOException {
        final Uri uri = BirdIdDataManager.getInstance().getCroppedPhotoUri();
        Timber.d("loadCroppedImage(): uri = %s", uri);
        // This exception reaches the catch in doClassification, which shows the failure toast and
        // finishes.
        if (uri == null) {
            throw new IllegalArgumentException("Cropped icon url cannot be null");
        }
        // MediaStore's getBitmap decodes the full image through the content resolver and throws
        // IOException if it can't be read.
        return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
    }

    private void openIdResultsActivity(final ArrayList<Bird> birds) {
        Timber.d("openIdResultsActivity()");
        Intent intent = new Intent(this, DetailListTabActivity.class);
        // Results travel as the "BIRD" parcelable list extra; the "abundanceTag" flag tells the
        // next screen whether abundance labels apply.
        intent.putParcelableArrayListExtra("BIRD", birds);
        intent.putExtra("abundanceTag", isShowAbundanceTag());
        startActivity(intent);
        finish();
    }

    private boolean isShowAbundanceTag() {
        // True only when a city is set and the stored date isn't Long.MIN_VALUE, the value meaning
        // no date was given; an empty city gives false whatever the date is.
        return !TextUtils.isEmpty(BirdIdDataManager.getInstance().getCity()) && BirdIdDataManager.getInstance().getDate() != Long.MIN_VALUE;
    }

    private void showError() {
        Toast.makeText(this, R.string.photoid_classify_failure_snackbar, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        // Releases the subscription container only if it is still active, before the superclass
        // tears down.
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }


}
