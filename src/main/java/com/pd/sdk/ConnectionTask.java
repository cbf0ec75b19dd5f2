/*
 * A Runnable that, when run, builds an inner Connection of the held host from 0, the host's
 * configured source value and its params, then starts that connection with the source and params
 * again.
 */
package com.pd.sdk;

public class ConnectionTask implements Runnable{

    public final ConnectionHost host;


    public ConnectionTask(ConnectionHost f) {
        host = f;
    }


    @Override
    public void run() {
        ConnectionHost f = host;

        f.new Connection(
                0,
                f.config.source.get(),
                host.config.params
        ).start(
                host.config.source.get(),
                host.config.params
        );
    }
}
