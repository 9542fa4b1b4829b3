/*
 * Shows the list of identified birds, with a footer that repeats what the user entered (cropped
 * photo, location, date, size, colors, behavior) and a "can't find bird" section. onCreateView
 * inflates the list and footer and binds the footer views. onActivityCreated reads the birds, the
 * warning flag and the user from the fragment arguments and builds the adapter. onResume refills
 * the footer from the BirdIdDataManager singleton, and onStop stops any bird call still playing
 * through the shared BirdCallHelper.
 */
package com.labs.merlinbirdid.app;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.labs.merlinbirdid.adapter.DetailViewListAdapter;
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.BirdCallHelper;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Fragment showing the detail list of identified birds.
 */
public class DetailViewFragment extends Fragment {
    private TextView tvLocation;
    private TextView tvDate;
    private TextView tvCantFindBirdTitle;
    private TextView tvReportNoMatchesTitle;
    private TextView tvAfterReportNoMatches;
    private String[] characterArray;

    private ImageView ivCroppedPhoto;
    private ImageView iconEditCroppedImage;

    private TextView tvSize;
    private TextView tvColor;
    private TextView tvBehavior;
    private TextView tvMerlinAccuracy;

    TextView locationDateTitle;
    private String[] birdSize;
    private View mSep1, mSep2, mSep3, mSep4, mSep5;
    BirdCallHelper birdCallHelper;
    private List<Bird> birds;

    private TextView btnReportNoMatches;
    private TextView btnIdAnotherBird;
    private ListView mlv_detailview;
    private DetailViewListAdapter mAdapter;
    private SaveSightingPreferenceViewModel mSaveBirdPrefViewModel;
    /**
     * Defaults to true and is read only in initFooterView, so setting it to false after the footer
     * is bound changes nothing on screen; call switchReportNoMatches for that case.
     */
    private boolean mEnableReportNoMatchesButton = true;

    public void setEnableReportNoMatchesButton(boolean enable) {
        mEnableReportNoMatchesButton = enable;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Footer values are re-read from BirdIdDataManager on every resume, so a cleared value
        // hides its row again.
        AddFooterViewContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.detailview_fragment, container, false);
        // Must run before the footer is inflated, because mlv_detailview is passed as the footer's
        // parent.
        initView(mView);
        // The list is given as parent only for layout params; attachToRoot is false because
        // addFooterView attaches the footer itself.
        ViewGroup footerView = (ViewGroup) inflater.inflate(R.layout.cant_find_bird, mlv_detailview,  false);
        initFooterView(footerView);
        mlv_detailview.addFooterView(footerView);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        createLocationDate();

        birdCallHelper = new BirdCallHelper(getActivity());
        // getArguments() must be non-null here; a missing "BIRD" list leaves birds null, which
        // getCanFindBirdSectionTitle treats like an empty list.
        birds = getArguments().getParcelableArrayList("BIRD");
        // The warning is shown only when the key is present and set to true.
        boolean showWarning = getArguments().containsKey("abundanceTag") && getArguments().getBoolean("abundanceTag");
        UserData user = getArguments().getParcelable("user");
        // Scoped to the activity, so any other fragment of the same activity gets the same
        // ViewModel and saving preference.
        mSaveBirdPrefViewModel = ViewModelProviders.of(getActivity()).get(SaveSightingPreferenceViewModel.class);

