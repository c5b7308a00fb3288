package com.cyvotia.app159922.media;

import android.media.MediaPlayer;

import com.cyvotia.app159922.systems.LogSystem;

/**
 * Polls the player on its own thread and reports position changes as a fraction of the duration.
 * For example, 30000 ms into a 120000 ms track gives 0.25.
 */
public abstract class MediaPlayerWatcher extends Thread {

	private MediaPlayer mp;
	private boolean running = false;
	// default interval is 500ms
	private long sleepTime = 500;
	private int length;
	private int lastPosition = -1;
	private boolean paused = false;

	public MediaPlayerWatcher(MediaPlayer mp) {
		this.mp = mp;
		// The duration is read once here, so a player whose duration changes later is still
		// measured against this value.
		this.length = mp.getDuration();
		// Daemon, so a watcher that is never finished does not keep the process alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		running = true;
		while (running) {
			if (mp.isPlaying()) {
				int current = mp.getCurrentPosition();
				// Only reports when the position moved. Paused or stalled playback produces no
				// repeated callbacks.
				if (lastPosition != current) {
				    LogSystem.getLogger().info("MediaPlayer current position is " + current);
					// onPositionChange runs on this watcher thread, not the caller's thread.
					onPositionChange((float) current / (float) length);
					lastPosition = current;
				}
			}
			synchronized (this) {
				// Checking running under the same lock finish() uses means a finish() arriving
				// just before the wait cannot be missed.
				if (running) {
					try {
						// if paused then wait till unpause is called. If not, wait for the
						// set short time
						if (paused) {
							wait();
						} else {
							wait(sleepTime);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * While paused, the loop waits with no timeout. Only unpause() or finish() wakes it again.
	 */
	public void pause() {
		paused = true;
	}

	public synchronized void unpause() {
		paused = false;
		notifyAll();
	}

	public void reset() {
		// Forgets the last position, so the next poll reports even an unchanged position.
		lastPosition = -1;
	}

	public synchronized final void finish() {
		running = false;
		notifyAll();
	}

	/** This is when the position change event happens
	 * 
	 * @param position float, the fraction complete. 0 is beginning and 1 is end.
	 */
	public abstract void onPositionChange(float position);

	public final long getSleepTime() {
		return sleepTime;
	}

	public final void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}

}
