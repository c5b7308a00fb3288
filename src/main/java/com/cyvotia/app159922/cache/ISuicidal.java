/*
 * A single check, isDead, reporting whether an object counts as dead.
 */
package com.cyvotia.app159922.cache;

public interface ISuicidal {
    public boolean isDead();
}
