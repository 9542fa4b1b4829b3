/*
 * Plays the first recorded call for a bird and swaps a button icon while it plays. initPlayer has
 * to succeed before startAudio: it looks up the bird's call list and keeps the first file name,
 * showing an alert when there is no bird or no calls. startAudio and stopAudio share the single
 * MediaPlayer field, which is replaced on each start and released and cleared on stop or when
 * playback completes.
 */
package com.labs.merlinbirdid.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.SoundCallsItem;

import java.io.IOException;
import java.util.ArrayList;

public class BirdCallHelper {

    private Context context;
    MediaPlayer mPlayer;
    String firstBirdSound;

    public BirdCallHelper(Context context) {
        this.context = context;
    }

    public boolean initPlayer(Bird bird) {
        boolean soundsAvailable = false;

        if (bird == null) {
            showAlertDialog(context.getString(R.string.no_bird_audio));
            return false;
        }
        ArrayList<SoundCallsItem> callsList = FileUtils.getBirdCallList(bird.getSpeciesCode(), context);

        if (callsList.size() > 0) {
            // Only the first call in the list is kept, so the other calls are never played.
            firstBirdSound = callsList.get(0).getSoundCallFileName();
            soundsAvailable = true;
        }
        else {
            showAlertDialog(context.getString(R.string.no_bird_audio));
        }



        return soundsAvailable;
    }

    public void startAudio(final View view) {

        // A player that is still playing is stopped and released first, so starting again restarts
        // the call instead of overlapping it.
        if (mPlayer != null) {
            if(mPlayer.isPlaying()) {
                stopAudio(view);
            }
        }

        mPlayer = new MediaPlayer();
        try {
            // The path joins the sound-call directory and the name kept by initPlayer; prepare
            // blocks until the file is ready, and on an IOException the trace is printed and the
            // icon is left unchanged.
            mPlayer.setDataSource(FileUtil.getSoundCallPath() + "/" + firstBirdSound);
            mPlayer.prepare();
            mPlayer.start();

            ((ImageView) view).setImageResource(R.drawable.ic_volume_reversed);
            // When playback ends, the icon is reset and the player is released and dropped.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio(view);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before the first start and after stopAudio.
     */
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    protected void showAlertDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public void stopAudio(View view) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        // mPlayer is released and cleared even when nothing was playing. The icon is reset only
        // when the view is an ImageView.
        mPlayer = null;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.audiobutton_2x);
        }
    }
}
