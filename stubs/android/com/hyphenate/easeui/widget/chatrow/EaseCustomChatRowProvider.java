// Stand-in for EaseUI (Hyphenate's chat UI module): provider of custom chat rows for EaseChatMessageList.init. The
// app passes null and the stand-in list draws text, voice and image rows itself, so it asks nothing of a provider.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
