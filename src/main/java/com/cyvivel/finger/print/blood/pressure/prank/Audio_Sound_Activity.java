package com.cyvivel.finger.print.blood.pressure.prank;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Used to play the sound functions
 */
public class Audio_Sound_Activity {

    /**
     * Shared by every caller. playAudio replaces it on each call, so callers stop the earlier clip
     * through stopAudio first, because this field holds only the latest player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true when a clip starts and false only in stopAudio. It stays true after a clip finishes
     * on its own.
     */
    public static boolean isAudioPlaying = false;
    static int media_position;
    static int max_media;

    /**
     * This is the function that plays the
     * audio clip being passed
     *
     * @param c   context of current activity
     * @param mid resource id of the media to be played
     */
    public static void playAudio(Context c, int mid) {
        /* play the predefined audio resource from
        raw folder */
        mediaPlayer = MediaPlayer.create(c, mid);
        SoundPool soundPool = new SoundPool(4,
                AudioManager.STREAM_MUSIC, 100);
        soundPool.release();
        if (mediaPlayer.isPlaying() == false) {
            isAudioPlaying = true;
            mediaPlayer.start();
        }
    }

    /**
     * Function to check if the audio is
     * currently being played or not
     */
    public static Boolean IsAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     * This is the function to stop the audio
     * file that is being played
     */
    public static void stopAudio() {
        isAudioPlaying = false;
        // Needs a player created by playAudio. Afterwards the field stays null until the next
        // playAudio.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Returns the current position of the
     * audio that is being played
     *
     * @return Current position of the audio
     * clip
     */
    public static int CurrentPosition() {

        // Position is refreshed only while playing. Otherwise the last recorded value is returned,
        // which is 0 before any playback.
        if (mediaPlayer.isPlaying() == true) {
            media_position = mediaPlayer.getCurrentPosition();
            max_media = mediaPlayer.getDuration();
        }
        return media_position;
    }
}
