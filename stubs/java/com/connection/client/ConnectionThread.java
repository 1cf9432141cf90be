// Stand-in for com.connection.client.ConnectionThread (a private module of the app's makers, not to
// be had): new ConnectionThread(Context), start() and connect() as MyApplication calls them. It
// connects to nothing; it only runs as a thread and remembers that connect() was asked.
package com.connection.client;

import android.content.Context;

public class ConnectionThread extends Thread {
    private final Context context;
    private volatile boolean connectRequested;

    public ConnectionThread(Context context) {
        super("ConnectionThread");
        this.context = context;
        setDaemon(true);
    }

    public void connect() {
        connectRequested = true;
    }

    @Override
    public void run() {
    }
}
