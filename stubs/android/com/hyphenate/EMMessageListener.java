// Stand-in for the Hyphenate chat SDK (hyphenate-chat): listener for messages picked up from the chat service.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    /** Normal (txt, voice, image) messages that arrived for the logged-in user. Called on the main thread. */
    void onMessageReceived(List<EMMessage> messages);

    /** Command messages (type cmd), e.g. the server's RECEIVE_GIFT notices. Called on the main thread. */
    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
