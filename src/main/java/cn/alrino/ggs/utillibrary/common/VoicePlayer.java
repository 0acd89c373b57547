/*
 * Plays one audio source at a time through a single MediaPlayer field, which is released and set
 * to null when playback ends, fails or is replaced, so isPlaying reads false afterwards.
 * deleteFile works on its own and only removes a local file.
 */
package cn.alrino.ggs.utillibrary.common;

import android.media.MediaPlayer;

import java.io.File;

/**
 * 语音播放：play 播放本地录音文件或语音地址，再次 play 时先停掉上一段；deleteFile 删除本地录音
 */
public class VoicePlayer {
    private MediaPlayer player;

    public void play(String path) {
        // Releasing first means a second play cuts off the earlier clip instead of playing over
        // it.
        stop();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A failure in setting the source, preparing or starting releases the player, so a bad
            // path leaves player null.
            stop();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }
}
