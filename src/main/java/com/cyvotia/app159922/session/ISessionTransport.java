/*
 * Contract for delivering a Session; send returns whether delivery succeeded.
 */
package com.cyvotia.app159922.session;

import android.content.Context;

public interface ISessionTransport {
    public boolean send(final Context context, final Session session) throws Exception;
}
