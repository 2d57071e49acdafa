/*
 * Keeps one MediaPlayer in a lazily made singleton and reports start, completion and stop to the
 * listener given with each startPlay. startPlay first stops whatever plays, so a second call with
 * the same Uri acts as a toggle that ends playback. Player, Uri and listener are set together and
 * cleared together by release.
 */
package com.garrevex.im.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice message at a time; starting another (or the same again) stops the one playing.
 */
public class AudioPlayManager {

    private static AudioPlayManager instance;

    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private IAudioPlayListener playListener;

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        // Saved before stopPlay, which clears playingUri.
        Uri previous = playingUri;
        stopPlay();
        if (uri == null || uri.equals(previous)) {
            return;
        }
        playingUri = uri;
        playListener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once asynchronous preparation finishes.
                mp.start();
                if (playListener != null) {
                    playListener.onStart(playingUri);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Copied before release nulls the fields.
                IAudioPlayListener done = playListener;
                Uri doneUri = playingUri;
                release();
                if (done != null) {
                    done.onComplete(doneUri);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener; the listener gets onStop instead.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A bad source or player state ends in stopPlay, which reports onStop.
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        // The old listener is told with the Uri it was playing, even when a new play follows
        // straight after.
        IAudioPlayListener stopped = playListener;
        Uri stoppedUri = playingUri;
        release();
        if (stopped != null) {
            stopped.onStop(stoppedUri);
        }
    }

    private void release() {
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        playingUri = null;
        playListener = null;
    }
}
