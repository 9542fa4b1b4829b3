/*
 * Shows a species' distribution map as a zoomable image, with a legend bottom sheet and, when
 * there are several maps, a horizontal strip for choosing one. onActivityCreated reads the bird
 * from the arguments and asks the activity-scoped BirdDetailsViewModel for its maps. The chosen
 * map index is kept in shared preferences. Picking a map in the strip stores its index and redraws
 * through setPreferredMapOnImageView, which falls back to an empty-state text when there is no
 * usable map. A one-time layout listener sizes the legend's peek height and the map height once
 * the legend has been measured.
 */
package com.labs.merlinbirdid.app;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.labs.merlinbirdid.adapter.MapsRecyclerViewAdapter;
import com.labs.merlinbirdid.app.viewmodel.BirdDetailsViewModel;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.DistributionMap;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import java.io.File;
import java.util.List;

import timber.log.Timber;

/**
 * Handles clicks from the info button and the map image, and map choices reported by the strip
 * adapter.
 */
public class BirdMapFragment extends Fragment implements View.OnClickListener,
        MapsRecyclerViewAdapter.MapSelectionListener {

    private SubsamplingScaleImageView mMapImage;
    private RecyclerView mMapsRecyclerView;
    private MapsRecyclerViewAdapter mMapsAdapter;
    private View mBottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View mInfoButton;
    private TextView mCredits;
    private ViewGroup mBottomSheetContainer;
    private View mTvEmpty; /*textview which would show to tell user map is not available*/
    private Bird mBird;
    private BirdDetailsViewModel mViewModel;
    /**
     * Null until onActivityCreated finds a bird; the index and display helpers treat null as no
     * maps.
     */
    private List<DistributionMap> mMaps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_map, container, false);

        mMapImage = root.findViewById(R.id.iv_map);
        mBottomSheet = root.findViewById(R.id.bs_map_legend);
        // BottomSheetBehavior.from requires the legend view to be a direct child of a
        // CoordinatorLayout in fragment_map, otherwise it throws.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mInfoButton = root.findViewById(R.id.btnInfo);
        mInfoButton.setOnClickListener(this);

        mCredits = root.findViewById(R.id.tvMapCredits);
        mBottomSheetContainer = root.findViewById(R.id.llLegendContainer);
        mTvEmpty = root.findViewById(R.id.tv_empty_map);

        mMapsRecyclerView = root.findViewById(R.id.maps_viewpager);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the hosting activity rather than to this fragment, so the same ViewModel
        // instance outlives this fragment's view.
        mViewModel = ViewModelProviders.of(getActivity()).get(BirdDetailsViewModel.class);

        Bundle bundle = getArguments();
        // Arguments must carry a "BIRD" parcelable; a null bird leaves mMaps null, and the map
        // area then shows the not-available text.
        mBird = bundle.getParcelable("BIRD");

        if (null != mBird) {
            mMaps = mViewModel.getMaps(mBird.getSpeciesCode());
            int size = mMaps.size();
            // With zero or one map there is nothing to choose, so the strip is hidden and no
            // adapter is built; e.g. 3 maps give a 3-item strip with the saved index preselected.
            if (size <= 1) {
                mMapsRecyclerView.setVisibility(View.GONE);
            } else {
                mMapsAdapter = new MapsRecyclerViewAdapter(getActivity(), this);
                // getPreferredMapIndex clamps against mMaps, so it must run after mMaps is
                // assigned above.
                mMapsAdapter.setMaps(mMaps, getPreferredMapIndex());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false);
                mMapsRecyclerView.setLayoutManager(layoutManager);
                mMapsRecyclerView.setAdapter(mMapsAdapter);
            }
        }
        // These run even without a bird, in which case the first call shows the empty text and the
        // sheet is still sized on layout.
        setPreferredMapOnImageView();
        prepareBottomSheet();
        prepareMap();
    }

    /**
     * Sets the preferred map as the image source for {@link #mMapImage }. If no preference is found
     * the first map from {@link #mMaps} would be set.
     */
    private void setPreferredMapOnImageView() {
        // An index past the end is already turned into 0, so this check mainly catches an empty or
        // null list; e.g. saved index 4 with 3 maps shows map 0, while 0 maps shows the empty
        // text.
        int mapIndex = getPreferredMapIndex();
        if (null == mMaps || mMaps.isEmpty() || mMaps.size() <= mapIndex) {
            displayMapNotAvailable();
            return;
        }
        DistributionMap distributionMap = mMaps.get(mapIndex);
        File file = new File(distributionMap.getPath());
        // A map entry whose file is not on disk is handled like having no map at all.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            // All three visibilities are set because an earlier call may have switched to the
            // empty state.
            mMapImage.setVisibility(View.VISIBLE);
            mBottomSheet.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            mMapImage.setImage(ImageSource.uri(uri));
            displayMapCredits(distributionMap);
        } else {
            displayMapNotAvailable();
        }
    }

    /**
     * Stores the given map index as the preferred distribution map index.
     */
    private void updatePreferredMapIndex(int mapIndex) {
        // Stored without any species key, so the same index is reused for the next bird opened.
        SharedPreferenceHelper.setPreferredDistributionMapIndex(mapIndex);
    }

    private int getPreferredMapIndex() {
        int index = SharedPreferenceHelper.getPreferredDistributionMapIndex();
        // An index at or past the end falls back to the first map; e.g. saved 2 with a 2-map list
        // returns 0.
        if (null == mMaps || index >= mMaps.size()) {
            return 0;
        }
        return index;
    }


    /**
     * Removes the image view and bottom sheet prepares a text view which will tell user that map is
     * not available.
     */
    private void displayMapNotAvailable() {
        mMapImage.setVisibility(View.GONE);
        mBottomSheet.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * sets panLimit and minimumScaleType
     */
    private void prepareMap() {
        mMapImage.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);
        mMapImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        // Taps on the map reach onClick, which collapses the legend if it is expanded.
        mMapImage.setOnClickListener(this);
    }

    /**
     * Set the height of {@link #mBottomSheet} to display it as partially hidden so that it does
     * not overlap the map aka {@link #mMapImage}.
     */
    private void prepareBottomSheet() {

        // The legend's height is only known after measurement, so sizing waits for the first
        // global layout pass.
        final ViewTreeObserver observer = mBottomSheetContainer.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver observer = mBottomSheetContainer.getViewTreeObserver();
                        // Removed at once so sizing happens on the first layout only, and not
                        // again for the relayout that requestLayout below triggers.
                        observer.removeOnGlobalLayoutListener(this);

                        // E.g. a legend measured at 200 px plus a 16 px extra dimension gives a
                        // 216 px peek height.
                        int height = getBottomSheetPeekHeight();
                        Timber.d("onGlobalLayout(): height = %d", height);
                        mBottomSheetBehavior.setPeekHeight(height);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        // The map height does not depend on the peek height; the value is passed
                        // only for logging.
                        mMapImage.getLayoutParams().height = getMapImageHeight(height);
                        Timber.v("onGlobalLayout(): setting map height to %d px",
                                mMapImage.getLayoutParams().height);
                        mMapImage.requestLayout();
                    }
                };
        observer.addOnGlobalLayoutListener(listener);
    }

    /**
     * Returns the device height minus 6.5 times the species nav bar height.
     */
    private int getMapImageHeight(int bottomSheetPeekHeight) {
        // Only the device height and the nav bar dimension decide the result; the peek height and
        // legend y are just logged.
        Timber.d("getMapImageHeight(): %d px - y = %f", bottomSheetPeekHeight,
                mBottomSheetContainer.getY());
        Resources resources = BaseApplication.context.getResources();
        int mSpeciesNavBarHeight = resources.getDimensionPixelSize(
                R.dimen.height_species_nav_bar);
        int mapHeightDivisor = 6;/* 6 is used to set map to preferred height */
        // E.g. a screen height of 1920 px and a 96 px nav bar give 1920 - 6.5 * 96 = 1296 px; the
        // cast drops any fraction.
        return (int) (BaseApplication.getDeviceSizePx()[1] -
                (mapHeightDivisor + 0.5) * (mSpeciesNavBarHeight));
    }

    /**
     * Displays the credits of given map.
     */
    private void displayMapCredits(DistributionMap distributionMap) {
        mCredits.setText(distributionMap.getCredits());
    }

    /**
     * @return Calculated {@link BottomSheetBehavior#setPeekHeight(int)} height so that bottom
     * sheet is visible at the bottom with correct margins.
     */
    private int getBottomSheetPeekHeight() {
        Resources resources = BaseApplication.context.getResources();
        int defaultValue = resources.getDimensionPixelSize(R.dimen.map_legend_peek_height_add);
        // Relies on the measured height, so it only gives a real value once layout has run, which
        // is why onGlobalLayout calls it.
        return mBottomSheetContainer.getMeasuredHeight() + defaultValue;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; a view that matches neither id is ignored.
        if (v.getId() == mInfoButton.getId()) {
            handleInfoButtonClick();
        } else if (v.getId() == mMapImage.getId()) {
            handleMapClick();
        }
    }

    private void handleMapClick() {
        // Tapping the map can only collapse the legend, never expand it.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void handleInfoButtonClick() {
        // Any state other than collapsed, such as dragging or settling, leads to a collapse.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onMapSelected(DistributionMap map) {
        Timber.d("onMapSelected(): %s", map);
        // The map's position is stored as an index into mMaps, so it has to match that map's place
        // in the list.
        updatePreferredMapIndex(map.getPosition());
        setPreferredMapOnImageView();
    }
}
