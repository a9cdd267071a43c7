// Stand-in for the Hyphenate chat SDK (hyphenate-chat): group manager. The chat service knows no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Loads the user's groups; the chat service has none, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