        mAdapter = new DetailViewListAdapter(getActivity(),
                birds,
                birdCallHelper,
                showWarning,
                user,
                isEbidPreferredForSaving());
        mlv_detailview.setAdapter(mAdapter);
    }

    /**
     * True only when all three checks pass; for example, with eBird installed and preferred but
     * remember-preference off, it returns false.
     */
    private boolean isEbidPreferredForSaving() {
        return mSaveBirdPrefViewModel.isEbirdInstalled() &&
                mSaveBirdPrefViewModel.getPreferredSavingMethod().equals(SaveSightingPreferenceViewModel.SavingMethod.Ebird.INSTANCE) &&
                mSaveBirdPrefViewModel.isRememberPreference();
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a missing city/date hides the title instead of
     * showing an empty row.
     */
    private void createLocationDate() {
        String location = BirdIdUtils.getCityDate(getContext());
        if (TextUtils.isEmpty(location)) {
            locationDateTitle.setVisibility(View.GONE);
        } else {
            locationDateTitle.setVisibility(View.VISIBLE);
            locationDateTitle.setText(location);
        }
    }

    private void initFooterView(@Nullable ViewGroup view) {
        if (view != null) {
            // The arrays loaded here are indexed directly by the stored size and behavior values
            // in AddFooterViewContent.
            birdSize = getResources().getStringArray(R.array.birdSize);
            characterArray = getResources().getStringArray(R.array.characterList);

            tvLocation = view.findViewById(R.id.tv_edit_location);
            tvDate = view.findViewById(R.id.tv_edit_date);
            tvSize = view.findViewById(R.id.tv_edit_size);
            tvColor = view.findViewById(R.id.tv_edit_color);
            tvBehavior = view.findViewById(R.id.tv_edit_behavior);
            iconEditCroppedImage = view.findViewById(R.id.edit_img);
            ivCroppedPhoto = view.findViewById(R.id.iv_cropped_image);
            btnReportNoMatches = view.findViewById(R.id.btn_report_no_matches);
            btnIdAnotherBird = view.findViewById(R.id.btn_id_another_bird);
            tvReportNoMatchesTitle = view.findViewById(R.id.tv_report_no_matches_title);
            tvAfterReportNoMatches = view.findViewById(R.id.tv_after_report_no_matches);
            tvMerlinAccuracy = view.findViewById(R.id.tv_merlin_accuracy);

            // Runs after the report-no-matches views are found, because switchReportNoMatches
            // changes them.
            if (!mEnableReportNoMatchesButton) {
                switchReportNoMatches();
            }

            mSep1 = view.findViewById(R.id.list_sep1);
            mSep2 = view.findViewById(R.id.list_sep2);
            mSep3 = view.findViewById(R.id.list_sep3);
            mSep4 = view.findViewById(R.id.list_sep4);
            mSep5 = view.findViewById(R.id.list_sep5);

            tvCantFindBirdTitle = view.findViewById(R.id.tvCantFindBirdTitle);
        }
    }

    private String getCanFindBirdSectionTitle() {
        // A null or empty result list picks the no-results header; any bird at all picks the
        // has-results wording.
        if(birds == null || birds.isEmpty()) {
            return getString(R.string.cant_find_bird_header);
        } else {
            return getString(R.string.cant_find_bird_header_has_results);
        }
    }

    /**
     * Each row is shown or hidden together with its separator: mSep1 with the photo, mSep2 with
     * location, mSep3 with size, mSep4 with colors and mSep5 with behavior.
     */
    private void AddFooterViewContent() {
        // Add the Cropped Photo
        BirdIdDataManager birdIdDataManager = BirdIdDataManager.getInstance();

        Uri lastPicture = birdIdDataManager.getCroppedPhotoUri();
        if (lastPicture != null) {
            // Picasso loads the image asynchronously, so the view is made visible right away and
            // the bitmap appears when the load finishes.
            Picasso.get().load(lastPicture).into(ivCroppedPhoto);
            ivCroppedPhoto.setVisibility(View.VISIBLE);
            iconEditCroppedImage.setVisibility(View.VISIBLE);
            mSep1.setVisibility(View.VISIBLE);
        } else {
            ivCroppedPhoto.setVisibility(View.GONE);
            iconEditCroppedImage.setVisibility(View.GONE);
            mSep1.setVisibility(View.GONE);
        }

        String displayCity = BirdIdUtils.getDisplayCity(birdIdDataManager.getCity(), getContext());
        if (!TextUtils.isEmpty(displayCity)) {
            tvLocation.setText(displayCity);
            tvLocation.setVisibility(View.VISIBLE);
            mSep2.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
            mSep2.setVisibility(View.GONE);
        }

        String displayDate = BirdIdUtils.getDisplayDate(getContext());
        // The date row has no separator and no else branch, so an empty date leaves its visibility
        // as set by the layout or a previous resume.
        if (!TextUtils.isEmpty(displayDate)) {
            tvDate.setText(displayDate);
            tvDate.setVisibility(View.VISIBLE);
        }

        int size = birdIdDataManager.getSize();
        // A negative value means no size was chosen; any other value is used as an index into
        // birdSize, so it must be below the array length, e.g. size 2 shows birdSize[2].
        if (size >= 0) {
            tvSize.setText(birdSize[size]);
            tvSize.setVisibility(View.VISIBLE);
            mSep3.setVisibility(View.VISIBLE);
        } else {
            tvSize.setVisibility(View.GONE);
            mSep3.setVisibility(View.GONE);
        }

        Set<String> colors = birdIdDataManager.getColors();
        // Only null hides the row; an empty set still shows it, with empty text.
        if (colors != null) {
            tvColor.setText(getFormattedColors(colors));
            tvColor.setVisibility(View.VISIBLE);
            mSep4.setVisibility(View.VISIBLE);
        } else {
            tvColor.setVisibility(View.GONE);
            mSep4.setVisibility(View.GONE);
        }

        int behaviors = birdIdDataManager.getBehavior();
        // Same rule as size: negative hides the row, otherwise the value indexes characterArray.
        if (behaviors >= 0) {
            tvBehavior.setText(characterArray[behaviors]);
            tvBehavior.setVisibility(View.VISIBLE);
            mSep5.setVisibility(View.VISIBLE);
        } else {
            tvBehavior.setVisibility(View.GONE);
            mSep5.setVisibility(View.GONE);
        }

        tvCantFindBirdTitle.setText(getCanFindBirdSectionTitle());
    }

    /**
     * Joins the set in its iteration order with ", " between items, e.g. {"Red", "Black"} may give
     * "Red, Black"; an empty set gives "".
     */
    private String getFormattedColors(Set<String> colors) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> itr = colors.iterator();
        int i = 0;
        while (itr.hasNext()) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(itr.next());
            i++;
        }
        return sb.toString();
    }

    private void initView(View view) {
        locationDateTitle = view.findViewById(R.id.title_location);
        mlv_detailview = view.findViewById(R.id.lv_detailview);
    }

    @Override
    public void onStop() {
        // The call is stopped before super.onStop() so audio does not keep playing after the
        // fragment leaves the screen.
        stopSound();
        super.onStop();
    }

    /**
     * birdCallHelper is created in onActivityCreated; stopAudio is called only when its player
     * exists and is playing.
     */
    private void stopSound()
    {
        MediaPlayer mMediaPlayer = birdCallHelper.getMediaPlayer();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            birdCallHelper.stopAudio(null);
        }
    }

    /**
     * Does nothing until the footer is bound, since btnReportNoMatches is null before then.
     * Otherwise it swaps the report button for the identify-another-bird button, changes the title
     * to the thank-you text, shows the follow-up text and hides the accuracy note.
     */
    public void switchReportNoMatches() {
        Timber.d("switchReportNoMatches()");
        if (btnReportNoMatches != null) {
            btnReportNoMatches.setVisibility(View.GONE);
            btnIdAnotherBird.setVisibility(View.VISIBLE);
            tvReportNoMatchesTitle.setText(getString(R.string.thank_you_no_matches));
            tvAfterReportNoMatches.setVisibility(View.VISIBLE);
            tvMerlinAccuracy.setVisibility(View.GONE);
        }
    }
}
