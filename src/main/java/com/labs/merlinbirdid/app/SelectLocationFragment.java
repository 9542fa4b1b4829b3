/*
 * Lets the user pick a location in four ways: the device's current location, a map, a list of
 * saved recent locations, or a text search. onCreateView builds the views. onActivityCreated then
 * fetches an activity-scoped view model, observes the saved locations and checks Google Play
 * Services. Only when Play Services is available does it check the coarse location permission,
 * which enables the map and current-location options, and start the debounced search stream. Every
 * choice is passed to the host activity through OnFragmentInteractionListener, which is set in
 * onAttach. The Rx subscriptions built along the way are released in onDetach.
 */
package com.labs.merlinbirdid.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.labs.merlinbirdid.adapter.LocationSearchResultsAdapter;
import com.labs.merlinbirdid.adapter.SavedLocationAdapter;
import com.labs.merlinbirdid.app.viewmodel.SelectLocationViewModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.util.LocationUtil;
import com.labs.merlinbirdid.util.RxSearch;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SelectLocationFragment extends Fragment implements SavedLocationAdapter.SavedLocationListener,
        LocationSearchResultsAdapter.SearchResultListener {

    private OnFragmentInteractionListener mListener;
    private RecyclerView mRvRecentLocations;
    private TextView mTvEmptyList;
    private SelectLocationViewModel mViewModel;
    private Address mCurrentLocation;

    /**
     * Request codes that mark which request a result belongs to. LOCATION_PERMISSION_REQUEST is
     * matched in onRequestPermissionsResult, and PLAY_SERVICES_RESOLUTION_REQUEST is handed to the
     * Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int LOCATION_PERMISSION_REQUEST = 9001;
    private TextView mTvCurrentLocation;
    private TextView mTvSelectFromMap;

    /**
     * Holds the Play Services check subscription. It is created anew in onCreateView and
     * unsubscribed as a whole in onDetach.
     */
    private CompositeSubscription mSubscriptions;
    private SearchView mSearchView;
    /**
     * Kept apart from mSubscriptions so subscribeSearchView can tell whether a search stream is
     * still live and avoid starting a second one.
     */
    private Subscription mSearchSubscription;
    private RecyclerView mRvSearchResults;
    private View mSearchResultsContainer;
    private View mOptionsContainer;
    private View mRoot;
    /**
     * Swipe-to-delete for the saved locations list. It allows left swipes only and no drag
     * directions (the 0 argument), and paints a red strip with a delete icon behind the row as it
     * slides.
     */
    private ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                // The drawing resources are built lazily by init() on the first draw rather than
                // in this initializer, because getActivity() only returns a usable context once
                // the fragment is attached.
                Drawable background;
                Drawable xMark;
                int xMarkMargin;
                boolean initiated;

                private void init() {
                    background = new ColorDrawable(Color.RED);
                    xMark = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_forever);
                    // SRC_ATOP tints only the icon's opaque pixels, so the icon keeps its shape
                    // but is drawn white on the red strip.
                    xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    xMarkMargin = (int) getActivity().getResources().getDimension(R.dimen.text_margin);
                    initiated = true;
                }

                // not used, we need horizontal direction
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                      RecyclerView.ViewHolder target) {
                    // Returning false refuses every move, which is harmless since no drag
                    // direction was registered.
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    //remove item
                    Timber.d("onSwiped()");
                    if (mRvRecentLocations != null) {
                        RecyclerView.Adapter adapter = mRvRecentLocations.getAdapter();
                        if (adapter instanceof SavedLocationAdapter) {
                            // The swiped row is not removed from the adapter here. The view model
                            // deletes it, and the saved-locations observer then installs a new
                            // adapter with the updated list.
                            final int position = viewHolder.getAdapterPosition();
                            if (mViewModel != null) {
                                // get the swiped item
                                final LocationModel location = ((SavedLocationAdapter)adapter).getItemAt(position);
                                // delete from view model
                                mViewModel.delete(location);
                            }
                        }
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY,
                                        int actionState,
                                        boolean isCurrentlyActive) {

                    View itemView = viewHolder.itemView;
                    int itemPosition = viewHolder.getAdapterPosition();
                    // The holder can report NO_POSITION while its item is being removed during the
                    // animation, so nothing is drawn then.
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        // skip if there are not elements any more
                        return;
                    }
                    if (!initiated) {
                        init();
                    }
                    // draw background
                    background.setBounds(
                            itemView.getRight() + (int) dX,
                            itemView.getTop(),
                            itemView.getRight(),
                            itemView.getBottom());
                    background.draw(c);
                    // draw delete icon
                    int itemHeight = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = xMark.getIntrinsicWidth();
                    int intrinsicHeight = xMark.getIntrinsicWidth();
                    int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                    int xMarkRight = itemView.getRight() - xMarkMargin;
                    // The icon sits xMarkMargin in from the right edge and is centred vertically.
                    // For example, with top = 200, a row height of 150, a size of 48 and a margin
                    // of 16, the icon spans x 1016 to 1064 and y 251 to 299, whatever dX is.
                    int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
                    xMark.draw(c);
                    // super class
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before anything else because checkPlayServicesAvailability, called later from
        // onActivityCreated, adds to it.
        mSubscriptions = new CompositeSubscription();

        // root view
        mRoot = inflater.inflate(R.layout.fragment_select_location, container, false);

        // main containers
        mOptionsContainer = mRoot.findViewById(R.id.options_container);
        mSearchResultsContainer = mRoot.findViewById(R.id.search_results_container);

        // options
        mTvCurrentLocation = (TextView) mRoot.findViewById(R.id.tvCurrentLocation);
        mTvSelectFromMap = (TextView) mRoot.findViewById(R.id.tvMap);
        mTvEmptyList = (TextView) mRoot.findViewById(R.id.tvEmptyList);

        // recyclers view
        initRecentLocationsRecyclerView(mRoot);

        // search
        if (mSearchSubscription != null) {
            // Ends any stream bound to a SearchView from an earlier view. subscribeSearchView only
            // subscribes when the old subscription is null or unsubscribed, so this lets it attach
            // to the new SearchView.
            mSearchSubscription.unsubscribe();
        }
        initSearchView(mRoot);
        initSearchResultsRecyclerView(mRoot);

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // retrieve activity's view model
        mViewModel = ViewModelProviders.of(getActivity()).get(SelectLocationViewModel.class);
        // observe the stored locations
        observeSavedLocations();
        // check the google play services availability
        checkPlayServicesAvailability();
    }

    @Override
    public void onResume() {
        Timber.d("onResume()");
        super.onResume();
        // clear the search view focus
        mSearchView.clearFocus();
        mRoot.requestFocus();
    }

    @Override
    public void onPause() {
        Timber.d("onPause()");
        super.onPause();
    }


    /**
     * Enable/Disable 'Select from Map'
     * @param enabled whether the map selection can be used
     */
    private void setupSelectFromMapUi(boolean enabled) {

        // The view exists only after onCreateView.
        if (mTvSelectFromMap != null) {
            mTvSelectFromMap.setEnabled(enabled);

            if (enabled) {
                // attach the listener only when the map interaction is enabled
                mTvSelectFromMap.setOnClickListener((view) -> {
                    // fragment listener
                    if (mListener != null) {
                        mListener.onMapSelected();
                    }
                });
            } else {
                // The click listener is removed as well as the view being disabled, so the map
                // option has no callback until it is enabled again.
                mTvSelectFromMap.setOnClickListener(null);
            }
        }
    }

    private void checkPlayServicesAvailability() {
        Timber.d("checkPlayServicesAvailability()");
        // The check is subscribed on the main thread because it may show an error dialog, and the
        // result is observed there because the outcome enables or disables views. On error, the
        // error is only logged and no option is enabled or disabled.
        mSubscriptions.add(checkPlayServices()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (available) -> {
                            Timber.d("checkPlayServicesAvailability.onSuccess() = %s", available);
                            if (available) {
                                // Play Services being available does not by itself enable
                                // anything. The options are set once the permission check in
                                // onPlayServicesAvailable resolves.
                                onPlayServicesAvailable();
                            } else {
                                onPlayServicesNotAvailable();
                            }
                        },
                        (e) -> Timber.e(e, "checkPlayServicesAvailability()")
                ));
    }

    /**
     * Both location options are disabled and the search stream is never started, so typing in the
     * search field produces no results.
     */
    private void onPlayServicesNotAvailable() {
        Timber.d("onPlayServicesNotAvailable()");
        // disable map selection
        setupSelectFromMapUi(false);
        // disable current location
        setupCurrentLocationUi(false);
    }

    private void onPlayServicesAvailable() {
        Timber.d("onPlayServicesAvailable()");
        // check the user permissions for location
        checkLocationPermissions();

        // subscribe when the google play is available
        subscribeSearchView();
    }

    /**
     * Called when the {@link android.Manifest.permission#ACCESS_COARSE_LOCATION} has been granted
     */
    private void onLocationPermissionsGranted() {
        Timber.d("onLocationPermissionsGranted()");
        // enable map selection
        setupSelectFromMapUi(true);
        // enable current location
        setupCurrentLocationUi(true);
    }

    /**
     * The map option needs no location permission, so it stays enabled and only the
     * current-location option is turned off.
     */
    private void onLocationPermissionsNotGranted() {
        Timber.d("onLocationPermissionsNotGranted()");
        // enable map selection
        setupSelectFromMapUi(true);
        // disable current location
        setupCurrentLocationUi(false);
    }

    private void onCurrentLocationNotAvailable() {
        Timber.d("onCurrentLocationNotAvailable()");

        // Setting the text to the not-available message also covers the case where a location
        // observer is already registered and emits null.
        if (mTvCurrentLocation != null) {
            // disable interactions
            mTvCurrentLocation.setEnabled(false);
            // update the text
            mTvCurrentLocation.setText(R.string.current_location_not_available);
        }
    }

    private void onCurrentLocationReady() {
        Timber.d("onCurrentLocationReady()");
        if (mTvCurrentLocation != null) {
            // update text
            mTvCurrentLocation.setText(R.string.current_location);
            // enable interactions
            mTvCurrentLocation.setEnabled(true);
            // attach the listener only when the current location is found
            mTvCurrentLocation.setOnClickListener((view) -> {
                // fragment listener
                if (mListener != null && mCurrentLocation != null) {
                    mListener.onCurrentLocationSelected(mCurrentLocation);
                }
            });
        }
    }

    private void initRecentLocationsRecyclerView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.rvLocationHistory);
        mRvRecentLocations = recyclerView;
        // No adapter is set here. One is created on each emission in observeSavedLocations.
        recyclerView.setHasFixedSize(true);

        // set a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // add swipe to delete
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void observeSavedLocations() {
        Timber.d("observeSavedLocations()");
        // observe the stored locations
        mViewModel.getSavedLocations().observe(this, new Observer<List<LocationModel>>() {
            @Override
            public void onChanged(List<LocationModel> locationModels) {
                // specify an adapter
                RecyclerView.Adapter adapter = new SavedLocationAdapter(locationModels, SelectLocationFragment.this);
                mRvRecentLocations.setAdapter(adapter);
                // A null list is treated the same as an empty one: the empty-list message shows
                // and the list is hidden.
                if (locationModels == null || locationModels.isEmpty()) {
                    // list is null or empty
                    mTvEmptyList.setVisibility(View.VISIBLE);
                    mRvRecentLocations.setVisibility(View.GONE);
                } else {
                    // the list is not empty
                    mTvEmptyList.setVisibility(View.GONE);
                    mRvRecentLocations.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Update the UI of current location based on the selected parameter
     * @param available whether the current location can be used
     */
    private void setupCurrentLocationUi(boolean available) {

        Timber.d("setupCurrentLocationUi()");

        if (available) {
            // This guard stops a second observer being registered when the method runs again, for
            // example after a later permission result. Without it, each address would be handled
            // twice.
            if (!mViewModel.getCurrentLocation().hasActiveObservers()) {
                // observe the current location instance if not already
                // initialized
                mViewModel.getCurrentLocation().observe(this, (address) -> {
                    // The address is stored before the UI branch so the click listener set in
                    // onCurrentLocationReady has a value to pass.
                    mCurrentLocation = address;
                    if (address != null) {
                        onCurrentLocationReady();
                    } else {
                        onCurrentLocationNotAvailable();
                    }
                });
            }
        } else {
            // not available
            onCurrentLocationNotAvailable();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at attach time with a
        // RuntimeException, not later on the first click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes the null checks in every click handler skip any callback
        // that fires after detach.
        mListener = null;

        // Unsubscribing stops the search pipeline, including any network search still in flight,
        // so no results are delivered to a detached fragment.
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }

        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        super.onDetach();
    }

    @Override
    public void onSavedLocationSelected(LocationModel location) {
        // Saved rows are stored as LocationModel. LocationUtil.createAddress converts them so the
        // host receives the same Address type as the other selection paths.
        if (location != null && mListener != null) {
            // convert the location to address
            Address address = LocationUtil.createAddress(location);
            // notify the listener
            mListener.onRecentLocationSelected(address);
        }
    }


    private Single<Boolean> checkPlayServices() {
        Timber.d("checkPlayServices()");

        // The check runs inside the Single when it is subscribed, and it always emits a value,
        // never an error. Any result other than SUCCESS gives false, after first showing Google's
        // resolution dialog when the user can fix the problem.
        return Single.create((subscriber) -> {

            final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            final int result = googleAPI.isGooglePlayServicesAvailable(getActivity());

            if (result != ConnectionResult.SUCCESS) {
                if(googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(getActivity(), result,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }
                else {
                    Timber.w("checkPlayServices(): device not supported");
                }
                subscriber.onSuccess(false);
                return;
            }
            subscriber.onSuccess(true);
        });
    }

    /**
     * Check whether we have the given runtime permission
     * NOTE: the permission is granted at install time for API < 23
     */
    private void checkLocationPermissions() {

        Timber.d("checkLocationPermissions()");

        final int locationCoarsePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // When the permission is missing there are two paths. One shows an explanation dialog and
        // requests the permission only after the user presses OK; the other requests it at once.
        // Dismissing the dialog without OK sends no request, so neither grant handler runs and the
        // options stay as they were.
        if (locationCoarsePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // display an explanation for the user and the ask again for permission
                Timber.d("checkLocationPermissions(): must show rationale");
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.explanation_location_permission_title)
                        .setMessage(R.string.explanation_location_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The fragment's own requestPermissions is used, not the
                                // activity's, so the answer is delivered to this fragment's
                                // onRequestPermissionsResult.
                                SelectLocationFragment.this.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                                        LOCATION_PERMISSION_REQUEST);
                            }
                        }).create().show();
            } else {
                Timber.d("checkLocationPermissions(): no rational required");
                requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                        LOCATION_PERMISSION_REQUEST);
            }
        } else {
            onLocationPermissionsGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.d("onRequestPermissionsResult()");

        if (requestCode == LOCATION_PERMISSION_REQUEST) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                final int locationCoarsePermission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION);

                // The permission is checked once more against the live state before the grant
                // handler runs. If this second check does not report granted, neither handler is
                // called.
                if (locationCoarsePermission == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("onRequestPermissionsResult(): ACCESS_COARSE_LOCATION granted");
                    onLocationPermissionsGranted();
                }
            } else {
                Timber.d("onRequestPermissionsResult(): ACCESS_COARSE_LOCATION not granted");
                onLocationPermissionsNotGranted();
            }
        }
    }

    private void initSearchView(View root) {
        Timber.d("initSearchView()");

        mSearchView = (SearchView) root.findViewById(R.id.search);
        mSearchView.clearFocus();

        // change the text and background color
        int id = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        TextView searchText = (TextView) mSearchView.findViewById(id);
        searchText.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        searchText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        // change the search container background
        int searchPlateId = mSearchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_plate", null, null);

        View searchPlate = mSearchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(getResources().getColor(R.color.grey_search));
        }
    }

    private void subscribeSearchView() {
        Timber.d("subscribeSearchView()");

        // Only one search stream is allowed at a time. A new one starts only when none exists or
        // the previous one has ended, for example after an error.
        if (mSearchView != null && (mSearchSubscription == null
                || mSearchSubscription.isUnsubscribed())) {

            // throttleLast passes on the last query seen in each 100 ms window, and debounce then
            // waits for 200 ms with no new query. Typing several letters quickly therefore leads
            // to a single search for the final text.
            mSearchSubscription = RxSearch.fromSearchView(mSearchView)
                .subscribeOn(Schedulers.io())
                // make sure that we don't search network several times if
                // the user inputs several characters per second
                .throttleLast(100, TimeUnit.MILLISECONDS)
                // buffer several keyboard taps
                .debounce(200, TimeUnit.MILLISECONDS)
                // search even if there are too many events
                .onBackpressureLatest()
                // apply function
                .flatMap((text) -> mViewModel != null ? mViewModel.searchLocation(text) : Observable.just(null))
                // transfer back the results on received
                .observeOn(AndroidSchedulers.mainThread())
                // subscribe for results
                .subscribe(new Subscriber<List<Address>>() {

                    @Override
                    public void onCompleted() {
                        // noop
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the subscription, so subscribeSearchView runs again once
                        // it has ended.
                        Timber.w("onError(): %s", e.getMessage());
                        // Posting to the view's queue means the new subscription is made on the
                        // main thread after this error callback has returned.
                        mSearchView.post(() -> subscribeSearchView());
                    }

                    @Override
                    public void onNext(List<Address> addresses) {
                        Timber.w("onNext(): addresses = %s", addresses);
                        updateSearchResults(addresses);
                    }
            });

        }
    }
    private void updateSearchResults(final List<Address> results) {
        Timber.d("updateSearchResults(): %s", results);
        // Results that arrive while the fragment is not visible are dropped, so the containers are
        // not changed when nobody sees them.
        if (isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty list still counts as results and shows the results container. Only
                    // null switches back to the options.
                    if (results != null) {
                        // make sure there are results to show
                        ((LocationSearchResultsAdapter)mRvSearchResults.getAdapter())
                                .updateResults(results);
                        mRvSearchResults.getAdapter().notifyDataSetChanged();
                        // display the container if there are results
                        showSearchResultsContainer();
                    } else {
                        // hide the results on null
                        onSearchCanceled();
                    }
                }
            });
        }
    }

    private void onSearchCanceled() {
        Timber.d("onSearchCanceled()");
        hideSearchResultsContainer();
    }

    /**
     * The results and options containers are shown one at a time; showing one always hides the
     * other.
     */
    private void showSearchResultsContainer() {
        mSearchResultsContainer.setVisibility(View.VISIBLE);
        mOptionsContainer.setVisibility(View.GONE);
    }

    private void hideSearchResultsContainer() {
        mSearchResultsContainer.setVisibility(View.GONE);
        mOptionsContainer.setVisibility(View.VISIBLE);
    }

    private void initSearchResultsRecyclerView(View root) {
        // get the results recycler view instance
        mRvSearchResults = (RecyclerView) root.findViewById(R.id.rvSearchResults);
        mRvSearchResults.setHasFixedSize(true);
        // set a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        mRvSearchResults.setLayoutManager(layoutManager);
        // add divider
        RecyclerView.ItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity()).build();
        mRvSearchResults.addItemDecoration(dividerItemDecoration);

        // add the adapter
        RecyclerView.Adapter adapter = new LocationSearchResultsAdapter(null, this);
        mRvSearchResults.setAdapter(adapter);
    }

    @Override
    public void onSearchResultSelected(Address address) {
        // delegate the event to the listener (if attached)
        if (mListener != null) {
            // The Address from the search results is passed on unchanged, unlike saved locations,
            // which are converted first.
            mListener.onSearchResultSelected(address);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onMapSelected carries no location, so the host is expected to handle the map itself. The
         * other three pass the chosen Address, and the method called tells the host which source
         * it came from.
         */
        void onMapSelected();
        void onCurrentLocationSelected(Address address);
        void onRecentLocationSelected(Address address);
        void onSearchResultSelected(Address address);
    }
}
