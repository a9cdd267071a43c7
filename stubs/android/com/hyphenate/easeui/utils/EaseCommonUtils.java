// Stand-in for EaseUI (Hyphenate's chat UI module): helpers.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {

    /** The conversation type of an EaseConstant chat type; the app only has one-to-one chats. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        // chatType is ignored; EaseUI maps group and room types too.
        return EMConversation.EMConversationType.Chat;
    }
}
