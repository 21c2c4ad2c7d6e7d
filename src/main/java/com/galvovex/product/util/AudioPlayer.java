/*
 * Plays one audio clip at a time through a single shared MediaPlayer that is created on first use
 * and reset for each later clip or stop. play() loads the path and prepares it asynchronously, and
 * playback starts once preparation finishes. The caller's completion listener runs when the clip
 * ends normally, and also through notifyFailed when setup throws.
 */
package com.galvovex.product.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

public class AudioPlayer {

	private static MediaPlayer player;

	public static void play(String path, final OnCompletionListener listener) {
		if (player == null) {
			player = new MediaPlayer();
			player.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					player.reset();
					// Returning false makes MediaPlayer go on to call the completion listener, so
					// callers see a playback error as a finished clip.
					return false;
				}
			});
		} else {
			// Reset puts the reused player back in its idle state, which setDataSource requires.
			player.reset();
		}

		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(listener);		
			player.setDataSource(path);
			player.prepareAsync();
			player.setOnPreparedListener(new OnPreparedListener() {		
				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
				}
			});							
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			notifyFailed(listener);
		} catch (SecurityException e) {
			e.printStackTrace();
			notifyFailed(listener);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			notifyFailed(listener);
		} catch (IOException e) {
			e.printStackTrace();
			notifyFailed(listener);
		}	
	}

	private static void notifyFailed(OnCompletionListener listener) {
		if (listener != null) {
			listener.onCompletion(player);
		}
	}

	public static void stop() {
		if (player != null) {
			// Resetting also cancels a clip that is still preparing, so it never starts.
			player.reset();
		}
	}
}
