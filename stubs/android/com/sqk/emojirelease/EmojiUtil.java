// Stand-in for the emojirelease library: emoji here are plain unicode characters, which a TextView
// draws by itself, so handling emoji text means setting the text as it is.
package com.sqk.emojirelease;

import android.content.Context;
import android.widget.TextView;

import java.io.IOException;

public class EmojiUtil {

    public static void handlerEmojiText(TextView textView, String content, Context context) throws IOException {
        textView.setText(content);
    }
}
