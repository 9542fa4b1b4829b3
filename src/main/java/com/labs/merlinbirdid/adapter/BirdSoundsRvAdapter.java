/*
 * Shows a bird's sound calls as rows, expands the selected row into a player view and drives one
 * shared MediaPlayer from row clicks. Every row click goes through BaseSoundItemHolder's listener
 * into setUpBirdCalls. That method chooses between first play, pause, resume and switching files,
 * and asks for the clicked row to be rebound so it is drawn expanded. Playback state lives in the
 * isPaused and isStopped flags plus the player reference, which is released and nulled whenever
 * audio stops. While mUpdateProgress is set, a handler loop pushes the player position to the
 * expanded row's SoundPlayer.
 */
package com.labs.merlinbirdid.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.SoundCallsItem;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.widget.SoundPlayer;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * RecyclerView.Adapter that shows a bird's sound calls; the selected item is expanded into a player.
 */
public class BirdSoundsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the row at mIndexCurrentSound uses the expanded layout with a player; all others use
     * the collapsed layout.
     */
    private static final int ITEM_TYPE_COLLAPSED = 1;
    private static final int ITEM_TYPE_EXPANDED = 2;
    /**
     * Adapter position of the selected sound call, -1 until the first click; it decides both the
     * view type and whether a click counts as a new file.
     */
    private int mIndexCurrentSound;
    private ArrayList<SoundCallsItem> mSoundCallList = null;
    /**
     * Created lazily on a click, then released and set to null by stopAudio, so code that touches
     * it must allow for null.
     */
    private MediaPlayer mPlayer = null;
    private boolean isStopped = false;
    private boolean isPaused = false;
    private final Handler mHandler = new Handler();
    /**
     * While true, mUpdateRunnable keeps re-posting itself; clearing it ends the loop after at most
     * one more run.
     */
    private boolean mUpdateProgress = false;
    /**
     * The last expanded holder bound; all player widget updates go to it.
     */
    private ExpandedSoundItemHolder mCurrentHolder;

    /**
     * Constructor
     *
     * @param soundCallsItems an ArrayList of SoundCallsItem
     */
    public BirdSoundsRvAdapter(ArrayList<SoundCallsItem> soundCallsItems) {
        mSoundCallList = soundCallsItems;
        // -1 index means that no SoundCallsItem has been selected
        mIndexCurrentSound = -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mIndexCurrentSound ? ITEM_TYPE_EXPANDED : ITEM_TYPE_COLLAPSED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EXPANDED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bird_sound_expanded, parent, false);
            return new ExpandedSoundItemHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bird_sound_collapsed, parent, false);
        return new SoundItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != ITEM_TYPE_EXPANDED) {
            bindCollapsedHolder((SoundItemHolder) holder, mSoundCallList.get(position));
        } else {
            mCurrentHolder = (ExpandedSoundItemHolder) holder;
            bindExpandedSoundHolder(mCurrentHolder, mSoundCallList.get(position));
        }
    }

    private void bindCollapsedHolder(SoundItemHolder holder, SoundCallsItem item) {
        if (item != null) {
            holder.title.setText(item.getSoundCallTitle());
        }
    }

    private void bindExpandedSoundHolder(ExpandedSoundItemHolder holder, SoundCallsItem item) {
        if (item != null) {
            holder.soundPlayer.setSound(item);
        }

    }

    /**
     * Get count of ArrayList<SoundCallsItems>
     *
     * @return the count of SoundCallsItem
     */
    @Override
    public int getItemCount() {
        return mSoundCallList != null ? mSoundCallList.size() : 0;
    }

    /**
     * Helper method for setting up sound calls
     *
     * @param newFile  determines if user clicked another sound call
     * @param fileName fileName of the .mp3 call
     * @param position position of the adapter that should notify update
     */
    private void setUpBirdCalls(boolean newFile, String fileName, int position) {
        Timber.d("setUpBirdCalls(): newFile = %s, fileName = %s", newFile, fileName);

        // The player is null before the first click and after any stop, including the natural end
        // of a file.
        if (mPlayer == null) {
            createPlayer();
        }

        // Example: the first click on row 2 (selection was -1) gives newFile false; the new player
        // is idle and not paused, so the file plays from the start and row 2 is rebound as
        // expanded. Clicking row 2 again while it plays pauses it, and another click resumes it.
        // Clicking row 4 then gives newFile true and switches files.
        if (mPlayer.isPlaying() && !newFile) {
            onPauseSound();
        } else if (newFile) {
            onSwitchSound(fileName);
            notifyItemChanged(position, null);
        } else {
            // After a stop rather than a pause, the file starts again from the beginning.
            if (mPlayer != null && isPaused) {
                onResumePausedSound();
            } else {
                onFirstPlaySound(fileName);
                notifyItemChanged(position, null);
            }
        }
    }

    private void createPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(mComplete);
    }

    /**
     * Stop the played sound
     * Set {@link #mPlayer} to null
     */
    public void stopAudio() {
        Timber.d("stopAudio(): isStopped = %s, isPaused = %s", isStopped, isPaused);
        // Clearing mUpdateProgress ends the progress loop, and isStopped makes any run already
        // posted skip the position update.
        mUpdateProgress = false;
        isStopped = true;
        isPaused = false;
        if (mPlayer != null) {
            // The player is fully released; nulling it makes the next click create a fresh one.
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
            mCurrentHolder.soundPlayer.setStop();
        }
    }


    /**
     * Pause the played sound
     */
    private void onPauseSound() {
        Timber.d("onPauseSound(): isStopped = %s, isPaused = %s", isStopped, isPaused);
        // Has no effect unless a player exists and is neither paused nor stopped, so repeated
        // calls change nothing.
        if (mPlayer != null && !isStopped && !isPaused) {
            mUpdateProgress = false;
            mPlayer.pause();
            isPaused = true;
            if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
                mCurrentHolder.soundPlayer.setPaused();
            }
        }
    }

    private void onResumePausedSound() {
        Timber.d("onResumePausedSound(): isStopped = %s, isPaused = %s", isStopped, isPaused);
        if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
            mCurrentHolder.soundPlayer.setPlaying();
        }
        if (mPlayer != null) {
            // The progress loop is restarted here because pausing cleared mUpdateProgress.
            mUpdateProgress = true;
            mHandler.post(mUpdateRunnable);
            mPlayer.start();
        }
        isPaused = false;
        isStopped = false;
    }

    private void onSwitchSound(String fileName) {
        Timber.d("onSwitchSound(): fileName = %s", fileName);
        if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
            mCurrentHolder.soundPlayer.setPlaying();
        }
        isPaused = false;
        // stopAudio releases and nulls the player, so a new one must be created before startAudio
        // uses it; stopAudio also sets the widget to stopped until onPrepared marks it playing.
        stopAudio();
        createPlayer();
        startAudio(fileName);
    }

    /**
     * Start playing the given sound file for the first time
     *
     * @param fileName the fileName of the .mp3 file
     */
    private void onFirstPlaySound(String fileName) {
        Timber.d("onFirstPlaySound(): fileName = %s", fileName);
        if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
            mCurrentHolder.soundPlayer.setPlaying();
        }
        startAudio(fileName);
    }

    private void startAudio(String fileName) {
        Timber.d("startAudio(): fileName = %s", fileName);
        try {
            // The data source is the sound call directory, a slash, then the file name.
            final StringBuilder stringBuilder = FileUtil.getSoundCallPath().append("/");
            mPlayer.reset();
            mPlayer.setDataSource(stringBuilder.append(fileName)
                    .toString());
            // prepareAsync returns at once; playback, the progress loop and the widget's duration
            // start only in this callback.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Timber.d("onPrepared called");
                    mUpdateProgress = true;
                    mHandler.post(mUpdateRunnable);
                    mp.start();
                    isPaused = false;
                    isStopped = false;
                    if (mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {
                        mCurrentHolder.soundPlayer.setDuration(mp.getDuration());
                        mCurrentHolder.soundPlayer.setPlaying();
                    }
                }
            });

            // Replaces the listener set by createPlayer, so when a file ends stopAudio runs and
            // the player is released.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mPlayer) {
                    Timber.d("on Completion called");
                    stopAudio();
                }
            });
            mPlayer.prepareAsync();

        } catch (Exception e) {
            Timber.w(e, "Exception when starting Audio");
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            stopAudio();
        }
    }

    private class SoundItemHolder extends BaseSoundItemHolder {

        TextView title;
        ImageButton playPauseButton;

        SoundItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_soundcalls);
            playPauseButton = itemView.findViewById(R.id.ib_playpause);
            // The play button forwards to the row's click, so both follow the same path in
            // BaseSoundItemHolder.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.callOnClick();
                }
            });
        }
    }

    private class ExpandedSoundItemHolder extends BaseSoundItemHolder {
        SoundPlayer soundPlayer;

        ExpandedSoundItemHolder(View itemView) {
            super(itemView);
            soundPlayer = itemView.findViewById(R.id.sound_player);
            // The player widget's button likewise forwards to the row click, so pausing and
            // resuming go through setUpBirdCalls.
            soundPlayer.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.callOnClick();
                }
            });
        }
    }

    private abstract class BaseSoundItemHolder extends RecyclerView.ViewHolder {
        BaseSoundItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int clickedIndex = getAdapterPosition();
                    // A click counts as a new file only when some row was already selected and a
                    // different one is clicked; the selection is updated first so the rebind draws
                    // the clicked row expanded.
                    final boolean newFile = (mIndexCurrentSound > -1 && clickedIndex != mIndexCurrentSound);
                    mIndexCurrentSound = clickedIndex;
                    setUpBirdCalls(newFile, mSoundCallList.get(clickedIndex).getSoundCallFileName(), clickedIndex);
                }
            });
        }
    }

    /**
     * Polls the player every 10 ms while mUpdateProgress is set; a failed position read is logged
     * and the loop carries on.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isStopped && mPlayer != null && mCurrentHolder != null && mCurrentHolder.soundPlayer != null) {

                try {
                    mCurrentHolder.soundPlayer.updateProgress(mPlayer.getCurrentPosition());
                } catch (Exception e) {
                    Timber.w(e, "mUpdateRunnable => error updating current sound position");
                }
            }
            if (mUpdateProgress) {
                mHandler.postDelayed(mUpdateRunnable, 10);
            }
        }

    };
    /**
     * Completion handler set by createPlayer; it only stops the progress loop.
     */
    private MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mUpdateProgress = false;
        }
    };

    /**
     * Public way to pause; it has an effect only while a sound is playing.
     */
    public void pauseSound() {
        onPauseSound();
    }
}
