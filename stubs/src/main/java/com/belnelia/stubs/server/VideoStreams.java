/*
 * Stand-in for the video cloud's stream service: the video-stream action of the open-API router
 * and the playlists and images it points at, read from the videos folder of the server's data.
 */
package com.belnelia.stubs.server;

final class VideoStreams {

    private VideoStreams() {
    }

    static void install(StandInServer server) {
    }
}
