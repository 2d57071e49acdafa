package com.garrevex.im.util.audio;

import android.net.Uri;

/**
 * Playback events of one audio Uri.
 */
public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
