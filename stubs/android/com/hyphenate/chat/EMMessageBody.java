// Stand-in for the Hyphenate chat SDK (hyphenate-chat): base of message bodies.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    /** The "body" object of the chat service's message JSON. */
    abstract JSONObject toJson() throws JSONException;
}
