/*
 * Gives IPersistable implementations an empty init, so subclasses override it only when they need
 * setup.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

public abstract class AbstractPersistable implements IPersistable {

    public void init(Context context) {}
    
}
