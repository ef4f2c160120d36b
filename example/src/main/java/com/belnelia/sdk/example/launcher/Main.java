package com.belnelia.sdk.example.launcher;

import com.belnelia.stubs.server.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

/**
 * Runs one screen of the example under Robolectric, the host here:
 * {@code player <video id> <seconds>}, {@code game <seconds>} or {@code unity <seconds>}.
 * Starts the stand-in server on a free port of 127.0.0.1 unless belnelia.api.base is given.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || ("player".equals(args[0]) && args.length < 3)) {
            System.out.println("usage: player <video id> <seconds> | game <seconds> | unity <seconds>");
            System.exit(2);
        }
        System.setProperty("example.screen", args[0]);
        System.setProperty("example.vid", "player".equals(args[0]) ? args[1] : "");
        System.setProperty("example.seconds", args[args.length - 1]);
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        StandInServer server = null;
        if (System.getProperty("belnelia.api.base") == null) {
            server = StandInServer.start(0, new File(System.getProperty("stubs.data", "stubs/data")));
            System.setProperty("belnelia.api.base", server.getBase());
        }
        System.out.println("API base " + System.getProperty("belnelia.api.base"));

        Result result = JUnitCore.runClasses(HostedRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED " + failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        // Robolectric leaves a non-daemon thread behind: exit, or the JVM never returns.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
