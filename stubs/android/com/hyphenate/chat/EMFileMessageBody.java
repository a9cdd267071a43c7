// Stand-in for the Hyphenate chat SDK (hyphenate-chat): body of a message that carries a file (voice, image).
// A sent file is uploaded to the file store (bucket chat) before the message goes out; the body then holds its URL.
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;
    private String remoteUrl;
    private final String fileName;

    EMFileMessageBody(String localUrl, String remoteUrl, String fileName) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.fileName = fileName;
    }

    /** Path of the file on this device; "" for a received message (not downloaded). */
    public String getLocalUrl() {
        return localUrl;
    }

    /** URL of the file in the file store; "" until a sent message's file is uploaded. */
    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The file store needs no secret to fetch a file, so this is always "". */
    public String getSecret() {
        // Always "" in this stub; the SDK returns the secret the server gives for fetching the
        // file.
        return "";
    }

    public String getFileName() {
        return fileName;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
