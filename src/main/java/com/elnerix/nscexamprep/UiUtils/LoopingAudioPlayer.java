package com.elnerix.nscexamprep.UiUtils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music from a file in the app's assets, played in a loop. A file that cannot be
 * opened or prepared is logged and the player stays silent.
 */
public class LoopingAudioPlayer {
    private static final String TAG = "LoopingAudioPlayer";
    private final String assetFileName;
    private final Context context;
    private MediaPlayer player;
    private boolean prepared;

    public LoopingAudioPlayer(String assetFileName, Context context) {
        this.assetFileName = assetFileName;
        this.context = context;
    }

    public void prepare() {
        if (prepared) {
            return;
        }
        try {
            player = new MediaPlayer();
            try (AssetFileDescriptor afd = context.getAssets().openFd(assetFileName)) {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            player.setLooping(true);
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e(TAG, "Cannot play " + assetFileName, e);
            release();
        }
    }

    /**
     * Prepares first when needed, then starts.
     */
    public void play() {
        prepare();
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops and releases the player; a later play() prepares it again.
     */
    public void stop() {
        if (prepared) {
            player.stop();
        }
        release();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
