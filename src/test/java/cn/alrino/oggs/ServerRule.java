/*
 * JUnit rule that gives each test its own BackendServer, started in before and stopped in after,
 * and passes the server's state and its failNext hook through to the test.
 */
package cn.alrino.oggs;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import backend.Store;

/** The backend stand-in, started before each test and stopped after it. */
public class ServerRule extends ExternalResource {
    /**
     * Null until before runs, so state and failNext only work inside a test.
     */
    private BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Store state() {
        return server.state();
    }

    public void failNext(String path, String message) {
        server.failNext(path, message);
    }
}
