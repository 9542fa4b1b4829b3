/*
 * Shows and edits the explore-birds filter (date, location, sort order, likely-versus-packs mode,
 * chosen pack and lifelist switch) that is shared with the host activity through the
 * activity-scoped ExploreBirdsViewModel. Each non-null options emission is stored in mFilter, the
 * pack radio buttons are rebuilt from the pack repository, and every value is pushed into the
 * views. Listeners are detached while the views are filled, so restoring state is not reported as
 * a user change. User edits change mFilter in place and are reported through notifyFilterChanged
 * to the host, if the host implements OptionsChangeListener. Date and location are picked in
 * separate activities started for a result and handled in onActivityResult.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.app.viewmodel.ExploreBirdsViewModel;
import com.labs.merlinbirdid.date.DateHelper;
import com.labs.merlinbirdid.date.DatePickerActivity;
import com.labs.merlinbirdid.packs.PackUtil;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.persistence.room.model.PackModel;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.LocationUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ExploreBirdsOptionsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Id of the layout-declared radio button for all installed packs. removeRadioButtons keeps the
	 * group's first child, so this button is expected to sit at index 0, and createRadioButtons
	 * falls back to it when no pack matches.
	 */
	@SuppressLint("NonConstantResourceId")
	private static final int ID_RADIO_ALL_PACKS = R.id.filter_all_installed_packs;


	/**
	 * Request codes let onActivityResult tell the date picker's result from the location picker's.
	 */
	private static final int REQ_CODE_SET_DATE = 10;

	private static final int REQ_CODE_LOCATION = 20;

	private PackRepository mPackRepository;
	/**
	 * Set only when the attached context implements the interface; otherwise edits still change
	 * mFilter but nobody is told.
	 */
	private OptionsChangeListener mListener;
	private ExploreBirdsViewModel mViewModel;

	private TextView mDateOption;

	/**
	 * Filter object received from the view model and changed in place. It stays null until the
	 * first options emission, which is why onCheckedChanged and openLocationPicker check it.
	 */
	private ExploreBirdsFilter mFilter;

	private TextView mLocationOption;

	private RadioGroup mSortOption;

	private TextView mFilterOption;

	private SwitchCompat mSwitchLifelist;

	private View mLikelyFilterContainer;

	private View mPacksFilterContainer;
	/**
	 * Maps each generated pack radio button id to its pack id; cleared and refilled on every pack
	 * list emission.
	 */
	private SparseArray<String> mPackRadioButtons = new SparseArray<>();
	private RadioGroup mFilterPacks;
	private PackUtil mPackUtil = new PackUtil();
	private final CompositeDisposable mDisposables = new CompositeDisposable();
	/**
	 * Pack list currently observed, kept so its observer can be removed before a fresh query is
	 * observed.
	 */
	private LiveData<List<PackModel>> mPacks;


	public static ExploreBirdsOptionsFragment newInstance() {
		ExploreBirdsOptionsFragment fragment = new ExploreBirdsOptionsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OptionsChangeListener) {
			mListener = (OptionsChangeListener) context;
		}
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPackRepository = new PackRepository(BaseApplication.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_explore_birds_options, container, false);
		// setup views
		mViewModel = ViewModelProviders.of(getActivity()).get(ExploreBirdsViewModel.class);

		mLikelyFilterContainer = view.findViewById(R.id.likely_filter_container);
		mPacksFilterContainer = view.findViewById(R.id.pack_filter_container);

		mSwitchLifelist = view.findViewById(R.id.switchLifelist);

		mDateOption = view.findViewById(R.id.option_date);
		mDateOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDatePicker();
			}
		});

		mLocationOption = view.findViewById(R.id.option_location);
		mLocationOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openLocationPicker();
			}
		});

		mSortOption = view.findViewById(R.id.rg_sort_options);

		View filterSelector = view.findViewById(R.id.filter_selector);
		filterSelector.setOnClickListener(this::onFilterSelectorClick);
		mFilterOption = filterSelector.findViewById(R.id.filter_options_value);

		mFilterPacks = view.findViewById(R.id.rg_filter_packs);

		// Tied to the view lifecycle, so the observer goes away with the view; each non-null
		// emission rebuilds the pack buttons before the other views are refreshed.
		mViewModel.getOptions().observe(getViewLifecycleOwner(), new Observer<ExploreBirdsFilter>() {
			@Override
			public void onChanged(@Nullable ExploreBirdsFilter options) {
				if(options != null) {
					mFilter = options;
					addRadioButtons();
					onOptionsAvailable(options);

				}
			}
		});

		return view;
	}


	private void setSwitchLifelistState() {
		// Without detaching first, setChecked would call onCheckedChanged and report the restored
		// value as a user change.
		mSwitchLifelist.setOnCheckedChangeListener(null);
		mSwitchLifelist.setChecked(mFilter.isHideLifelist());
		// set listener again
		mSwitchLifelist.setOnCheckedChangeListener(this);
	}

	private void onOptionsAvailable(ExploreBirdsFilter options) {
		mFilter = options;

		setFilterOption();
		updateFilterVisibility();

		// setDateOption also writes the date back into mFilter; here it is the same value, and no
		// change is reported.
		setDateOption(mFilter.getDate());
		// A null or blank location shows the choose-location prompt instead.
		mLocationOption.setText(StringUtils.defaultIfBlank(mFilter.getLocation(), getString(R.string.choose_location)));
		setSortOption();

		setSwitchLifelistState();
	}

	/**
	 * Shows the pack list in packs mode and the likely-birds section in any other mode, so exactly
	 * one container is visible.
	 */
	private void updateFilterVisibility() {
		// 20 = filter by installed packs
		if(mFilter.getFilterOption() == ExploreBirdsFilter.FILTER_OPTION_PACKS) {
			mPacksFilterContainer.setVisibility(View.VISIBLE);
			mLikelyFilterContainer.setVisibility(View.GONE);
		} else {
			mLikelyFilterContainer.setVisibility(View.VISIBLE);
			mPacksFilterContainer.setVisibility(View.GONE);
		}
	}


	/**
	 * Maps the checked sort button to a sort constant. Any id other than the three listed, the
	 * family button included, falls back to SORT_BY_FAMILY.
	 */
	private void saveSortOption(int id) {
		int sortOption;
		switch(id) {
			case R.id.sort_by_family_frequency_desc:
				sortOption = ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST;
				break;
			case R.id.sort_by_frequency:
				sortOption = ExploreBirdsFilter.SORT_BY_FREQUENCY;
				break;
			case R.id.sort_by_name:
				sortOption = ExploreBirdsFilter.SORT_BY_NAME;
				break;
			default:
				sortOption = ExploreBirdsFilter.SORT_BY_FAMILY;
				break;
		}

		mFilter.setSortOption(sortOption);
		notifyFilterChanged();
	}


	private void setFilterOption() {
		// Filter values other than likely or packs leave the label text unchanged.
		if(mFilterOption != null) {
			switch(mFilter.getFilterOption()) {
				case ExploreBirdsFilter.FILTER_OPTION_LIKELY:
					mFilterOption.setText(getString(R.string.likely_birds));
					break;
				case ExploreBirdsFilter.FILTER_OPTION_PACKS:
					mFilterOption.setText(getString(R.string.all_installed_birds));
					break;
			}
		}
	}


	/**
	 * Long.MIN_VALUE is shown as year round, Long.MAX_VALUE as today, and any other value as a
	 * formatted date. The value is stored in mFilter but not reported; callers such as
	 * handleSetDateResult notify.
	 */
	public void setDateOption(long date) {
		if(date == Long.MIN_VALUE) {
			mDateOption.setText(R.string.year_round);
		} else if(date == Long.MAX_VALUE) {
			mDateOption.setText(R.string.today);
		} else {
			mDateOption.setText(DateHelper.getFormattedDate(date));
		}
		mFilter.setDate(date);
	}


	public void onFilterSelectorClick(View view) {
		showFilterOptionPopup(view);
	}


	public void showFilterOptionPopup(View v) {
		PopupMenu popup = new PopupMenu(getContext(), v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.explore_birds_options_filters, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				onFilterOptionClicked(menuItem.getItemId());
				return true;
			}
		});
		popup.show();
	}



	/**
	 * Menu ids other than the two filter items return early, with no notification and no
	 * visibility change.
	 */
	private void onFilterOptionClicked(int id) {
		switch(id) {
			case R.id.filter_by_likely:
				mFilter.setFilterOption(ExploreBirdsFilter.FILTER_OPTION_LIKELY);
				mFilterOption.setText(getString(R.string.likely_birds));
				break;
			case R.id.filter_by_packs:
				mFilter.setFilterOption(ExploreBirdsFilter.FILTER_OPTION_PACKS);
				mFilterOption.setText(getString(R.string.all_installed_birds));
				break;
			default:
				return;

		}

		notifyFilterChanged();
		updateFilterVisibility();
	}


	@SuppressLint("NonConstantResourceId")
	private void savePackFilter(int id) {

		Timber.d("savePackFilter(): id = %d", id);

		String packId;
		// Picking all packs clears the pack id in the filter.
		if(id == ID_RADIO_ALL_PACKS) {
			mFilter.setPackId(null);
		} else {
			packId = mPackRadioButtons.get(id);
			// If the id has no entry in the map or its pack id is blank, the previous pack id
			// stays, but the listener is still notified below.
			if(StringUtils.isNotBlank(packId)) {
				Timber.d("savePackFilter(): packId = %s", packId);
				mFilter.setPackId(packId);
			}
		}

		notifyFilterChanged();
	}


	private void addRadioButtons() {
		// Every options emission calls this method, so removing the old observer keeps observers
		// from piling up and rebuilding the buttons several times per pack change.
		if(mPacks != null) {
			mPacks.removeObservers(getViewLifecycleOwner());
		}
		mPacks = mPackRepository.findAllPacks();
		mPacks.observe(getViewLifecycleOwner(), new Observer<List<PackModel>>() {
			@Override
			public void onChanged(@Nullable List<PackModel> packs) {
				Timber.d("addRadioButtons.onChanged()");
				// detach the listener and drop the previous pack buttons
				mFilterPacks.setOnCheckedChangeListener(null);
				removeRadioButtons();

				// Returns the button to select, based on mFilter's pack id.
				int checkedId = createRadioButtons(packs);

				// Clearing first and then checking leaves the group showing exactly the restored
				// button, with the listener still detached.
				mFilterPacks.clearCheck();
				// restore selection
				mFilterPacks.check(checkedId);

				// register change listener again
				mFilterPacks.setOnCheckedChangeListener((group, checkedId1) -> {
					Timber.d("changed selection to %d", checkedId1);
					savePackFilter(checkedId1);
				});
			}
		});
	}

	private void removeRadioButtons() {
		// remove previous radio buttons
		mPackRadioButtons.clear();
		// Keeps the first child, the all-packs button, and drops the generated ones. For example,
		// 4 children gives removeViews(1, 3).
		int childCount = mFilterPacks.getChildCount();
		if(childCount > 1) {
			mFilterPacks.removeViews(1, childCount - 1);
		}
	}

	@SuppressLint("NonConstantResourceId")
	private int createRadioButtons(List<PackModel> packs) {

		// Falls back to all packs when no pack matches the filter's pack id.
		int checkedId = ID_RADIO_ALL_PACKS;

		RadioButton rbAllInstalledPack = mFilterPacks.findViewById(ID_RADIO_ALL_PACKS);

		if(packs != null && !packs.isEmpty()) {
			// The all-packs choice only makes sense when more than one pack is installed; with one
			// pack it is hidden and the check below selects that pack.
			if(packs.size() > 1) {
				rbAllInstalledPack.setVisibility(View.VISIBLE);
			} else {
				rbAllInstalledPack.setVisibility(View.GONE);
			}
			for(PackModel pack : packs) {
				if(pack != null) {
					RadioButton rbPack = createRadioButton(pack);

					// Keyed by the generated view id, which createRadioButtonId derives from the
					// pack id.
					mPackRadioButtons.put(rbPack.getId(), pack.getPackId());
					if(isFilterPack(pack)) {
						checkedId = rbPack.getId();
					}

					Timber.d("addRadioButtons(): adding radio button with id %d for pack %s", rbPack.getId(), pack.getPackId());
					mFilterPacks.addView(rbPack);
				}
			}
			// With exactly one mapped pack, that pack is selected even if the filter's pack id
			// names another pack or none.
			if(mPackRadioButtons.size() == 1) {
				checkedId = mPackRadioButtons.keyAt(0);
			}
		} else {
			// A null or empty list leaves only the all-packs button, which is visible and checked.
			rbAllInstalledPack.setVisibility(View.VISIBLE);
		}
		return checkedId;
	}

	private boolean isFilterPack(PackModel pack) {
		return StringUtils.equals(pack.getPackId(), mFilter.getPackId());
	}

	private RadioButton createRadioButton(PackModel pack) {
		RadioButton rbPack;
		rbPack = new AppCompatRadioButton(getContext());
		rbPack.setId(createRadioButtonId(pack));
		rbPack.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
		rbPack.setTextSize(14f);
		rbPack.setText(mPackUtil.getPackName(pack.getPackId()));
		rbPack.setPadding(getResources().getDimensionPixelSize(R.dimen.text_margin_2x), rbPack.getPaddingTop(),
						rbPack.getPaddingRight(), rbPack.getPaddingBottom());

		return rbPack;
	}


	private int createRadioButtonId(PackModel pack) {
		// Deriving the id from the pack id gives the same pack the same view id on every rebuild,
		// so the restored selection lands on the matching button.
		return Math.abs(pack.getPackId().hashCode());
	}


	/**
	 * Updates the label and the filter without notifying the listener.
	 */
	public void setLocationOption(String locationOption) {
		mLocationOption.setText(locationOption);
		mFilter.setLocation(locationOption);
	}


	/**
	 * Checks the radio button that matches the filter's sort constant, with any unknown value
	 * shown as family. The listener is attached afterwards, so only user taps reach
	 * saveSortOption.
	 */
	public void setSortOption() {
		// unregister listener while setting the option
		mSortOption.setOnCheckedChangeListener(null);
		switch (mFilter.getSortOption()) {
			case ExploreBirdsFilter.SORT_BY_NAME:
				mSortOption.check(R.id.sort_by_name);
				break;
			case ExploreBirdsFilter.SORT_BY_FREQUENCY:
				mSortOption.check(R.id.sort_by_frequency);
				break;
			case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
				mSortOption.check(R.id.sort_by_family_frequency_desc);
				break;
			default:
				mSortOption.check(R.id.sort_by_family);
		}
		// register listener again
		mSortOption.setOnCheckedChangeListener((group, checkedId) -> {
			saveSortOption(checkedId);
		});
	}


	private void notifyFilterChanged() {
		if(mListener != null) {
			mListener.onFilterChanged(mFilter);
		}
	}

	/**
	 * Called when the lifelist switch changes its checked state
	 *
	 * @param compoundButton the switch whose state changed
	 * @param b      The new checked state of buttonView.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		Timber.d("onCheckedChanged(): b = %s", b);
		// Only the lifelist switch is handled, and changes are ignored while no filter has been
		// received.
		switch(compoundButton.getId()) {
			case R.id.switchLifelist:
				if(mFilter != null) {
					boolean hide = b;
					mFilter.setHideLifelist(hide);
					notifyFilterChanged();
				}
				break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For location, OK applies the chosen address and CANCELED, which the picker's back press
		// can produce, checks whether the current location still exists. For date, only OK is
		// handled, and a missing date extra falls back to Long.MIN_VALUE, which means year round.
		switch (requestCode) {
			case REQ_CODE_LOCATION:
				if (resultCode == Activity.RESULT_OK) {
					handleLocationResult(data);
				} else if(resultCode == Activity.RESULT_CANCELED) {
					handleRemovedLocation();
				}
				break;

			case REQ_CODE_SET_DATE:
				if (resultCode == Activity.RESULT_OK) {
					handleSetDateResult(data.getLongExtra("date", Long.MIN_VALUE));
				}
				break;
		}
	}

	private void handleRemovedLocation() {
		Timber.d("handleRemovedLocation()");
		// location was removed so let's check if it is saved in the db already
		if(mFilter.getFilterOption() == ExploreBirdsFilter.FILTER_OPTION_LIKELY && StringUtils.isNotBlank(mFilter.getLocation())) {
			// Results arrive on the main thread because onError touches views. Each subscription
			// is added to mDisposables, which is cleared in onDestroy.
			mViewModel.getSavedLocation(mFilter.getLocation())
							.unsubscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new SingleObserver<LocationModel>() {
								@Override
								public void onSubscribe(Disposable d) {
									mDisposables.add(d);
								}

								@Override
								public void onSuccess(LocationModel locationModel) {
									Timber.v("handleRemovedLocation(): location exists in the db");
									// location exists, no need to do anything
								}

								@Override
								public void onError(Throwable e) {
									Timber.v("handleRemovedLocation(): location doesn't exist, let's reset the filter");
									// no such location? let's reset the options
									mFilter.setLocation(null);
									onOptionsAvailable(mFilter);
								}
							});
		}
	}


	private void handleSetDateResult(long date) {
		setDateOption(date);
		notifyFilterChanged();
	}


	private void openDatePicker() {
		Intent intent = new Intent(getActivity(), DatePickerActivity.class);
		// Passes the current date so the picker opens on it; the mode extra tells the picker which
		// flow it serves.
		intent.putExtra("date", mFilter.getDate());
		intent.putExtra("mode", DatePickerActivity.MODE_EXPLORE_BIRDS_FILTER);
		startActivityForResult(intent, REQ_CODE_SET_DATE);
	}

	private void handleLocationResult(Intent data) {
		// Reads the chosen Address from the selectedLocation extra, then reports the updated
		// filter.
		handleLocationResult((Address) data.getParcelableExtra("selectedLocation"));
		notifyFilterChanged();
	}


	private void openLocationPicker() {
		Intent intent = new Intent(getActivity(), ExploreBirdsOptionsLocationPickerActivity.class);
		// if there's already chosen mLocation, set it to location picker activity so that
		// user will not lose the previously set mLocation.
		String initialLoc = mFilter != null ? mFilter.getLocation() : null;
		intent.putExtra("withLocation", initialLoc);
		startActivityForResult(intent, REQ_CODE_LOCATION);
	}

	private void saveLocationPreference(String placeName) {
		// Choosing a location switches the filter to likely mode and stores the place name.
		mFilter.setFilterOption(ExploreBirdsFilter.FILTER_OPTION_LIKELY);
		mFilter.setLocation(placeName);
	}


	/**
	 * Returns a display name for the selected address.
	 *
	 * @param address selected address object in the picker
	 * @return {@link String} of name
	 */
	private String getLocationName(Address address) {
		return LocationUtil.getLocationName(address);
	}

	private void handleLocationResult(Address address) {
		// The display name from LocationUtil is used both as the stored location and as the label
		// text.
		String alias = getLocationName(address);
		saveLocationPreference(alias);
		mLocationOption.setText(alias);
	}

	@Override
	public void onDestroy() {
		// Disposes any pending saved-location lookup so its callback cannot touch the fragment
		// after it is destroyed.
		mDisposables.clear();
		super.onDestroy();
	}

	public interface OptionsChangeListener {
		void onFilterChanged(ExploreBirdsFilter filter);
	}
}
