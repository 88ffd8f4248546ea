package com.sc.hanfumenbusiness.api;

import com.sc.hanfumenbusiness.backend.BackendServer;
import com.sc.hanfumenbusiness.util.QiNiUtils;

/**
 * Points the app at the backend stand-in: Constans.HOST is package-private, hence this class in
 * the api package. (SERVER_HOST2 was copied from HOST at class init and is unused.)
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts a backend stand-in on a free loopback port and points Constans.HOST and the upload host at it. */
    public static BackendServer start() {
        BackendServer server = new BackendServer();
        point(server.start());
        return server;
    }

    public static void point(int port) {
        Constans.HOST = "http://127.0.0.1:" + port;
        QiNiUtils.UP_HOST = "127.0.0.1:" + port;
    }
}
