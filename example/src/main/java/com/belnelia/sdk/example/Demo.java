/*
 * Holds the client id and secret that each example screen hands to the SDK's initSDK call.
 */
package com.belnelia.sdk.example;

/**
 * The client this example registers with: one the stand-in server knows (stubs/data/clients.properties).
 */
final class Demo {

    static final String CLIENT_ID = "demo_client";

    static final String CLIENT_SECRET = "demo_secret";

    private Demo() {
    }
}
