/*
 * Connects the emoji panel to a text field. A click inserts the emoji's text at the cursor, and
 * the panel's delete key removes a trailing bracketed emoji in one step, or otherwise one
 * character through a simulated delete key.
 */
package zzy.nearby.listener.hx.emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sqk.emojirelease.Emoji;
import com.sqk.emojirelease.FaceFragment;

/**
 * 表情面板点击：在输入框光标处插入表情，删除键整段删除 "[...]" 表情
 */
public class EmojiClickListener implements FaceFragment.OnEmojiClickListener {
    private EditText editText;

    public EmojiClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onEmojiDelete() {
        String text = editText.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        // Example: for "hi[smile]" the text ends with ']' and the last '[' is at 2, so "[smile]"
        // is removed in one step.
        if ("]".equals(text.substring(text.length() - 1, text.length()))) {
            int index = text.lastIndexOf("[");
            // A ']' with no '[' anywhere before it is deleted as a single character.
            if (index == -1) {
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                return;
            }
            editText.getText().delete(index, text.length());
            return;
        }
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onEmojiClick(Emoji emoji) {
        if (emoji != null) {
            int index = editText.getSelectionStart();
            Editable editable = editText.getEditableText();
            // A negative selection start means there is no cursor, so the emoji goes at the end.
            if (index < 0) {
                editable.append(emoji.getContent());
            } else {
                editable.insert(index, emoji.getContent());
            }
        }
    }
}
