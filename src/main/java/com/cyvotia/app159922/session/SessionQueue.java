/*
 * Holds pending sessions in memory and mirrors them to the app's internal files directory. enqueue
 * adds at the tail and dequeue removes from the head. save writes each queued session, restore
 * rebuilds sessions from files whose names start with session_ and appends them, and destroy
 * deletes those files. A failure on one session in save or restore goes to ErrorHandler, and the
 * loop moves on to the next.
 */
package com.cyvotia.app159922.session;

import android.content.Context;

import com.cyvotia.app159922.error.ErrorHandler;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Simple thread-safe session queue
 */
public class SessionQueue {
    private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

    public final Queue<Session> getSessions() {
        return sessions;
    }

    public synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return sessions.poll();
    }

    public final void save(final Context context) {
        if (!sessions.isEmpty()) {
            for (Session session : sessions) {
                try {
                    session.save(context);
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    public final synchronized void restore(final Context context) {
        // listFiles returns null if the directory can't be read, hence the null check below.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                try {
                    Session session = new Session(file.getName());
                    session.restore(context);
                    sessions.add(session);
                } catch (Exception e) {
                    ErrorHandler.handleException(e);
                }
            }
        }
    }

    public final void destroy(final Context context) {
        final File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }

    public int size() {
        return sessions.size();
    }
}
