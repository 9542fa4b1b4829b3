/*
 * Shows a list of birds in a RecyclerView, one row per BirdModel with its common and scientific
 * names. The adapter keeps a reference to the list it is given and reads it at bind time, so the
 * caller's list and this adapter see the same entries. ViewHolder finds the two text views once
 * per inflated row, so binding only sets text.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.taxonomy.BirdModel;

import java.util.ArrayList;
import java.util.List;

public class PackBirdListAdapter extends RecyclerView.Adapter<PackBirdListAdapter.ViewHolder> {

    private List<BirdModel> mBirdModels = new ArrayList<>();
    private String mLocale;

    public PackBirdListAdapter(List<BirdModel> species, Context context) {
        // The common-name locale is read once, when the adapter is built.
        mLocale = LanguageManager.getCommonNameLocaleString(context);
        // Replaces the empty default list; a null list is allowed and gives zero rows through
        // getItemCount.
        mBirdModels = species;
    }

    @NonNull
    @Override
    public PackBirdListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pack_bird_list_item, parent, false);
        return new PackBirdListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackBirdListAdapter.ViewHolder holder, int position) {

        BirdModel bird = mBirdModels.get(position);
        // A null entry is skipped without throwing.
        if (bird != null) {
            // Set common name and scientific name
            holder.mTvCommonName.setText(bird.getCommonName());
            holder.mTvScientificName.setText(bird.getScientificName());
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to the constructor.
        if (mBirdModels != null) {
            return mBirdModels.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvCommonName;
        private TextView mTvScientificName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCommonName = itemView.findViewById(R.id.common_name);
            mTvScientificName = itemView.findViewById(R.id.scientific_name);
        }
    }
}
