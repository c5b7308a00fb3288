package com.cyvotia.app159922.media;

import android.media.MediaPlayer;

/**
 * Extend MediaPlayer and store the buffering percent.
 *
 */
public class BufferAwareMediaPlayer extends MediaPlayer {

    /**
     * This class only holds the value. Nothing here updates it, so it stays 0 until
     * setBufferedPercent is called.
     */
    private int bufferedPercent;

    /**
     * @return the bufferedPercent
     */
    public final int getBufferedPercent() {
        return bufferedPercent;
    }
    /**
     * @param bufferedPercent the bufferedPercent to set
     */
    public final void setBufferedPercent(int bufferedPercent) {
        this.bufferedPercent = bufferedPercent;
    }

}
