/*
 * Receives player events as an integer code plus event-specific arguments.
 */
package com.belnelia.sdk.opentools.player.controller;

public interface PlayerEventListener {

    void onEvent(int event,Object...arg);

}
