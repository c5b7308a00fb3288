/*
 * Records sessions in the background. doOnCreate restores a SessionQueue and installs a URL
 * transport. It then replaces any running Sender with a new daemon thread, and finally starts,
 * saves and enqueues a fresh session. The Sender drains the queue, sends each session through the
 * current transport, then waits until wake or finish notifies it. queue and transport are shared
 * between the calling thread and the Sender, and setTransport swaps the transport that the next
 * send uses.
 */
package com.cyvotia.app159922.systems;

import android.content.Context;

import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.session.ISessionTransport;
import com.cyvotia.app159922.session.Session;
import com.cyvotia.app159922.session.SessionQueue;
import com.cyvotia.app159922.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem {
    private ISessionTransport transport;
    private SessionQueue queue;
    private Sender sender = null;

    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(final ISessionTransport transport) {
        this.transport = transport;
    }

    /**
     * Does nothing before doOnCreate has created the queue.
     */
    public final void clear(final Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        queue = new SessionQueue();
        queue.restore(context);

        final UrlSessionTransport trans = new UrlSessionTransport();
        trans.init(context);
        this.transport = trans;

        // Stops a Sender left over from an earlier create, so only one thread drains the queue.
        if (sender != null) {
            sender.finish();
        }

        sender = new Sender(context);
        // As a daemon, this thread alone does not keep the process running.
        sender.setDaemon(true);
        sender.start();

        // Called last because it needs both queue and sender to be set.
        onSessionStart(context);
    }

    @Override
    protected void doOnDestroy(final Context context) throws Exception {
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }

    /**
     * Requires doOnCreate to have set queue and sender. The session is saved before it is queued,
     * and wake lets a waiting Sender pick it up at once.
     */
    public void onSessionStart(final Context context) throws Exception {
        final Session session = new Session();
        session.start();
        session.save(context);
        queue.enqueue(session);
        sender.wake();
    }

    public int getSessionQueueSize() {
        return queue.size();
    }

    public final boolean isRunning() {
        // False before doOnCreate, after doOnDestroy, or once finish has cleared the flag.
        return (sender != null && sender.running);
    }

    private final class Sender extends Thread {

        private Context context;
        // True from the start, so a finish() that comes before run() still stops the thread.
        private boolean running = true;

        public Sender(final Context context) {
            super("Session Sender");
            this.context = context;
        }

        @Override
        public void run() {
            while (running) {
                // Rechecks running on each pass, so finish stops the drain between sessions.
                while (!queue.isEmpty() && running) {
                    final Session session = queue.dequeue();
                    if (transport != null) {
                        try {
                            LogSystem.getLogger().info("Recording session " + session.getStartTimeMS());
                            // A session whose send returns false or throws has already been
                            // dequeued and is not put back. Only a true result destroys its stored
                            // copy.
                            if (transport.send(context, session)) {
                                LogSystem.getLogger().info("Destroying session " + session.getStartTimeMS());
                                session.destroy(context);
                            }
                        } catch (final Exception e) {
                            ErrorHandler.handleException(e);
                        }

                    } else {
                        // With no transport, the dequeued session only produces this log line.
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }

                // Checked under the same lock finish() and wake() take, so a finish() or a session
                // queued before this point skips the wait.
                synchronized (this) {
                    if (running && queue.isEmpty()) {
                        try {
                            // An interrupt lands in the empty catch, and the outer loop runs again
                            // and rechecks running.
                            wait();
                        } catch (final InterruptedException exc) {
                        }
                    }
                }
            }
        }

        /**
         * Clears the flag and wakes the thread, which exits the run loop after its current send.
         */
        public synchronized void finish() {
            running = false;
            this.notifyAll();
        }

        /**
         * Only wakes the thread, which then drains any queued sessions.
         */
        public synchronized void wake() {
            this.notifyAll();
        }
    }

}
