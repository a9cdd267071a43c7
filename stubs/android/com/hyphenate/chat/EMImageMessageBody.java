// Stand-in for the Hyphenate chat SDK (hyphenate-chat): body of an image message. The file is sent as it is.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath(), "", imageFile.getName());
    }

    EMImageMessageBody(String remoteUrl, String fileName) {
        super("", remoteUrl, fileName);
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("remote_url", getRemoteUrl()).put("file_name", getFileName());
    }
}
