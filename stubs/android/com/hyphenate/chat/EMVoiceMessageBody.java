// Stand-in for the Hyphenate chat SDK (hyphenate-chat): body of a voice message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {

    private final int length;

    /** length: duration in seconds. */
    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile.getAbsolutePath(), "", voiceFile.getName());
        this.length = length;
    }

    EMVoiceMessageBody(String remoteUrl, String fileName, int length) {
        super("", remoteUrl, fileName);
        this.length = length;
    }

    /** Duration in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("remote_url", getRemoteUrl()).put("length", length)
                .put("file_name", getFileName());
    }
}
