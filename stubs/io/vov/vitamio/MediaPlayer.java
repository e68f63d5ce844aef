/* Stand-in for Vitamio: a native media engine that is not rebuilt here; it decodes and sounds nothing (see MediaPlayer). */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Keeps a player's states without playing sound: after setDataSource, prepareAsync calls the
 * OnPreparedListener on the main thread; start, pause, stop and reset change isPlaying as a
 * player's would, and a released player reports nothing more. When start begins playback, the
 * OnInfoListener hears MEDIA_INFO_BUFFERING_START and then MEDIA_INFO_BUFFERING_END on the main
 * thread, as a stream's first buffering.
 */
public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;

    public MediaPlayer(Context context) {
    }

    public void setAdaptiveStream(boolean adaptive) {
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        dataSource = path;
    }

    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) {
            throw new IllegalStateException("prepareAsync before setDataSource");
        }
        final String preparing = dataSource;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (preparing.equals(dataSource)) {
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(MediaPlayer.this);
                    }
                }
            }
        });
    }

    public void selectTrack(int index) {
    }

    public void start() throws IllegalStateException {
        if (!prepared) {
            throw new IllegalStateException("start before prepared");
        }
        if (playing) {
            return;
        }
        playing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                    onInfoListener.onInfo(MediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                }
            }
        });
    }

    public void pause() throws IllegalStateException {
        playing = false;
    }

    public void stop() throws IllegalStateException {
        playing = false;
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onInfoListener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long bufferSize) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }
}
