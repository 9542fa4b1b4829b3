/*
 * Binds a list of StorageLocationOption objects to radio-button rows in a RecyclerView, showing
 * each option's title, shortened path and free space. The adapter keeps the list it is given
 * rather than a copy, and acts as the click listener for every row. A click is mapped back to a
 * position through the RecyclerView passed to the constructor, and the option at that position
 * goes to the StorageOptionClickListener.
 */
package com.labs.merlinbirdid.app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class StorageLocationOptionsListAdapter extends RecyclerView.Adapter<StorageLocationOptionsListAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Receives the option whose row was tapped.
     */
    interface StorageOptionClickListener {
        public void onStorageOptionClick(StorageLocationOption option);
    }

    /**
     * Looks up the four row views once per holder so that binding does no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvOptionName;
        private TextView mTvOptionPath;
        private TextView mTvOptionSpace;
        private RadioButton mRbOptionCheck;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvOptionName = (TextView) itemView.findViewById(R.id.tvOptionName);
            mTvOptionPath = (TextView) itemView.findViewById(R.id.tvOptionPath);
            mTvOptionSpace = (TextView) itemView.findViewById(R.id.tvOptionSpace);
            mRbOptionCheck = (RadioButton) itemView.findViewById(R.id.rbStorageOptionCheck);
        }
    }

    private List<StorageLocationOption> mStorageLocationOptions = new ArrayList<>();
    private StorageOptionClickListener mClickListener;
    /**
     * Needed in onClick to turn a row view back into its list position.
     */
    private final RecyclerView mRecyclerView;

    public StorageLocationOptionsListAdapter(List<StorageLocationOption> options, StorageOptionClickListener clickListener,
                                             RecyclerView recyclerView) {
        mStorageLocationOptions = options;
        mClickListener = clickListener;
        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_storage_option_item, parent, false);
        // Every row shares this adapter as its click listener.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StorageLocationOption option = mStorageLocationOptions.get(position);
        // A null entry leaves the row showing whatever a recycled holder last displayed.
        if (option != null) {
            holder.mTvOptionName.setText(option.getTitle());
            holder.mTvOptionPath.setText(formatPath(option.getDisplayPath()));
            holder.mTvOptionSpace.setText(getFreeBytesText(option));
            holder.mRbOptionCheck.setChecked(option.isSelected());
        }
    }

    /**
     * Always shows free space. For the selected option whose location is an existing directory, it
     * appends " - " and the total size of that directory, which sizeOfDirectory computes by
     * walking the whole tree during binding.
     */
    private String getFreeBytesText(StorageLocationOption option) {
        StringBuilder builder = new StringBuilder();
        final String freeBytesFormat = BaseApplication.context.getString(R.string.storage_location_option_free_bytes);
        builder.append(String.format(freeBytesFormat, FileUtil.readableFileSize(option.getBytesAvailable())));
        if (option.isSelected() && option.getLocation().isDirectory()) {
            final String usedBytesFormat = BaseApplication.context.getString(R.string.storage_location_option_merlin_bytes);
            final long merlinAudioBytes = FileUtils.sizeOfDirectory(option.getLocation());
            builder.append(" - ");
            builder.append(String.format(usedBytesFormat, FileUtil.readableFileSize(merlinAudioBytes)));
        }
        return builder.toString();
    }

    // Remove the app-specific Android/data/... part of the path
    private String formatPath(String path) {
        // Example: "/storage/emulated/0/Android/data/com.labs.merlinbirdid.app/files" becomes
        // "/storage/emulated/0/Android/data/" here and "/storage/emulated/0/" after the next line.
        // When neither marker occurs, substringBefore returns the path unchanged.
        String strippedPath = StringUtils.substringBefore(path, "com.labs.merlinbirdid.app");
        strippedPath = StringUtils.substringBefore(strippedPath, "Android/data");
        return strippedPath;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mStorageLocationOptions != null ? mStorageLocationOptions.size() : 0;
    }

    @Override
    public void onClick(View v) {
        final String tag = "onClick";
        Timber.d("%s()", tag);
        if (mClickListener != null) {
            // Uses the row's layout position to pick the option; when no listener is set, clicks
            // are only logged.
            final int itemPosition = mRecyclerView.getChildLayoutPosition(v);
            final StorageLocationOption option = mStorageLocationOptions.get(itemPosition);
            Timber.d("%s(): itemPosition = %d, option = %s", tag, itemPosition, option);
            mClickListener.onStorageOptionClick(option);
        }
    }
}
