/*
 * Progress widget for a download, driven by its notify methods. notifyStarted shows the view and
 * its first progress, and notifyProgress updates the bar and texts. notifyWaiting shows a spinning
 * bar with no texts, and notifyReset empties the bar and texts without hiding the view. The cancel
 * button forwards taps to the listener set with setListener.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.labs.merlinbirdid.app.databinding.DownloadProgresViewBinding;
import com.labs.merlinbirdid.download.DownloadInfo;

import java.util.Locale;

/**
 * A pack download's progress: a cancel button, a progress bar, the bytes downloaded, the
 * percentage and the total size (layout download_progres_view).
 */
public class DownloadProgressView extends LinearLayout {

    /** Told when the user taps the cancel button. */
    public interface DownloadCancelListener {
        void downloadCancelled();
    }

    private final DownloadProgresViewBinding mBinding;

    @Nullable
    private DownloadCancelListener mListener;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBinding = DownloadProgresViewBinding.inflate(LayoutInflater.from(context), this);
        // The bar's range is 0 to 100, so progress is read as a percentage.
        mBinding.downloadProgressBar.setMax(100);
        // Taps do nothing while no listener is set.
        mBinding.cancelButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.downloadCancelled();
            }
        });
    }

    public void setListener(@Nullable DownloadCancelListener listener) {
        mListener = listener;
    }

    public void notifyStarted(DownloadInfo download) {
        setVisibility(VISIBLE);
        notifyProgress(download);
    }

    public void notifyProgress(DownloadInfo download) {
        // A missing or negative progress shows as 0, and other values pass unchanged: 42 puts the
        // bar at 42 and the text at 42%.
        int progress = download.getProgress() != null ? Math.max(0, download.getProgress()) : 0;
        mBinding.downloadProgressBar.setIndeterminate(false);
        mBinding.downloadProgressBar.setProgress(progress);
        mBinding.percentage.setText(String.format(Locale.getDefault(), "%d%%", progress));
        mBinding.downloadedSize.setText(size(download.getBytesDownloaded()));
        mBinding.totalSize.setText(size(download.getBytesTotal()));
    }

    /** Queued behind another download: the bar spins and no sizes are shown. */
    public void notifyWaiting() {
        setVisibility(VISIBLE);
        clearTexts();
        mBinding.downloadProgressBar.setIndeterminate(true);
    }

    public void notifyReset() {
        clearTexts();
        mBinding.downloadProgressBar.setIndeterminate(false);
        mBinding.downloadProgressBar.setProgress(0);
    }

    /**
     * Used by waiting and reset, which have no byte counts to show.
     */
    private void clearTexts() {
        mBinding.percentage.setText(null);
        mBinding.downloadedSize.setText(null);
        mBinding.totalSize.setText(null);
    }

    private String size(@Nullable Long bytes) {
        // Missing or negative byte counts show as empty text; other counts use the platform's
        // short size format.
        return bytes == null || bytes < 0 ? "" : Formatter.formatShortFileSize(getContext(), bytes);
    }
}
