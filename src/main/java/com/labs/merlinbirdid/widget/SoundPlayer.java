/*
 * Compound view that inflates the bird_sound_player layout into itself and shows one sound call:
 * title, author, location, a spectrogram image or a placeholder, a play/pause icon, elapsed and
 * total time, and a two-part progress bar. It plays nothing itself; the caller wires playback
 * through setButtonClickListener and reports state with setPlaying, setPaused, setStop and
 * updateProgress. setDuration should come before progress updates, because the progress split
 * divides by the stored total duration, which starts at 0.
 */
package com.labs.merlinbirdid.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;
import com.labs.merlinbirdid.util.FileUtil;

import java.io.File;

import timber.log.Timber;

public class SoundPlayer extends LinearLayout {
    private TextView mTitle;
    private ImageButton mPlayPauseButton;
    private TextView mTotalDuration;
    private TextView mCurrentSoundPosition;
    private TextView mLocation;
    private TextView mAuthor;
    private SoundCallsItem mSound;
    private long mTotalDurationMillis;
    private StaticSpectrogramView mSpectrogram;
    private FrameLayout mSpectrogramContainer;

    private LinearLayout mProgressBarLayout;
    private TextView mProgressBarValue;
    private TextView mProgressBarRemaining;
    private LinearLayout mNoSpectrogramContainer;

    public SoundPlayer(Context context) {
        super(context);
        init();
    }

    public SoundPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoundPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing this as root attaches the layout's children directly, so the lookups below find
        // them.
        inflate(getContext(), R.layout.bird_sound_player, this);
        mTitle = findViewById(R.id.tv_soundcalls);
        mPlayPauseButton = findViewById(R.id.ib_playpause);
        mTotalDuration = findViewById(R.id.tv_total_value);
        mCurrentSoundPosition = findViewById(R.id.tv_curr_value);
        mLocation = findViewById(R.id.location);
        mAuthor = findViewById(R.id.author);

        mSpectrogram = findViewById(R.id.spectrogram);
        mSpectrogramContainer = findViewById(R.id.spectrogram_container);
        mProgressBarLayout = (LinearLayout) findViewById(R.id.progress);
        mProgressBarValue = (TextView) findViewById(R.id.progressValue);
        mProgressBarRemaining = (TextView) findViewById(R.id.progressRemaining);
        mNoSpectrogramContainer = (LinearLayout) findViewById(R.id.no_spectrogram);
    }

    public void setSound(SoundCallsItem sound) {
        Timber.d("setSound(): sound = %s", sound);

        // A null sound is stored but leaves the previously shown text and spectrogram in place.
        mSound = sound;
        bindData();
        invalidate();
    }

    public SoundCallsItem getSound() {
        return mSound;
    }

    private void bindData() {
        Timber.d("bindData(): mSound = %s", mSound);

        if (mSound != null) {
            mTitle.setText(mSound.getSoundCallTitle());
            mAuthor.setText(mSound.getSoundCallAuthor());
            mLocation.setText(mSound.getSoundCallLocation());

            // A null file means no spectrogram is available, so the image and its container are
            // hidden and the placeholder is shown instead.
            File file = FileUtil.getSpectrogram(mSound.getSoundCallFileName());
            if (file != null) {
                mSpectrogram.setImage(file);
                mSpectrogramContainer.setVisibility(View.VISIBLE);
                mSpectrogram.setVisibility(View.VISIBLE);
                mNoSpectrogramContainer.setVisibility(View.GONE);
            } else {
                mSpectrogramContainer.setVisibility(View.GONE);
                mSpectrogram.setVisibility(View.GONE);
                mNoSpectrogramContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDuration(long totalDuration) {
        Timber.d("setDuration(): millis = %d", totalDuration);
        mTotalDurationMillis = totalDuration;
        // formatElapsedTime takes seconds: 125000 ms becomes 125 s, shown as 02:05.
        mTotalDuration.setText(DateUtils.formatElapsedTime(totalDuration / 1000));
        if (mSpectrogram != null) {
            // The spectrogram receives the same millisecond total that later setProgress calls are
            // given in.
            mSpectrogram.setTotalDuration(mTotalDurationMillis);
        }
        invalidate();
    }

    public void setPaused() {
        Timber.d("setPaused()");
        mPlayPauseButton.setImageResource(R.drawable.ic_play_media);
        invalidate();
    }

    public void setPlaying() {
        Timber.d("setPlaying()");
        mPlayPauseButton.setImageResource(R.drawable.ic_pause_media);
        invalidate();
    }

    public void updateProgress(long currentProgress) {
        internalUpdateProgress(currentProgress);
        invalidate();
    }

    private void internalUpdateProgress(long currentProgress) {
        // Fresh params on each call, so the weights below replace any earlier ones.
        LinearLayout.LayoutParams progressLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams remainingLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Example: 3000 ms of 12000 ms gives weight 25, so the value bar gets 75 and the remaining
        // bar 25, and the two weights always sum to 100. Progress 0 gives weight 0 even when the
        // duration is 0, since Math.round of NaN is 0.
        int weight = Math.round((float) currentProgress / mTotalDurationMillis * 100.0f);
        progressLParams.weight = 100 - weight;
        remainingLParams.weight = weight;
        mCurrentSoundPosition.setText(DateUtils.formatElapsedTime(currentProgress / 1000));

        // Both bars and their container are made visible on every update, including the reset from
        // setStop.
        mProgressBarRemaining.setVisibility(View.VISIBLE);
        mProgressBarValue.setVisibility(View.VISIBLE);
        mProgressBarValue.setLayoutParams(progressLParams);
        mProgressBarRemaining.setLayoutParams(remainingLParams);
        mProgressBarLayout.setVisibility(View.VISIBLE);
        if (mSpectrogram != null) {
            mSpectrogram.setProgress(currentProgress);
        }
    }

    public void setStop() {
        Timber.d("setStop()");
        mPlayPauseButton.setImageResource(R.drawable.ic_play_media);
        // Resets the elapsed text to 00:00 and the bar split to 100/0.
        internalUpdateProgress(0);
        invalidate();
    }

    public void setButtonClickListener(OnClickListener listener) {
        // This check covers the case where the button is missing from the inflated layout.
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setOnClickListener(listener);
        }
    }
}
