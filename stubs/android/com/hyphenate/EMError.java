// Stand-in for the Hyphenate chat SDK (hyphenate-chat): error codes handed to callbacks and listeners.
package com.hyphenate;

public class EMError {
    /** Unreadable answer from the chat service. */
    public static final int GENERAL_ERROR = 1;
    /** Sending while nobody is logged in. */
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    /** The chat service or the file store could not be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;
    /** The voice/image file of a message does not exist. */
    public static final int FILE_NOT_FOUND = 400;
    /** The file store refused the voice/image file of a message. */
    public static final int FILE_UPLOAD_FAILED = 402;
}
