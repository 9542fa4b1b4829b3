/*
 * Lists the current bird's recorded calls in a divided vertical list and shows an empty-state text
 * when there are none. The bird is read from the arguments in onCreate. The list is filled from
 * FileUtils in onActivityCreated, after onCreateView has built the RecyclerView. Playback held by
 * the adapter is paused in onStop and stopped in onDestroy.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.adapter.BirdSoundsRvAdapter;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.SoundCallsItem;
import com.labs.merlinbirdid.util.FileUtils;

import java.util.ArrayList;

import timber.log.Timber;

public class BirdSoundFragment extends Fragment {

    Bird bird;
    private RecyclerView mRecyclerView;
    private BirdSoundsRvAdapter mAdapter;
    private ArrayList<SoundCallsItem> mAlSoundCalls = null;
    private TextView mEmptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get fragment arguments
        Bundle bundle = getArguments();
        // Arguments must carry a "BIRD" parcelable; loadData reads its species code without a null
        // check.
        bird = bundle.getParcelable("BIRD");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.bird_sound_fragment, container, false);

        mRecyclerView = rootview.findViewById(R.id.rv_bird_sounds);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.ItemDecoration itemDecoration = new
                DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);

        mEmptyText = rootview.findViewById(R.id.tv_empty_sounds);

        return rootview;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
        // The adapter gets the list only after loadData has filled it.
        mAdapter = new BirdSoundsRvAdapter(mAlSoundCalls);
        mRecyclerView.setAdapter(mAdapter);

        // loadData always leaves the list non-null, so in practice emptiness alone decides whether
        // the text appears.
        if (mAlSoundCalls == null || mAlSoundCalls.isEmpty()) {
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refills the existing list; a null result from FileUtils leaves it empty, which shows the
     * empty text.
     */
    private void loadData() {
        // Reusing and clearing the list means a second call, e.g. after the view is recreated,
        // does not pile up duplicate entries.
        if (mAlSoundCalls == null) mAlSoundCalls = new ArrayList<>();
        else mAlSoundCalls.clear();
        ArrayList<SoundCallsItem> callsItem = FileUtils
                .getBirdCallList(bird.getSpeciesCode(), getActivity());
        if (null != callsItem) {
            mAlSoundCalls.addAll(callsItem);
        }
    }

    //  ------------------------ Sound related ----------------------

    @Override
    public void onStop() {
        Timber.v("onStop()");
        // Paused rather than stopped here; the adapter is kept, so onDestroy can still stop it.
        pauseSound();
        super.onStop();
    }

    private void pauseSound() {
        Timber.v("pauseSound()");
        if (null != mAdapter) {
            mAdapter.pauseSound();
        }
    }

    /**
     * Package-private, so other classes in this package can stop playback directly.
     */
    void stopSound() {
        Timber.v("stopSound()");

        if (null != mAdapter) {
            mAdapter.stopAudio();
        }
    }

    @Override
    public void onDestroy() {
        Timber.v("onDestroy()");
        stopSound();
        super.onDestroy();
    }
}
