package com.lorvevik.picc;

import com.lorvevik.backend.BackendServer;

import java.io.IOException;

/**
 * The backend stand-in (stubs/backend) for the app's tests: started once and the app pointed at
 * it through the picc.baseUrl setting, before any app class reads it.
 */
public final class TestBackend {

    private static BackendServer sServer;

    private TestBackend() {
    }

    public static synchronized BackendServer get() throws IOException {
        if (sServer == null) {
            sServer = new BackendServer();
            System.setProperty("picc.baseUrl", sServer.start(0));
        }
        return sServer;
    }
}
