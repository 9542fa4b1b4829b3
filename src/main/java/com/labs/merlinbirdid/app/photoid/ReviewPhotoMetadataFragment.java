/*
 * Shows the cropped photo preview with the chosen city and date for review, and passes the edit,
 * next and unknown taps up to the host activity. The host must implement
 * OnFragmentInteractionListener or attaching fails. The fragment only reports taps and reads
 * everything it shows from the shared BirdIdDataManager, so the field values come from whatever
 * the host wrote there. Fields are refreshed in onResume, which covers coming back from the
 * location or date editors, and again right after the unknown action.
 */
package com.labs.merlinbirdid.app.photoid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class ReviewPhotoMetadataFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ReviewPhotoMetadataFragment";
    /**
     * Set in onAttach and cleared in onDetach, which is why each click branch checks it for null.
     */
    private OnFragmentInteractionListener mListener;

    private TextView mTvLocationName;
    private TextView mTvDate;
    private ImageView mIvPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photoid_review_metadata, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here, not only in onCreateView, picks up a city or date changed on another
        // screen while this one was paused.
        updateFieldValues();
    }

    private void initView(View root) {

        mTvLocationName = root.findViewById(R.id.location);
        mTvDate = root.findViewById(R.id.date);
        mIvPreview = root.findViewById(R.id.iv_preview);

        TextView btnEditLocation = root.findViewById(R.id.tvEditLocation);
        btnEditLocation.setOnClickListener(this);
        // Measuring with UNSPECIFIED specs yields the button's natural width before layout has
        // run, so it can be read right away. Example: on a 1080 px wide device with a 200 px edit
        // button, location and date are capped at 880 px, which leaves room for the button on the
        // same row.
        btnEditLocation.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //Set the maximum width for location text
        int measuredWidth = btnEditLocation.getMeasuredWidth();
        float maxwidth = BaseApplication.getDeviceSizePx()[0] - measuredWidth;
        mTvLocationName.setMaxWidth((int) maxwidth);
        mTvDate.setMaxWidth((int) maxwidth);


        root.findViewById(R.id.tvEditDate).setOnClickListener(this);
        root.findViewById(R.id.btNext).setOnClickListener(this);
        root.findViewById(R.id.tvBtnUnknown).setOnClickListener(this);
    }

    public void updateFieldValues() {
        BirdIdDataManager dataManager = BirdIdDataManager.getInstance();
        Timber.d("updateFieldValues(): loading icon from %s", dataManager.getCroppedPhotoUri());
        // Picasso loads the URI asynchronously and sets the image into the preview when it is
        // ready.
        Picasso.get().load(dataManager.getCroppedPhotoUri()).into(mIvPreview);

        if (mTvLocationName != null) {
            mTvLocationName.setText(BirdIdUtils.getDisplayCity(dataManager.getCity(), getActivity()));
        }

        mTvDate.setText(BirdIdUtils.getDisplayDate(getActivity()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is rejected at attach time with a RuntimeException, instead
        // of failing later on a click.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvEditLocation:
                if (mListener != null)
                    mListener.onEditLocationClick();
                break;
            case R.id.tvEditDate:
                if (mListener != null)
                    mListener.onEditDateClick();
                break;
            case R.id.btNext:
                if (mListener != null)
                    mListener.onNextClick();
                break;
            case R.id.tvBtnUnknown:
                if (mListener != null) {
                    mListener.onSetUnknownClick();
                    // The fragment does not pass through onResume after this tap, so it reloads
                    // the fields itself to show any values the host changed in the data manager.
                    updateFieldValues();
                }
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onEditLocationClick();

        void onEditDateClick();

        void onNextClick();

        void onSetUnknownClick();
    }
}
