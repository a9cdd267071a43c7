// Stand-in for the Hyphenate chat SDK (hyphenate-chat): reachability of the chat service while logged in.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** error: one of EMError (SERVER_NOT_REACHABLE when a poll failed) or the chat service's error code. */
    void onDisconnected(int error);
}
