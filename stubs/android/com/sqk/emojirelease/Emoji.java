// Stand-in for the emojirelease library: one emoji, whose content is the unicode text it inserts.
package com.sqk.emojirelease;

public class Emoji {

    private final String content;

    public Emoji(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
