/*
 * Shows partner logos in a RecyclerView from a fixed array, loading each image by URL through
 * Picasso and passing taps on a logo to an OnPartnerClickListener. The array, listener and context
 * are set once in the constructor. onBindViewHolder reads the entry at the row's position and
 * wires both the image and the click handler.
 */
package com.labs.merlinbirdid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.packs.Partner;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

/**
 * Adapter for the partners.
 */
public class PartnerLogoAdapter extends RecyclerView.Adapter<PartnerLogoAdapter.ViewHolder> {

    private Partner[] mPartners;
    private OnPartnerClickListener mListener;
    private Context mContext;

    public PartnerLogoAdapter(Context context, Partner[] partners, OnPartnerClickListener listener) {
        mContext = context;
        mPartners = partners;
        mListener = listener;
    }

    @Override
    public PartnerLogoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor rather than the parent's context.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.partner_logo, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PartnerLogoAdapter.ViewHolder holder, int position) {
        // Any exception while binding is logged as a warning, and the row is left without a new
        // image or listener.
        try {
            Partner partner = mPartners[position];
            if (partner != null) {
                Picasso.get()
                        .load(partner.getLogoUrl())
                        .into(holder.logo);
                // The lambda captures this row's partner; each bind replaces the listener, so a
                // recycled view reports the partner it currently shows.
                holder.logo.setOnClickListener(view -> {
                    // With no listener, a tap does nothing.
                    if (mListener != null) {
                        mListener.onPartnerClick(partner);
                    }
                });
            }
        } catch (Exception e){
            Timber.w("onBindViewHolder(): %s", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return mPartners == null ? 0 : mPartners.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
        }
    }

    public interface OnPartnerClickListener {
        void onPartnerClick(Partner partner);
    }
}
