/*
 * Connects the audio Player to a media session, so media buttons and transport controls drive it.
 * init creates and activates the session once. Player calls updatePlaybackState after its state
 * changes, which maps that state onto the session, and the callback turns incoming play, pause,
 * stop and seek commands into Player calls.
 */
package com.hq88.EnterpriseUniversity.ui.audioplay;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * 音频播放的媒体会话：让耳机、蓝牙等媒体按键控制 Player，并同步播放状态。
 */
public class MediaSessionManager {

    /**
     * Actions advertised with every playback state; controllers are offered no others.
     */
    private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private MediaSessionCompat mediaSession;

    private static class SingletonHolder {
        private static final MediaSessionManager instance = new MediaSessionManager();
    }

    public static MediaSessionManager get() {
        return SingletonHolder.instance;
    }

    private MediaSessionManager() {
    }

    public void init(Context context) {
        // A second init is ignored, so exactly one session exists for the singleton.
        if (mediaSession != null) {
            return;
        }
        // The application context is used, so the singleton holds no activity.
        mediaSession = new MediaSessionCompat(context.getApplicationContext(), "MediaSessionManager");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
        updatePlaybackState();
    }

    /**
     * 按 Player 的当前状态更新会话的播放状态
     */
    public void updatePlaybackState() {
        // Before init there is no session; Player calls this regardless, so it returns quietly.
        if (mediaSession == null) {
            return;
        }
        Player player = Player.get();
        // Preparing is reported as playing; everything else, idle included, is reported as paused.
        int state = (player.isPlaying() || player.isPreparing())
                ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        // The position comes from MediaPlayer only while playing or paused, 0 otherwise; e.g.
        // paused 4500 ms into a track reports 4500.
        long position = player.isPlaying() || player.isPausing()
                ? player.getMediaPlayer().getCurrentPosition() : 0;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(state, position, 1)
                .build());
    }

    private final MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // playPause toggles, so play and pause check the state first to avoid reversing it;
            // e.g. a play command while already playing does nothing.
            if (!Player.get().isPlaying() && !Player.get().isPreparing()) {
                Player.get().playPause();
            }
        }

        @Override
        public void onPause() {
            if (Player.get().isPlaying() || Player.get().isPreparing()) {
                Player.get().playPause();
            }
        }

        @Override
        public void onStop() {
            Player.get().stopPlayer();
        }

        @Override
        public void onSeekTo(long pos) {
            // The long position is narrowed to int milliseconds; Player ignores it unless playing
            // or paused.
            Player.get().seekTo((int) pos);
        }
    };
}
