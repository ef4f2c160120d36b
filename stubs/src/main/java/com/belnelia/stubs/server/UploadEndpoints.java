/*
 * Stand-in for the video cloud's upload service: create, slice and commit, for the access tokens
 * the server's login issued.
 */
package com.belnelia.stubs.server;

final class UploadEndpoints {

    private UploadEndpoints() {
    }

    static void install(StandInServer server) {
    }
}
