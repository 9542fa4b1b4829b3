/*
 * Fills a ListView with the birds passed in the fragment arguments under "BIRD" and adds a footer
 * that summarizes the answers held by the BirdIdDataManager singleton: cropped photo, location,
 * date, size, colors and behavior. onCreateView inflates the list and footer and caches the
 * footer's views, onActivityCreated builds the adapter and loads the birds, and onResume refreshes
 * the footer from the manager each time the fragment returns to the front. Tapping a bird opens
 * its details screen when its species is installed, and the packs screen otherwise. The
 * report-no-matches state can be set before the views exist through
 * setEnableReportNoMatchesButton, or applied afterwards with switchReportNoMatches.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.labs.merlinbirdid.adapter.BirdListAdapter;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.BirdDataProvider;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

// Shows the bird list with its "can't find bird" footer and handles item clicks
public class ListViewFragment extends Fragment implements AdapterView.OnItemClickListener {
    TextView locationDateTitle;
    /**
     * Footer separators that are shown or hidden together with the row they belong to: mSep1 with
     * the photo, mSep2 with location, mSep3 with size, mSep4 with colors and mSep5 with behavior.
     */
    private View mSep1;
    private View mSep2;
    private View mSep3;
    private View mSep4;
    private View mSep5;
    /**
     * Read from the arguments in onActivityCreated, then given to the adapter and forwarded to the
     * details screen on a tap.
     */
    private boolean mShowAbundanceTag;
    private final BirdDataProvider mBirdDataProvider = new BirdDataProvider();
    private ImageView ivCroppedPhoto;
    private ImageView iconEditCroppedImage;
    private TextView tvLocation;
    private TextView tvDate;
    private TextView tvSize;
    private TextView tvColor;
    private TextView tvBehavior;
    private TextView tvCantFindBirdTitle;
    private TextView btnReportNoMatches;
    private TextView btnIdAnotherBird;
    private TextView tvReportNoMatchesTitle;
    private TextView tvAfterReportNoMatches;
    private TextView tvMerlinAccuracy;
    /**
     * Filled from the arguments by loadBirdList in the same order it is added to the adapter,
     * which lets onItemClick index it by row position.
     */
    private List<Bird> birds;
    /**
     * Resource arrays indexed directly by the manager's size and behavior values in
     * AddFooterViewContent.
     */
    private String[] birdSize;
    private String[] characterArray;
    private BirdListAdapter birdListAdapter;
    private ListView birdListView;
    /**
     * The list handed to the adapter; getCanFindBirdSectionTitle tests it for emptiness to pick
     * the footer title.
     */
    private ArrayList<Bird> birdArrayList;

    /**
     * When false at the time the footer views are initialized, the footer starts in the thank-you
     * state.
     */
    private boolean mEnableReportNoMatchesButton = true;

    /**
     * Only takes effect if called before onCreateView, because the flag is read once in
     * initFooterView; once the views exist, call switchReportNoMatches instead.
     */
    public void setEnableReportNoMatchesButton(boolean enableReportNoMatchesButton) {
        mEnableReportNoMatchesButton = enableReportNoMatchesButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.listview_fragment, container, false);
        birdListView = (ListView) view.findViewById(R.id.lv_birdlist);
        locationDateTitle = view.findViewById(R.id.title_location);

        // The footer is inflated with the list as parent for layout params but not attached, then
        // initialized before addFooterView places it after all bird rows, so its position equals
        // the number of birds.
        ViewGroup canNotFindBirdView = (ViewGroup) inflater.inflate(R.layout.cant_find_bird, birdListView, false);
        initFooterView(canNotFindBirdView);
        birdListView.addFooterView(canNotFindBirdView);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createLocationDate();
        birdArrayList = new ArrayList<Bird>();
        Bundle bundle = getArguments();
        // set abundanceTag boolean for listview adapter
        mShowAbundanceTag = bundle.containsKey("abundanceTag") && bundle.getBoolean("abundanceTag");
        // The adapter starts over the empty birdArrayList, and loadBirdList fills it afterwards;
        // the listener is set here so row taps reach onItemClick.
        birdListAdapter = new BirdListAdapter(getActivity(), R.layout.browsebird_item, birdArrayList, mShowAbundanceTag);
        birdListView.setAdapter(birdListAdapter);
        birdListView.setOnItemClickListener(this);
        loadBirdList();

    }
    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume so the footer shows the manager's current answers, including
        // changes made on other screens while this one was in the background.
        AddFooterViewContent();
    }

    private void createLocationDate(){
        String cityTitle = BirdIdUtils.getCityDate(getContext());
        // A null or empty city and date string hides the header instead of showing a blank line.
        if(TextUtils.isEmpty(cityTitle)){
            locationDateTitle.setVisibility(View.GONE);
        }else {
            locationDateTitle.setVisibility(View.VISIBLE);
            locationDateTitle.setText(cityTitle);
        }
    }

    private void loadBirdList() {
        // If "BIRD" is absent the list stays empty, and the footer title then uses the no-results
        // header.
        birdArrayList.clear();
        Bundle bundle = getArguments();
        birds = bundle.getParcelableArrayList("BIRD");

        if (birds != null) {
            birdListAdapter.addAll(birds);
        }
    }

    private void initFooterView(ViewGroup v) {
        // Caches every footer view; AddFooterViewContent uses these fields without null checks, so
        // this must run first.
        if (v != null) {
            birdSize = getResources().getStringArray(R.array.birdSize);
            characterArray = getResources().getStringArray(R.array.characterList);
            tvLocation = (TextView) v.findViewById(R.id.tv_edit_location);
            tvDate = (TextView) v.findViewById(R.id.tv_edit_date);
            tvSize = (TextView) v.findViewById(R.id.tv_edit_size);
            tvColor = (TextView) v.findViewById(R.id.tv_edit_color);
            tvBehavior = (TextView) v.findViewById(R.id.tv_edit_behavior);
            iconEditCroppedImage = (ImageView) v.findViewById(R.id.edit_img);
            ivCroppedPhoto = (ImageView) v.findViewById(R.id.iv_cropped_image);
            btnReportNoMatches = (TextView) v.findViewById(R.id.btn_report_no_matches);
            btnIdAnotherBird = (TextView) v.findViewById(R.id.btn_id_another_bird);
            tvReportNoMatchesTitle = (TextView) v.findViewById(R.id.tv_report_no_matches_title);
            tvAfterReportNoMatches = (TextView) v.findViewById(R.id.tv_after_report_no_matches);
            tvMerlinAccuracy = (TextView) v.findViewById(R.id.tv_merlin_accuracy);

            if (!mEnableReportNoMatchesButton) {
                // Applies the disabled state now that the buttons exist.
                switchReportNoMatches();
            }
            mSep1 = v.findViewById(R.id.list_sep1);
            mSep2 = v.findViewById(R.id.list_sep2);
            mSep3 = v.findViewById(R.id.list_sep3);
            mSep4 = v.findViewById(R.id.list_sep4);
            mSep5 = v.findViewById(R.id.list_sep5);
            tvCantFindBirdTitle = v.findViewById(R.id.tvCantFindBirdTitle);
        }
    }

    /**
     * For each summary row, shows the value and its separator when the manager holds an answer and
     * hides both otherwise; a null URI or color set and a negative size or behavior mean no
     * answer.
     */
    private void AddFooterViewContent() {

        BirdIdDataManager manager = BirdIdDataManager.getInstance();
        Uri imageUri = manager.getCroppedPhotoUri();

        if (imageUri != null) {
            Picasso.get().load(imageUri).into(ivCroppedPhoto);
            ivCroppedPhoto.setVisibility(View.VISIBLE);
            iconEditCroppedImage.setVisibility(View.VISIBLE);
            mSep1.setVisibility(View.VISIBLE);
        } else {
            ivCroppedPhoto.setVisibility(View.GONE);
            iconEditCroppedImage.setVisibility(View.GONE);
            mSep1.setVisibility(View.GONE);
        }

        String city = manager.getCity();
        city = BirdIdUtils.getDisplayCity(city, getContext());
        if (!TextUtils.isEmpty(city)) {
            tvLocation.setText(city);
            tvLocation.setVisibility(View.VISIBLE);
            mSep2.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setVisibility(View.GONE);
            mSep2.setVisibility(View.GONE);
        }

        // The date row has no separator and no else branch, so an empty date leaves its visibility
        // as it was.
        String dateText = BirdIdUtils.getDisplayDate(getContext());
        if (!TextUtils.isEmpty(dateText)) {
            tvDate.setText(dateText);
            tvDate.setVisibility(View.VISIBLE);
        }

        int size = manager.getSize();
        if (size >= 0) {
            // The size is used directly as an index, so a value of 2 shows birdSize[2]; it must be
            // below the array's length.
            tvSize.setText(birdSize[size]);
            tvSize.setVisibility(View.VISIBLE);
            mSep3.setVisibility(View.VISIBLE);
        } else {
            tvSize.setVisibility(View.GONE);
            mSep3.setVisibility(View.GONE);
        }

        Set<String> colors = manager.getColors();
        if (colors != null) {
            // An empty but non-null set still shows the row, with empty text.
            tvColor.setText(getFormattedColors(colors));
            tvColor.setVisibility(View.VISIBLE);
            mSep4.setVisibility(View.VISIBLE);
        } else {
            tvColor.setVisibility(View.GONE);
            mSep4.setVisibility(View.GONE);
        }

        int behavior = manager.getBehavior();
        if (behavior >= 0) {
            // Same rule as size: behavior indexes characterArray and must be below its length.
            tvBehavior.setText(characterArray[behavior]);
            tvBehavior.setVisibility(View.VISIBLE);
            mSep5.setVisibility(View.VISIBLE);
        } else {
            tvBehavior.setVisibility(View.GONE);
            mSep5.setVisibility(View.GONE);
        }
        // Depends on the bird list, which loadBirdList filled in onActivityCreated before the
        // first resume.
        tvCantFindBirdTitle.setText(getCanFindBirdSectionTitle());

    }

    private String getFormattedColors(Set<String> colors) {
        // Joins the colors in the set's iteration order with ", " between them, e.g. {Red, Black}
        // gives "Red, Black"; an empty set gives "".
        StringBuilder colorsFormatted = new StringBuilder();
        Iterator<String> iterator = colors.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (i > 0) {
                colorsFormatted.append(", ");
            }
            colorsFormatted.append(iterator.next());
            i += 1;
        }
        return colorsFormatted.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also filters footer taps: with 3 birds the footer sits at position 3, which fails the
        // size check and is ignored.
        if (birds == null || position >= birds.size()) {
            return;
        }
        Bird bird = birds.get(position);

        // Installed species open the details screen with the bird, the abundance flag, a module
        // type and the row position as indexSpeciesNavManager.
        if (isBirdInstalled(bird)) {
            parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), BirdDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("BIRD", bird);
            bundle.putBoolean("abundanceTag", mShowAbundanceTag);
            bundle.putString("module_type", "start_bird");
            bundle.putInt("indexSpeciesNavManager", position);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Species that are not installed open the packs screen, passing only the bird.
            Intent intent = new Intent(view.getContext(), PacksActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("BIRD", bird);
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }

    private boolean isBirdInstalled(Bird bird) {
        return mBirdDataProvider.isBirdInstalled(bird.getSpeciesCode());
    }

    /**
     * Swaps the report button for the "ID another bird" button, shows the thank-you title and
     * follow-up text, and hides the accuracy text. Before onCreateView the buttons are null and
     * this does nothing.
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

    private String getCanFindBirdSectionTitle() {
        // The header wording depends on whether any birds were loaded.
        if ((birdArrayList != null) && !birdArrayList.isEmpty()) {
            return getString(R.string.cant_find_bird_header_has_results);
        } else {
            return getString(R.string.cant_find_bird_header);
        }
    }
}
